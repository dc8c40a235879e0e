/*
 * Queues analytics sessions and events as one JSON object per line in two files under the app's
 * files directory (named from filename and sessionfilename plus ".v"), and uploads both queues
 * with device, network, location and user details as a form-encoded POST. The single instance is
 * set up by an init overload, which reads telephony settings, begins a session and starts a
 * 30-second timer that rewrites the last session-duration line; onPause, onResume and onStop
 * pause, restart and end that timer. Each append counts lines, and reaching a lower threshold
 * starts a background upload. pingServerThread holds pingLock_ for a whole upload and, on HTTP
 * 200, deletes only the lines it sent.
 */
package com.tornero.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tornero.exception.handling.VErrorHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class VAnalyser {
	/**
	 * Name of the private preferences store that holds the stored user details under
	 * PREFERENCES_USER_INFO.
	 */
	private static final String PREFERENCES = "VENISO_SIGHT";
	private static final String PREFERENCES_USER_INFO = "user_info";
	private static final String PREFERENCES_GCM = "gcm_sent";
	/**
	 * Key of the manifest meta-data entry that init(Context) reads the app ID from.
	 */
	public static final String CONST_VESIGHT_APPID = "com.tornero.vesight.APP_ID";
	/**
	 * Last fix delivered by the listener in refreshCoordinates; null until a first fix arrives.
	 */
	private static Location sCurrentLocation;
	/**
	 * Sent with every upload as "apiv".
	 */
	private static String sAPI_VERSION = "4";
	Context mContext = null;
	private SharedPreferences preferences_ = null;
	private boolean packagesSent = false;
	/**
	 * Queue files are sStoragePath + "/" + name + ".v", so events go to UNKNOWN.v and sessions to
	 * UNKNOWNS.v.
	 */
	private String filename = "UNKNOWN"; //events filename
	private String sessionfilename = "UNKNOWNS";//session filename
	/**
	 * Read by the timer task: while true, each 30-second tick is skipped but the timer keeps
	 * running.
	 */
	public boolean isAppPaused = false; //is app in pause/"Sleep"

	//Device info
	private String sIMEI = ""; //imei
	private String s_IMSI = ""; //is
	private String sMCC = ""; //cc
	private String sMNC = ""; //nc
	private String sAge = ""; //age
	private String sGender = ""; //gender
	private String sUserAgent = ""; //userAgent
	/**
	 * While the ID is "noid", recordEvent drops events and udateSession does nothing.
	 */
	private String sAppID = "noid"; //app id

	/**
	 * Millisecond time of the last location request or fix; refreshCoordinates does nothing within
	 * 900 * 1000 ms (15 minutes) of it.
	 */
	private static long sLocationUpdateTimestamp; //location update time
	/**
	 * Filled by the first getUA call and returned unchanged after that.
	 */
	private static String sUA = ""; //user agent string
	public static String serverURL = "https://collector.example/pumpReq.php";
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static VAnalyser mInstance;
	public static long FREQUENCY = 300_000; //milli-second - 5 min

	static String sAppVersionName = "unknown";
	static String sAppVersionCode = "unknown";
	public static String _APP_VERSION = "0.0";
	/**
	 * One executor per session: endSession shuts it down, and onResume begins a new session only
	 * when it finds it shut down.
	 */
	private ScheduledExecutorService timerService_; //timer for session trigger every mentioned seconds
	private final Object pingLock_ = new Object(); //serialises uploads to the server
	private static final long SESSION_UPDATE_TIMER_DELAY_IN_SECONDS = 30; //session will update every 30 seconds
	final static String UNKNOWN = "unknown";
	/**
	 * nanoTime mark for endSession; roundedSecondsSinceLastSessionDurationUpdate returns the
	 * seconds since it and moves it to now.
	 */
	private long prevSessionDurationStartTime_; //session timer
	public static final String TIME_PREFERENCES = "LAST_DATA_SENT";//Last time data sent to server

	/**
	 * Queue line limits: an append that brings a count to its _LL value starts an upload, and at
	 * or above the _UL value the save methods start an upload instead of writing the record.
	 */
	public static int SESSION_QUEUE_SIZE_THRESHOLD_UL = 200;
	public static int EVENT_QUEUE_SIZE_THRESHOLD_UL = 120;
	public static int SESSION_QUEUE_SIZE_THRESHOLD_LL = 7;
	public static int EVENT_QUEUE_SIZE_THRESHOLD_LL = 10;
	int timeoutConnection = 7000;
	int timeoutSocket = 7000;

	/**
	 * Mirrors the number of lines in the session file; init, forcePingServer,
	 * processSessionDuration and removeSessions reset it from the file, and saveSessionLocally
	 * adds one per append.
	 */
	private int noOfSessionsCount = 0; // No. Of Sessions to send
	private int noOfEventsCount = 0; // No. Of Events to send
	/**
	 * Both advertising fields are sent as they stand with each upload, as "googleadid" and
	 * "googlelimit".
	 */
	public static String GOOGLE_ADVERTISING_ID = "";
	public static boolean GOOGLE_ADVERTISING_LIMIT_AD_TRACKING = false;
	public static VAnalyser getInstance() {
		if (mInstance == null) {
			mInstance = new VAnalyser();
		}
		return mInstance;
	}

	/**
	 * Set by init and forcePingServer from getFilesDir; every queue path starts with it.
	 */
	static String sStoragePath;

	/**
	 * nanoTime taken by beginSession; udateSession reports the seconds since it, so each duration
	 * line holds the session's total length so far.
	 */
	long beginSessionDuration = 0; //session

	/**
	 * Reads the app ID from the manifest meta-data under CONST_VESIGHT_APPID; the finally block
	 * runs the two-argument init whatever happens, and when the lookup throws, the ID is still ""
	 * and becomes "noid" there.
	 */
	public void init(Context context) {

		String sAppID = "";
		try {
			ApplicationInfo ai = context.getApplicationContext().getPackageManager()
					.getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			Bundle value = ai.metaData;
			sAppID = value.getString(CONST_VESIGHT_APPID);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			init(context, sAppID);
		}
	}

	/**
	 * Replaces the endpoint only for a non-null context and a non-empty URL beginning with "http"
	 * (so http and https both pass); otherwise nothing happens, not even init.
	 */
	public void init(final Context context, final String sAppID, final String serverURL) {
		if (context != null && serverURL != null && !serverURL.equals("") && serverURL.startsWith("http")) {
			VAnalyser.serverURL = serverURL;
			init(context, sAppID);
		}
	}

	/**
	 * Sets the app ID ("" becomes "noid"), context, storage path and preferences, reads telephony
	 * settings and begins a session with its timer; it then recounts both queues from disk,
	 * registers the error handler once and schedules PingEventsPushService.
	 */
	public void init(final Context mContext, final String sAppID) {
		if (mContext != null) {
			try {
				if (sAppID.equals("")) {
					this.sAppID = "noid";
				} else {
					this.sAppID = sAppID;
				}

				this.mContext = mContext != null ? mContext : null;

				// The storage path must be set before startSession, because beginSession appends
				// to the session file under it.
				sStoragePath = this.mContext.getFilesDir().getAbsolutePath();
				preferences_ = this.mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
				vGetmSettings();
				startSession();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Counts restart from the lines on disk, so records left by earlier runs count toward the
		// thresholds.
		try {
			List<String> sessionsToSend = getSessionList();
			if (sessionsToSend != null) {
				this.noOfSessionsCount = sessionsToSend.size();
			}
			List<String> eventsToSend = getEventList();
			if (eventsToSend != null) {
				this.noOfEventsCount = eventsToSend.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			SharedPreferences pref0 = this.mContext.getSharedPreferences("EXP_HANDLE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor0 = preferences_.edit();
			// VErrorHandler.register runs when the isRegister flag in the "EXP_HANDLE" store is
			// absent or false.
			if (pref0.contains("isRegister")) {
				if (pref0.getBoolean("isRegister", false) == false) {

					VErrorHandler.register(this.mContext);
					editor0.putBoolean("isRegister", true);
					editor0.commit();                // commit changes
				}

			} else {
				VErrorHandler.register(this.mContext);
				editor0.putBoolean("isRegister", true);
				editor0.commit();                // commit changes
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			PingEventsPushService.schedulePingService(this.mContext, sAppID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Repeats init's setup under the instance lock, without starting a session or registering,
	 * then uploads on the calling thread, so the caller waits until the POST finishes or fails;
	 * with a null context or ID the setup is skipped but the upload still runs with the current
	 * state.
	 */
	public void forcePingServer(final Context mContext, final String sAppID) {
		synchronized (this) {
		if (mContext != null && sAppID != null) {
			try {
				if (sAppID.equals("")) {
					this.sAppID = "noid";
				} else {
					this.sAppID = sAppID;
				}

				this.mContext = mContext != null ? mContext : null;
				sStoragePath = this.mContext.getFilesDir().getAbsolutePath();
				preferences_ = this.mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
				vGetmSettings();

				try {
					List<String> sessionsToSend = getSessionList();
					if (sessionsToSend != null) {
						this.noOfSessionsCount = sessionsToSend.size();
					}
					List<String> eventsToSend = getEventList();
					if (eventsToSend != null) {
						this.noOfEventsCount = eventsToSend.size();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		// Runs after the instance lock is released; pingServerThread takes that lock again only
		// while it removes sent lines.
		pingServerThread();
	}

	/**
	 * Fills IMEI, MCC, MNC and IMSI from TelephonyManager only while s_IMSI is empty, so a failed
	 * lookup is retried on each call, including once per upload. The SIM operator string is split
	 * after its third character: "12345" gives MCC "123" and MNC "45". Any failure, such as a
	 * missing permission or a string shorter than three characters, is caught, and the finally
	 * block turns nulls into "", so none of the four fields is null afterwards.
	 */
	public void vGetmSettings() {
		try {
			if (s_IMSI == null || s_IMSI.equals("")) {

				try {
					TelephonyManager telephonyManager = (TelephonyManager) mContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					sIMEI = telephonyManager.getDeviceId();
					sMCC = telephonyManager.getSimOperator().substring(0, 3);
					sMNC = telephonyManager.getSimOperator().substring(3);
					s_IMSI = telephonyManager.getSubscriberId();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (sIMEI == null)
						sIMEI = "";
					if (sMCC == null)
						sMCC = "";
					if (sMNC == null)
						sMNC = "";
					if (s_IMSI == null)
						s_IMSI = "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void beginSession() {
		try {
			// Starts the total-duration clock and appends a {"begin_session":"1","timestamp":...}
			// line.
			beginSessionDuration = System.nanoTime();
			JSONObject jRequest = new JSONObject();
			jRequest.put("begin_session", "1");
			jRequest.put("timestamp", currentTimestamp());
			saveSessionLocally(jRequest.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void udateSession() {
		try {
			// Runs only with a real app ID.
			if (sAppID != null && !sAppID.equals("noid")) {
				// The result is discarded; the call moves prevSessionDurationStartTime_ to now, so
				// endSession later reports only the seconds since the last tick.
				roundedSecondsSinceLastSessionDurationUpdate();
				// Total seconds since beginSession, rounded to the nearest second: 89.6 s gives
				// 90.
				int duration1 = (int)Math.round((System.nanoTime() - beginSessionDuration)/1000000000.0);

				System.out.println("vanalyzerrr updateseeeion ::" + duration1);
				processSessionDuration(duration1);


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps one running-duration line at the end of the session queue. When the last line is a
	 * plain duration record, it is replaced with the new total and timestamp and the file is
	 * rewritten, so the line count does not grow. Otherwise a new duration line is appended
	 * through saveSessionLocally. Example: [begin, {duration 30}] at the 60-second tick becomes
	 * [begin, {duration 60}].
	 */
	private synchronized void processSessionDuration(long sessionDuration) {
		try {
			List<String> sessionsToSend = new ArrayList<String>();
			try {
				File fIndexHtm = new File(sStoragePath + "/");
				fIndexHtm.mkdir();

				File file = new File(this.sStoragePath + "/" + this.sessionfilename + ".v");
				BufferedReader br = new BufferedReader(new FileReader(file));

				String line;
				while ((line = br.readLine()) != null) {
					sessionsToSend.add(line);
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// An empty or missing file falls through to the final branch, which appends a fresh
			// duration line.
			if (sessionsToSend.size() > 0) {
				System.out.println("vanalyzerrr updateseeeion sizee ::" + sessionsToSend.size());
				String lastLineVal = sessionsToSend.get(sessionsToSend.size() - 1);
				System.out.println("vanalyzerrr updateseeeion lastline::" + lastLineVal);
				// begin_session and end_session lines are never overwritten; a new duration line
				// is appended after them.
				if (lastLineVal != null && !lastLineVal.contains("begin_session") && !lastLineVal.contains("end_session")) {

					// A last line that is not valid JSON throws here, and the outer catch leaves
					// the file unchanged.
					JSONObject jRequest = new JSONObject(lastLineVal);
					if (lastLineVal.contains("session_duration")) {
						jRequest.put("session_duration", sessionDuration);
						jRequest.put("timestamp", currentTimestamp());
						System.out.println("vanalyzerrr updateseeeion updated val::" + jRequest);
						sessionsToSend.remove(sessionsToSend.size() - 1);
						sessionsToSend.add(jRequest.toString());
						try {
							// The false flag truncates the file, and the whole list, with its last
							// line replaced, is written back.
							BufferedWriter buf = new BufferedWriter(
									new FileWriter(this.sStoragePath + "/" + this.sessionfilename + ".v", false));
							if (sessionsToSend.size() > 0) {
								for (String ln : sessionsToSend) {
									System.out.println("vanalyzerrr updateseeeion loop::" + ln);
									buf.append(ln + '\n');
								}
							} else
								buf.append("");
							buf.flush();
							buf.close();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs even if the rewrite failed, and starts an upload once the file
							// holds 7 or more lines.
							this.noOfSessionsCount = sessionsToSend.size();
							System.out.println("vanalyzerrr updateseeeion update count::" + this.noOfSessionsCount);
							if (this.noOfSessionsCount >= SESSION_QUEUE_SIZE_THRESHOLD_LL) {
								pingServer();

							}
						}

					} else {
						JSONObject jReq = new JSONObject();
						jReq.put("session_duration", sessionDuration);
						jReq.put("timestamp", currentTimestamp());
						saveSessionLocally(jReq.toString());
					}
				} else {
					JSONObject jRequest = new JSONObject();
					jRequest.put("session_duration", sessionDuration);
					jRequest.put("timestamp", currentTimestamp());
					saveSessionLocally(jRequest.toString());

				}
			} else {
				JSONObject jRequest = new JSONObject();
				jRequest.put("session_duration", sessionDuration);
				jRequest.put("timestamp", currentTimestamp());
				saveSessionLocally(jRequest.toString());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends an end record whose session_duration covers only the seconds since the last timer
	 * tick, or since startSession if no tick ran. Example: start at 0, ticks at 30 and 60, stop at
	 * 75 gives duration 15. It then clears the mark and shuts the timer down, which lets onResume
	 * begin a new session.
	 */
	private void endSession() {
		try {
			System.out.println("vanalyzerrr updateseeeion ::endsesioon");
			int duration = roundedSecondsSinceLastSessionDurationUpdate();
			JSONObject jRequest = new JSONObject();
			jRequest.put("end_session", "1");
			jRequest.put("session_duration", duration);
			jRequest.put("timestamp", currentTimestamp());
			saveSessionLocally(jRequest.toString());
			prevSessionDurationStartTime_ = 0;
			timerService_.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The overloads default segmentation to null, count to 1 and sum to 0.
	 */
	public void recordEvent(final String key) {
		recordEvent(key, null, 1, 0);
	}

	public void recordEvent(final String key, final int count) {
		recordEvent(key, null, count, 0);
	}

	public void recordEvent(final String key, final int count, final double sum) {
		recordEvent(key, null, count, sum);
	}

	public void recordEvent(final String key, final Map<String, String> segmentation, final int count) {
		recordEvent(key, segmentation, count, 0);
	}

	/**
	 * Takes the given context only when none is set yet; the event is still dropped until init has
	 * set a real app ID.
	 */
	public void recordEvent(final Context mContext, final String key, final Map<String, String> segmentation,
			final int count) {
		if (this.mContext == null) {
			this.mContext = mContext;
		}
		recordEvent(key, segmentation, count, 0);
	}

	/**
	 * Drops the event without notice unless the app ID is set, not "noid", and a context exists;
	 * the timestamp is Unix seconds at the time of the call.
	 */
	void recordEvent(final String key, final Map<String, String> segmentation, final int count, final double sum) {
		try {
			if (sAppID != null && sAppID.length() > 0 && !sAppID.equals("noid") && mContext != null) {
				this.addEvent(key, segmentation != null ? segmentation : null, currentTimestamp(), count, sum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void addEvent(final String key, final Map<String, String> segmentation, final int timestamp,
			final int count, final double sum) {

		// The line written to the event queue is produced by Event.toJSON in saveEventsLocally.
		Event event = new Event();
		event.key = key;
		event.segmentation = segmentation;
		event.timestamp = timestamp;
		event.count = count;
		event.sum = sum;
		saveEventsLocally(event);

	}

	/**
	 * Appends one session line under the instance lock and adds one to the count. At 200 or more,
	 * the record is not written and an upload is started instead. After a write, a count of 7 or
	 * more starts an upload; the count drops only when an upload succeeds, so each further append
	 * while it stays at 7 or more starts another upload thread. Example: 6 lines, one append,
	 * count 7, upload starts.
	 */
	public void saveSessionLocally(final String data) {
		synchronized (this) {
			try {
				synchronized (this) {
					if (noOfSessionsCount >= SESSION_QUEUE_SIZE_THRESHOLD_UL) {
						pingServer();
					} else {
						BufferedWriter buf = new BufferedWriter(
								new FileWriter(this.sStoragePath + "/" + this.sessionfilename + ".v", true));
						buf.append(data + '\n');
						buf.flush();
						buf.close();
						noOfSessionsCount++;
						System.out.println("vanalyzerrr updateseeeion ::endsession completed:::");
						if (noOfSessionsCount >= SESSION_QUEUE_SIZE_THRESHOLD_LL) {
							pingServer();

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Sends the queued data to the server on a background thread
	private void pingServer() {
		// Each call starts a new thread and returns at once; concurrent threads queue on
		// pingLock_, and each rereads the files, finding only what the earlier uploads left.
		Thread dataSyncThread = new Thread(new Runnable() {
			public void run() {
				pingServerThread();
			}
		});
		dataSyncThread.start();
	}

	// events
	public synchronized void saveEventsLocally(Event event) {
		// Follows the same rules as saveSessionLocally with the event limits: at 120 or more the
		// event is not written and an upload starts; otherwise one line is appended, and a count
		// of 10 or more starts an upload.
		try {
			synchronized (event) {
				if (noOfEventsCount >= EVENT_QUEUE_SIZE_THRESHOLD_UL) {
					pingServer();
				} else {
					String data = event.toJSON().toString();
					BufferedWriter buf = new BufferedWriter(new FileWriter(this.sStoragePath + "/" + this.filename + ".v", true));
					buf.append(data + '\n');
					buf.flush();
					buf.close();
					noOfEventsCount++;
					if (noOfEventsCount >= EVENT_QUEUE_SIZE_THRESHOLD_LL) {
						pingServer();

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Remove events that already sent to server
	private void removeEvents(List<String> eventsToSend) {
		// Rereads the event file and keeps only lines not equal to any sent line; removeAll drops
		// every equal copy, including duplicates. Lines appended after the upload read are kept,
		// because they are not in the sent list.
		try {
			if (eventsToSend.size() > 0) {
				List<String> eventsToKeep = getEventList();
				eventsToKeep.removeAll(eventsToSend);
				try {
					BufferedWriter buf;
					if (eventsToKeep.size() > 0) {
						buf = new BufferedWriter(new FileWriter(this.sStoragePath + "/" + this.filename + ".v", false));
						for (String event : eventsToKeep) {
							buf.append(event + '\n');
						}
					} else {
						// Without the append flag, FileWriter truncates, leaving an empty file.
						buf = new BufferedWriter(new FileWriter(this.sStoragePath + "/" + this.filename + ".v"));
						buf.append("");
					}

					buf.flush();
					buf.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The count follows the kept list even if the rewrite failed.
					noOfEventsCount = eventsToKeep.size();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Remove sessions that already sent to server
	private void removeSessions(List<String> sessionsToSend) {
		// Works like removeEvents on the session file: the lines that were sent are removed and
		// the count is reset to the lines kept.
		try {
			if (sessionsToSend.size() > 0) {
				List<String> sessionsToKeep = getSessionList();
				sessionsToKeep.removeAll(sessionsToSend);
				try {
					BufferedWriter buf = new BufferedWriter(new FileWriter(this.sStoragePath + "/" + this.sessionfilename + ".v", false));
					if (sessionsToKeep.size() > 0) {
						for (String event : sessionsToKeep) {
							buf.append(event + '\n');
						}
					} else {
						buf.append("");
					}
					buf.flush();
					buf.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					noOfSessionsCount = sessionsToKeep.size();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the event file's lines in order, one record per line; a missing file is caught and
	 * gives an empty list, never null. mkdir creates the storage directory when it is absent.
	 */
	private synchronized List<String> getEventList() {
		List<String> events = new ArrayList<String>();
		try {

			File fIndexHtm = new File(this.sStoragePath + "/");
			fIndexHtm.mkdir();

			File file = new File(this.sStoragePath + "/" + this.filename + ".v");
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				events.add(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return events;
	}

	/**
	 * Works like getEventList on the session file.
	 */
	private synchronized List<String> getSessionList() {
		List<String> sessions = new ArrayList<String>();
		try {

			File fIndexHtm = new File(this.sStoragePath + "/");
			fIndexHtm.mkdir();

			File file = new File(this.sStoragePath + "/" + this.sessionfilename + ".v");
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				sessions.add(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessions;
	}

	/**
	 * Only sets the flag; the timer keeps running and skips its ticks until onResume.
	 */
	public synchronized void onPause() {
		this.isAppPaused = true;
	}

	/**
	 * Begins a new session only after onStop has shut the timer down; before any init the timer is
	 * null and nothing happens.
	 */
	public synchronized void onResume() {
		this.isAppPaused = false;
		if (timerService_ != null && timerService_.isShutdown()) {
			startSession();
		}
	}

	/**
	 * Begins a session and starts the timer that updates it while the app is not paused.
	 */
	private void startSession() {
		// Gives endSession its start point when no tick has run yet.
		this.prevSessionDurationStartTime_ = System.nanoTime();
		beginSession();
		// Shuts down any earlier timer, so a later init keeps a single timer running.
		if (timerService_ != null) timerService_.shutdown(); // a second init would otherwise leave the earlier timer running
		timerService_ = Executors.newSingleThreadScheduledExecutor();

		// The first tick comes 30 seconds after the start, and each later tick comes 30 seconds
		// after the previous one finishes.
		timerService_.scheduleWithFixedDelay(new Runnable() {
			public void run() {
				if (!isAppPaused) {
					udateSession();
				}
			}
		}, SESSION_UPDATE_TIMER_DELAY_IN_SECONDS, SESSION_UPDATE_TIMER_DELAY_IN_SECONDS, TimeUnit.SECONDS);
	}

	public synchronized void onStop() {
		endSession();
	}

	@SuppressWarnings("deprecation")
	private void pingServerThread() {
		// Holds pingLock_ for the whole upload. It reads both queues and parses every line; a
		// malformed line throws, so nothing is sent while it stays in the file. It returns early
		// when both queues are empty, builds the parameters and POSTs them. On HTTP 200 it removes
		// exactly the sent lines and records the send time; any other response or exception leaves
		// the files for the next try.
		synchronized (pingLock_) {
		try {
			// A null ID stops the upload, but "noid" does not.
			if (sAppID == null) {
				return;
			}
			vGetmSettings();
			List<String> eventsToSend = getEventList();
			JSONArray eventsArray = new JSONArray();
			for (String ev : eventsToSend) {
				eventsArray.put(new JSONObject(ev));
			}
			List<String> sessionsToSend = getSessionList();
			JSONArray sessionsArray = new JSONArray();
			for (String ev : sessionsToSend) {
				sessionsArray.put(new JSONObject(ev));
			}
			// Empty queues cause no network request.
			if (eventsToSend.size() == 0 && sessionsToSend.size() == 0) {
				return;
			}
			String events = eventsArray.toString();
			String sessions = sessionsArray.toString();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("vid", this.sAppID);
			// Unix seconds at send time.
			params.put("timestamp", "" + currentTimestamp());

			// Sends the stored user details when present; otherwise it builds them from the saved
			// FCM token through setUserData, which stores them, and reads the store again.
			if (preferences_ != null && preferences_.contains(PREFERENCES_USER_INFO)) {
				params.put("user_details", preferences_.getString(PREFERENCES_USER_INFO, ""));
			} else {
				// No stored user info yet: build it from the saved FCM token
				try {
					if(mContext != null)
					{
						SharedPreferences pref0 = mContext.getSharedPreferences("FCM_TOKEN", Context.MODE_PRIVATE);
						if(pref0 != null)
						{
							if(pref0.contains("token"))
							{
								String token = pref0.getString( "token",  "");
								if(token != null && !token.equals("")) {
									Map<String, String> usrData = new HashMap<String, String>();
									usrData.put("fcmtoken", token);
									setUserData(usrData, null);
								}
							}
						}
						if (preferences_ != null && preferences_.contains(PREFERENCES_USER_INFO)) {
							params.put("user_details", preferences_.getString(PREFERENCES_USER_INFO, ""));
						}
					}
				}catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}

			// Adds the device fields from getBasicParams and the DeviceInfo metrics; the queues go
			// out as JSON array strings in "vevents" and "vsession".
			HashMap<String, String> basicParams = getBasicParams();
			params.putAll(basicParams);
			String metrics = DeviceInfo.getMetrics(mContext);
			params.put("metrics", metrics);

			params.put("vevents", events);
			params.put("vsession", sessions);
			SSLSocketFactory lSchemeSocketFactory = null;
			try {
				HttpURLConnection lConnection;
				if (serverURL.startsWith("https://")) {
					try {
						// Builds a TLS context that trusts only the CA certificate read from the
						// admca.pem asset; if any step fails, the factory stays null and the
						// connection keeps the platform's default socket factory.
						CertificateFactory cf = CertificateFactory.getInstance("X.509");

						AssetManager assetManager = mContext.getAssets();
						InputStream caInput = new BufferedInputStream(assetManager.open("admca.pem"));
						Certificate ca;
						try {
							ca = cf.generateCertificate(caInput);
						} finally {
							caInput.close();
						}

						// Create a KeyStore containing our trusted CAs
						String keyStoreType = KeyStore.getDefaultType();
						KeyStore keyStore = KeyStore.getInstance(keyStoreType);
						keyStore.load(null, null);
						keyStore.setCertificateEntry("ca", ca);

						// Create a TrustManager that trusts the CAs in our KeyStore
						String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
						TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
						tmf.init(keyStore);

						SSLContext mSSLCont = SSLContext.getInstance("TLS");
						mSSLCont.init(null, tmf.getTrustManagers(), null);
						lSchemeSocketFactory = mSSLCont.getSocketFactory();
					} catch (Exception e) {
						e.printStackTrace();
					}

					HttpsURLConnection lHCConnection = (HttpsURLConnection) new URL(serverURL).openConnection();
					// Uses fixed 15-second read and connect timeouts.
					lHCConnection.setReadTimeout(15000);
					lHCConnection.setConnectTimeout(15000);
					if (lSchemeSocketFactory != null)
					lHCConnection.setSSLSocketFactory(lSchemeSocketFactory);
					lHCConnection.setRequestMethod("POST");
					lHCConnection.setDoInput(true);
					lHCConnection.setDoOutput(true);
					OutputStream os = lHCConnection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
					// The body is the form-encoded parameter string from getPostDataString.
					writer.write(getPostDataString(params));
					writer.flush();
					writer.close();
					os.close();
					// Only 200 counts as success.
					if (lHCConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
						// The instance lock keeps the save methods from appending between the
						// reread and the rewrite of a queue file.
						synchronized (this) {
							removeEvents(eventsToSend);
							removeSessions(sessionsToSend);
						}
						saveDataSentTime();
					}
				}else {
					// Does the same as the https branch without the bundled CA.
					lConnection = (HttpURLConnection) new URL(serverURL).openConnection();
					lConnection.setReadTimeout(15000);
					lConnection.setConnectTimeout(15000);
					lConnection.setRequestMethod("POST");
					lConnection.setDoInput(true);
					lConnection.setDoOutput(true);
					OutputStream os = lConnection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
					writer.write(getPostDataString(params));
					writer.flush();
					writer.close();
					os.close();
					if (lConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
						synchronized (this) {
							removeEvents(eventsToSend);
							removeSessions(sessionsToSend);
						}
						saveDataSentTime();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
	/**
	 * Stores the send time in milliseconds under "datasenttime" in the LAST_DATA_SENT store.
	 */
	private void saveDataSentTime() {
		try {
			if(mContext != null){
				SharedPreferences preferences = mContext.getSharedPreferences(TIME_PREFERENCES,Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong("datasenttime", System.currentTimeMillis());
				editor.commit();
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * Joins URL-encoded key=value pairs with "&" in HashMap iteration order and skips null keys or
	 * values: {"vid":"a b"} gives "vid=a+b". If encoding throws, the pairs built so far are
	 * returned.
	 */
	private String getPostDataString(HashMap<String, String> params) {
		StringBuilder result = new StringBuilder();
		try {
			boolean first = true;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry == null || entry.getKey() == null || entry.getValue() == null)
				continue;
				if (first)
					first = false;
				else
					result.append("&");
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Collects the device fields sent with each upload; any exception, such as a null context,
	 * returns an empty map, so none of them is sent.
	 */
	public HashMap<String, String> getBasicParams() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			if (sUserAgent == "") {
				// The user agent is built once and then reused.
				sUserAgent = getUA(mContext);
			}

			params.put("ua", sUserAgent);
			// The location request is asynchronous, so lat and lon come from the last fix, and an
			// upload before any fix leaves them out.
			refreshCoordinates(this.mContext.getApplicationContext());

			if (getLocation() != null) {
				params.put("lat", Double.toString(getLocation().getLatitude()));
				params.put("lon", Double.toString(getLocation().getLongitude()));
			}
			// Timezone is sent as short name, ":::" and ID, for example "CET:::Europe/Paris".
			params.put("timezone", getVtimezone());
			try {
				if (mContext != null)
					params.put("packagename", mContext.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("udaid", getAndroidID(this.mContext));
			params.put("mc", getMacAddress(this.mContext));
			params.put("cc", sMCC);
			params.put("nc", sMNC);
			params.put("im", sIMEI);
			params.put("is", s_IMSI);
			params.put("apiv", sAPI_VERSION);
			try {
				if (mContext != null)
					params.put("ap", mContext.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			params.put("conn", getNetwork(mContext));
			params.put("googleadid", GOOGLE_ADVERTISING_ID);
			params.put("googlelimit", String.valueOf(GOOGLE_ADVERTISING_LIMIT_AD_TRACKING));
			return params;
		} catch (Exception ex) {
			return new HashMap<String, String>();
		}
	}

	private String getVtimezone() {
		String timeZone = "";
		try {
			TimeZone tz = TimeZone.getDefault();
			timeZone = tz.getDisplayName(false, TimeZone.SHORT) + ":::" + tz.getID();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeZone;
	}

	// Network
	public static String getNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) {
				switch (activeNetwork.getState()) {
				case CONNECTED:
					switch (activeNetwork.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						return "cell";
					case ConnectivityManager.TYPE_WIFI:
						return "wifi";
					default:
						break;
					}
					break;
				case DISCONNECTED:
					return "offline";
				default:
					break;
				}
			} else {
				return "offline";
			}
			return UNKNOWN;
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}

	// Location
	@SuppressWarnings({ "deprecation", "unused" })
	public static void refreshCoordinates(final Context appContext) {
		// Requests at most one location fix per 15 minutes; the check is repeated inside the lock
		// on the context, so two callers cannot both request one.
		if (appContext == null) {
			return;
		}

		if (sLocationUpdateTimestamp + 900 * 1000 > System.currentTimeMillis()) {
			return;
		}

		synchronized (appContext) {
			if (sLocationUpdateTimestamp + 900 * 1000 > System.currentTimeMillis()) {
				return;
			}

			// Returns when neither coarse nor fine location permission is granted.
			final boolean needCoarse = checkPermissionGranted("android.permission.ACCESS_COARSE_LOCATION", appContext);
			final boolean needFine = checkPermissionGranted("android.permission.ACCESS_FINE_LOCATION", appContext);
			if (!needCoarse && !needFine) {
				return;
			}

			final LocationManager finalizedLocationManager = (LocationManager) appContext
					.getSystemService(Context.LOCATION_SERVICE);
			if (finalizedLocationManager == null) {
				return;
			}

			// Prefers an enabled provider at coarse accuracy when coarse permission is granted and
			// tries fine accuracy only when no coarse provider is found; providers that may cost
			// money are excluded.
			Criteria criteria = new Criteria();
			criteria.setCostAllowed(false);
			String provider = null;
			if (needCoarse) {
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				provider = finalizedLocationManager.getBestProvider(criteria, true);
			}

			if (provider == null && needFine) {
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				provider = finalizedLocationManager.getBestProvider(criteria, true);
			}

			if (provider == null) {
				return;
			}

			// Set before the request, so the 15-minute wait also applies when no fix arrives.
			sLocationUpdateTimestamp = System.currentTimeMillis();

			// The listener keeps the first fix, stamps its time and unregisters itself; the
			// callbacks run on the main looper.
			finalizedLocationManager.requestLocationUpdates(provider, 0, 0.0f, new LocationListener() {
				@Override
				public void onLocationChanged(final Location location) {
					sCurrentLocation = location;
					sLocationUpdateTimestamp = System.currentTimeMillis();
					finalizedLocationManager.removeUpdates(this);
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

			}, appContext.getMainLooper());
		}
	}

	public static Location getLocation() {
		return sCurrentLocation;
	}

	// User Agent
	public static String getUA(final Context appContext) {
		// Builds "release; language-country; model Build/id" once and places it inside the fixed
		// template; an empty release becomes "1.0", and an empty country still adds the "-".
		if (sUA.length() > 0)
			return sUA;

		StringBuffer sb = new StringBuffer();

		String pom = Build.VERSION.RELEASE;
		if (pom.length() > 0) {
			sb.append(pom);
		} else {
			sb.append("1.0");
		}

		sb.append("; ");
		Locale loc = Locale.getDefault();
		String lang = loc.getLanguage();
		if (lang != null) {
			sb.append(lang.toLowerCase(Locale.US));
			String country = loc.getCountry();
			if (country != null) {

				sb.append("-");
				sb.append(country.toLowerCase(Locale.US));
			}
		} else {
			sb.append("de");
		}

		pom = Build.MODEL;
		if (pom.length() > 0) {
			sb.append("; ");
			sb.append(pom);
		}
		pom = Build.ID;
		if (pom.length() > 0) {
			sb.append(" Build/");
			sb.append(pom);
		}
		return sUA = String.format(
				"Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/525.10+ (KHTML, like Gecko) Version/3.0.4 Mobile Safari/523.12.2",
				sb);
	}

	public static String getMacAddress(final Context appContext) {
		String macAddress = null;
		// Returns "" without the Wi-Fi state permission or when no address is reported.
		if (checkPermissionGranted("android.permission.ACCESS_WIFI_STATE", appContext)) {
			WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		}

		if (macAddress == null) {
			macAddress = "";
		}
		return macAddress;
	}

	public static String getAndroidID(final Context appContext) {
		// Returns "" when the secure setting has no ANDROID_ID.
		String androidId = Settings.Secure.getString(appContext.getApplicationContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (androidId == null)
			androidId = "";
		return androidId;
	}

	public static boolean checkPermissionGranted(String permission, Context appContext) {
		// checkCallingOrSelfPermission also accepts a permission held by the calling process.
		boolean isGranted = appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		return isGranted;
	}

	/**
	 * Returns the whole seconds since the mark, rounded half up (44.5 s gives 45), and moves the
	 * mark to now, so consecutive calls measure separate intervals.
	 */
	int roundedSecondsSinceLastSessionDurationUpdate() {
		long nowNanoTime = System.nanoTime();
		long nanosecondsSinceLastTime = nowNanoTime - prevSessionDurationStartTime_;
		int rounded = (int) Math.round(nanosecondsSinceLastTime / 1_000_000_000.0);
		this.prevSessionDurationStartTime_ = nowNanoTime;
		return rounded;
	}

	/**
	 * Unix time in seconds, stored as an int.
	 */
	static int currentTimestamp() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/**
	 * Passes data to UserData, and the custom data only when it is non-null, then saves
	 * UserData.getDataForRequest under PREFERENCES_USER_INFO so later uploads send it as
	 * "user_details"; before init, preferences_ is null and nothing is saved.
	 */
	public synchronized void setUserData(Map<String, String> data, Map<String, String> customData) {
		UserData.setData(data);
		if (customData != null) {
			UserData.setCustomData(customData);
		}
		if (preferences_ != null) {
			SharedPreferences.Editor edit = preferences_.edit();
			edit.putString(PREFERENCES_USER_INFO, UserData.getDataForRequest());
			edit.commit();
		}
	}
}
