/*
 * Runs a recurring job that asks VAnalyser to ping its server roughly once a day.
 * schedulePingService registers a persisted JobScheduler job with a fixed id, a network
 * requirement, a 24-hour minimum delay and the app id in its extras. When the job fires,
 * onStartJob works on a background thread: it reads the last send time from the LAST_DATA_SENT
 * preferences, and if at least active_hour hours have passed it resolves an app id, pings, and
 * schedules the next run. current_appid is static state shared by the job thread, onStopJob and
 * rescheduling.
 */
package com.tornero.analytics;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint({ "NewApi", "Persistence" })
public  class PingEventsPushService extends JobService {

    // A fixed id means each call to schedule replaces the single pending job rather than adding
    // another.
    static int PING_SERVER_JOB_ID  = 131355;
    static long JOB_TIMER_VAL  = 24 * 60 * 60 * 1000; // 24 hrs timer value
    // Threshold in whole hours, compared with the time since datasenttime. A gap of 21 h 59 m
    // truncates to 21 and skips the ping.
    static int active_hour = 22;
    static String VESIGHT_LOCAL_APPID_KEY  = "vkey";
    // Static, so it keeps its value across job runs in the same process, and onStopJob reschedules
    // with it.
    static String current_appid = "";

    // Worker thread of the current run, kept so onStopJob can interrupt it.
    Thread  mCurrentThread;

    private static void handleInterrupt(Exception e) {
        if (e instanceof InterruptedException) {

        }
    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {
        if (getApplicationContext() == null) {
            return  false;
        }
        // The work runs off the main thread. Returning true tells JobScheduler the job keeps
        // running until jobFinished is called.
        mCurrentThread  = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (jobParameters != null && jobParameters.getExtras() != null) {
                        current_appid = jobParameters.getExtras().getString(VESIGHT_LOCAL_APPID_KEY, "");
                    }
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("LAST_DATA_SENT", 0);
                    // With no stored datasenttime nothing is sent and the job is not rescheduled
                    // from here; it only finishes.
                    if (pref != null && pref.contains("datasenttime")) {
                        long lastdatasenttime = pref.getLong("datasenttime", 0);
                        long now = System.currentTimeMillis();
                        // The absolute gap is converted to whole hours, truncating, so 30 h 45 m
                        // becomes 30.
                        int diff = (int) getTimeDifference(lastdatasenttime, now, TimeUnit.HOURS);
                        System.out.println("vesightttt scheduleee :: diffffffff ---  " + diff+" : "+current_appid);
                        if (diff >= active_hour) {
                            String matchAppId = "";
                            try {
                                Bundle data = getApplicationContext()
                                        .getPackageManager()
                                        .getApplicationInfo(
                                                getApplicationContext()
                                                        .getPackageName(),
                                                PackageManager.GET_META_DATA).metaData;
                                if (data != null) {
                                    matchAppId = data.getString(
                                            "com.tornero.vesight.APP_ID",
                                            "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Manifest metadata takes priority; the app id from the job extras is
                            // used only when the metadata value is missing or empty.
                            if (matchAppId.equalsIgnoreCase("") && current_appid != null && !current_appid.equalsIgnoreCase("")) {
                                matchAppId = current_appid;
                            }
                            if (matchAppId != null && !matchAppId.equalsIgnoreCase("")) {
                                current_appid = matchAppId;
                                VAnalyser.getInstance().forcePingServer(getApplicationContext(), matchAppId);
                                // The job is finished before rescheduling, and scheduling again
                                // with the same id queues the next run at least 24 hours out.
                                jobFinished(jobParameters, false);
                                // reschedule the service whenever it finish the job.
                                schedulePingService(getApplicationContext(),current_appid);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    handleInterrupt(e);
                    e.printStackTrace();
                }
                // nothing sent (or it failed): the job still ends, releasing its wakelock
                jobFinished(jobParameters, false);
            }
        });
        mCurrentThread.start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        try {
            if (mCurrentThread != null) mCurrentThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a job is stopped. for any reason. Just reschedule service.
        if (getApplicationContext() != null) {
            schedulePingService(getApplicationContext(),current_appid);
        }
        // Returning false declines the system's own retry, because a fresh job has already been
        // queued above.
        return false;
    }

    public static void schedulePingService(Context context,String vesightAppId) {
        try {
            JobScheduler myJobScheduler = (JobScheduler)context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);
            getPendingJob(myJobScheduler,PING_SERVER_JOB_ID);
            ComponentName mServiceComponent = new ComponentName(context, PingEventsPushService.class);
            JobInfo.Builder builder = new JobInfo.Builder(PING_SERVER_JOB_ID, mServiceComponent);
            // On Android P and later, an explicit network request requiring internet capability is
            // added on top of the network type set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NetworkRequest.Builder builder2 = new NetworkRequest.Builder();
                builder2.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.setRequiredNetwork(builder2.build());
            }
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // require any network
            builder.setMinimumLatency(JOB_TIMER_VAL); // wait at least JOB_TIMER_VAL
            // A persisted job survives a device reboot, which needs the RECEIVE_BOOT_COMPLETED
            // permission.
            builder.setPersisted(true);
            PersistableBundle jobData = new PersistableBundle();
            jobData.putString(VESIGHT_LOCAL_APPID_KEY, vesightAppId);
            builder.setExtras(jobData);
            if (myJobScheduler != null && myJobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                System.out.println("vesightttt scheduleee :: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On N and later this asks the scheduler directly; before that it scans every pending job for
    // a matching id.
    public static JobInfo getPendingJob(JobScheduler mJobScheduler, int jobId) {
        JobInfo jobInfo = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return mJobScheduler.getPendingJob(PING_SERVER_JOB_ID);
            List<JobInfo> allPendingJobs = mJobScheduler.getAllPendingJobs();
            if (allPendingJobs != null && allPendingJobs.size() > 0) {
                for (int i = 0; i < allPendingJobs.size(); i++) {
                    jobInfo = allPendingJobs.get(i);
                    if (jobInfo != null && jobInfo.getId() == jobId) {
                        return jobInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobInfo;
    }

    // Math.abs makes the argument order irrelevant. TimeUnit.convert rounds down, so 5,399,999 ms
    // becomes 1 hour.
    private int getTimeDifference(long oldTime, long newTime, TimeUnit timeUnit) {
        long diff = 0;
        try {
            diff = Math.abs(newTime - oldTime);
            // times are in milliseconds, convert to the requested unit
            diff = timeUnit.convert(diff, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) diff;
    }
}
