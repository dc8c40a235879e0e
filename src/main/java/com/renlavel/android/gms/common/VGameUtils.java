/*
 * Static helpers for a games client. They cover a one-time init that stores the app context and
 * creates the shared SQLite helper and language file manager, toasts for login and achievement
 * events built from inflated layouts, Glide image loaders with fallback icons, time and coin
 * formatting, and three background routines (doProcess, doFileProcess, doMultipleFileProcess) that
 * POST multipart requests to serverURL. Those routines merge the client's initial parameters with
 * each call's server parameters and serialise them through getPostDataString. They decode the
 * reply when encryption is on and hand a status and body to the caller's result object. init must
 * run before the toasts, getSqliteInstance() and the content-URI upload paths, because they all
 * read the static context it stores.
 */
package com.renlavel.android.gms.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.custom.BlurTransformation;
import com.custom.CropTransformation;
import com.custom.ViewUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.achievement.Achievement;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.CircularProgressBar;
import com.renlavel.android.gms.games.ui.adapters.CircleTransform;
import com.renlavel.localization.MLanguage;
import com.renlavel.localization.MLanguagesFileManager;
import com.renlavel.localization.TextConstants;
import com.renlavel.processing.VProcess_Req_Res;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class VGameUtils {

    /**
     * Created lazily by getinstance. The upload routines are instance methods, so callers reach
     * them through this object.
     */
    private static VGameUtils mInstance;
    /**
     * Set by init. Both toast methods, getSqliteInstance(), the content-URI upload branches and
     * doProcess's language save read it, so each of them depends on init having run first.
     */
    private static Context mContext;
    /**
     * Endpoint for every request routine. The static block below replaces it with the result of
     * VUtils.bSetPartnerID when the class loads, before any method here can build a URL from it.
     */
    public static String serverURL = "HxUcCQZcQUUYFFwGW1UuKABEWw4JVgdfVBgLGRlkHkNLPRVhVxAZBwkY";
    public static HashMap<String,String> supportedLanguages = new HashMap<>();
    public static final String KEY_PREFS = "VGMS";
    /**
     * One helper shared by the whole class. It is created on the first call to either
     * getSqliteInstance overload that has a non-null context.
     */
    private static VSqliteHelper sqliteHelper;
    /**
     * Never reassigned in this class. While it is true, each request gets an extra "isenc" part,
     * its params pass through VProcess_Req_Res.encode, and its replies pass through decode.
     */
    private static boolean isEncryptionEnabledornot = true;

    static {
        // Runs once when the class loads, so every later read of serverURL sees the replaced
        // value.
        serverURL = VUtils.bSetPartnerID(serverURL,"renlavel");
        if (RenlavelClientImpl.LOGS_ENABLED)
            System.out.println("api url  : " + serverURL);
    }

    /**
     * Order matters: the context must be stored before getSqliteInstance() runs, because that
     * overload builds the helper from mContext and returns null without it.
     */
    public static void init(Context mContext) {
        VGameUtils.mContext = mContext;
        VGameUtils.getinstance();
        MLanguagesFileManager.init(mContext);
        getSqliteInstance();
    }


    /**
     * Prefers the client's invite helper. Otherwise it shares a plain-text link to the current
     * game through the system chooser. Any exception is printed and swallowed, so the caller gets
     * no signal of failure.
     */
    public static void shareApp(RenlavelClient client, Activity activity) {

        try {
            if (client!=null &&client.getInviteHelper() != null) {
                client.getInviteHelper().inviteUser();
            } else {
                Game currentGame = Games.GamesMetadata.getCurrentGame(client);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The body is a fixed recommendation line followed by the game URL, and the
                // subject is the game's display name.
                String shareBody = "\nLet me recommend you this application\n\n" + currentGame.getGameUrl();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, currentGame.getDisplayName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(sharingIntent, "Share Link"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the app's own launcher icon at the highest density available among 640, 480 and 320
     * dpi, the platform's xxxhdpi, xxhdpi and xhdpi levels. When none of them resolves, the plain
     * resource id lets the system choose the density. Errors are printed and leave the view
     * unchanged.
     */
    public static void showgameIcon(Activity activity, ImageView icon) {
        try {

            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);

            Resources resources = null;
            resources = activity.getPackageManager().getResourcesForApplication(appInfo);

            Drawable drawable = resources.getDrawableForDensity(appInfo.icon, 640, null);
            if (drawable == null) {
                drawable = resources.getDrawableForDensity(appInfo.icon, 480, null);
            }
            if (drawable == null) {
                drawable = resources.getDrawableForDensity(appInfo.icon, 320, null);
            }

            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(appInfo.icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the SIM's ISO country code to a dialling prefix using the moiCCodes string array. Each
     * entry is split on a comma, with the prefix first and the ISO code second. Returns "+" plus
     * the prefix, or just "+" when there is no context, no match, or any error such as a missing
     * SIM country.
     */
    public static String GetCountryZipCode(Context context) {
        String CountryID = "";
        String CountryZipCode = "";

        try {
            if (context != null) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                CountryID = manager.getSimCountryIso().toUpperCase();
                String[] rl = context.getResources().getStringArray(R.array.moiCCodes);
                for (int i = 0; i < rl.length; i++) {
                    // An entry without a comma leaves g with one element, so g[1] throws and the
                    // lookup ends in the catch with an empty prefix.
                    String[] g = rl[i].split(",");
                    if (g[1].trim().equals(CountryID.trim())) {
                        CountryZipCode = g[0];
                        // The first matching entry wins, and later duplicates for the same ISO
                        // code are ignored.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "+" + CountryZipCode;
    }

    /**
     * Formats milliseconds in the device's default time zone. For example, 0 gives 01/01/1970
     * 00:00:00 only on a device set to UTC.
     */
    public static String convertLongToDate(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Builds an "Ends In : " countdown from fromtimestamp minus totimestamp, so fromtimestamp must
     * be the later instant for any units to appear. Example: a difference of 93,784,000 ms is 1
     * day, 2 hours, 3 minutes and 4 seconds, giving "Ends In : 1d 2h 3m 4s ". A zero or negative
     * input returns "", and a non-positive difference returns only the prefix.
     */
    public static String calculateTimestampDifference(long fromtimestamp, long totimestamp) {

        if (fromtimestamp > 0 && totimestamp > 0) {

            try {
                Date fromdate = new Date(fromtimestamp);
                Date todate = new Date(totimestamp);

                long diff = fromdate.getTime() - todate.getTime();
                long seconds = diff / 1000 % 60;
                long minutes = diff / (60 * 1000) % 60;
                long hours = diff / (60 * 60 * 1000) % 24;
                // The L suffix forces long arithmetic, because 31,536,000,000 ms per 365-day year
                // is larger than Integer.MAX_VALUE and would overflow as an int.
                long years = diff / (365 * 24 * 60 * 60 * 1000L);
                // Days wrap at 365 so they pair with the 365-day years above; leap days are not
                // counted.
                long days = diff / (24 * 60 * 60 * 1000) % 365;

                String output = "Ends In : ";

                // Each unit is appended only when it is positive, so zero units are left out
                // rather than shown as 0.
                if (years > 0) {
                    output = "Ends In : " + years + "y ";
                }
                if (days > 0) {
                    output += days + "d ";
                }
                if (hours > 0) {
                    output += hours + "h ";
                }
                if (minutes > 0) {
                    output += minutes + "m ";
                }
                if (seconds > 0) {
                    output += seconds + "s ";
                }
                return output;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * packageName must not be null, since equals is called on it. An empty name, a null context,
     * or a package with no launcher activity does nothing.
     */
    public static void openApp(Context context, String packageName) {
        if (context != null && !packageName.equals("")) {
            Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (LaunchIntent == null)
                return;
            // NEW_TASK is required when context is not an Activity. SINGLE_TOP reuses the target
            // activity if it is already at the top of its task.
            LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(LaunchIntent);
        }
    }


    /**
     * Multiplies px by the display density, so 10 at density 2.0 gives 20. On any failure, such as
     * a null context, it returns px truncated to an int.
     */
    public static int pxTodp(Context context, float px) {
        int dp;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float fpixels = metrics.density;
            dp = Math.round(px * fpixels);
        } catch (Exception e) {
            e.printStackTrace();
            dp = (int) px;
        }
        return dp;
    }

    /**
     * Formats the time elapsed from timestamp (in milliseconds) until now through printDifference.
     * Before subtracting, both instants are shifted by the default zone's offset at that instant.
     * Returns "" if anything throws.
     */
    public static String getDateCurrentTimeZoneNewHistory(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(timestamp);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            Date currenTimeZone = calendar.getTime();

            Calendar calendar1 = Calendar.getInstance();
            TimeZone tz1 = TimeZone.getDefault();
            calendar1.setTimeInMillis(System.currentTimeMillis());
            calendar1.add(Calendar.MILLISECOND, tz1.getOffset(calendar1.getTimeInMillis()));
            Date currentnow = calendar1.getTime();
            return printDifference(currenTimeZone, currentnow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats the time remaining from now until timestamp (in milliseconds) through
     * printDifference, with no zone adjustment. A past timestamp makes the difference negative,
     * and printDifference decides how that prints.
     */
    public static String getDateCurrentTimeZoneNew(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);

            Date currenTimeZone = calendar.getTime();


            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(System.currentTimeMillis());

            Date currentnow = calendar1.getTime();

            return printDifference(currentnow, currenTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Splits endDate minus startDate into whole days, hours, minutes and seconds using truncating
     * division, then shows at most the two largest units. Examples: 90,061,000 ms gives "1d:1h",
     * 86,400,000 gives "1 day", 172,800,000 gives "2 days", 3,600,000 gives "1h:0m", 65,000 gives
     * "1m:5s" and 4,999 gives "4s". A negative difference fails every positive test. When its
     * seconds part is negative, all four units print, so -5,000 gives "0d:0h:0m:-5s".
     */
    public static String printDifference(Date startDate, Date endDate) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        if (elapsedDays > 0) {
            if (elapsedDays == 1) {
                if (elapsedHours == 0)
                    return elapsedDays + " day";
                else
                    return elapsedDays + "d:" + elapsedHours + "h";
            } else {
                if (elapsedHours == 0)
                    return elapsedDays + " days";
                else
                    return elapsedDays + "d:" + elapsedHours + "h";
            }
        } else {
            if (elapsedHours > 0) {
                return elapsedHours + "h:" + elapsedMinutes + "m";
            } else {
                if (elapsedMinutes > 0) {
                    return elapsedMinutes + "m:" + elapsedSeconds + "s";
                } else {
                    // Reached only when days, hours and minutes are all zero or negative. An exact
                    // negative whole hour, such as -3,600,000 ms, therefore prints "0s".
                    if (elapsedSeconds >= 0) {
                        return elapsedSeconds + "s";
                    } else {
                        return elapsedDays + "d:" + elapsedHours + "h:" + elapsedMinutes + "m:" + elapsedSeconds + "s";
                    }
                }
            }
        }
    }


    /**
     * Finds achId case-insensitively among the locally stored achievements. The loop never breaks,
     * so if ids repeat the last match is used. A type of "unlockach" shows the unlocked layout,
     * but only when the achievement's state is non-zero. A type of "incach" shows the progress
     * ring. Any other type, or no match, shows nothing. Needs init for both mContext and the
     * SQLite helper.
     */
    public static void showUnlockedToast(String achId, String type) {

        Achievement currach = null;
        for (Achievement tempach : getSqliteInstance().getAllAchievements()) {
            if (tempach.getAchievementId().equalsIgnoreCase(achId)) {
                currach = tempach;
            }
        }


        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.n_vg_custom_achiev_toast, null);
            FrameLayout unlock_toast_layout = (FrameLayout) layout.findViewById(R.id.unlock_toast_layout);
            FrameLayout incremental_toast_layout = (FrameLayout) layout.findViewById(R.id.incremental_toast_layout);
            VImageViewRounded playerImage = (VImageViewRounded) layout.findViewById(R.id.n_vg_id_player_image);
            TextView status_tv = (TextView) layout.findViewById(R.id.n_vg_id_achev_status);
            TextView name_tv = (TextView) layout.findViewById(R.id.n_vg_id_achev_text);
            CircularProgressBar progressbar = (CircularProgressBar) layout.findViewById(R.id.n_vg_id_increment_progress);
            TextView progress_status_tv = (TextView) layout.findViewById(R.id.n_vg_id_increment_text);
            TextView name_tv_inc = (TextView) layout.findViewById(R.id.n_vg_id_ach_name);
            TextView progress_percentagee = (TextView) layout.findViewById(R.id.progress);
            RelativeLayout progressLayout = (RelativeLayout) layout.findViewById(R.id.progressLayout);

            // Border and shadow are applied before the type branch, so both layouts share them.
            playerImage.setBorderColor(Color.WHITE);
            playerImage.setBorderWidth(5);

            playerImage.setShadowRadius(5.0f);
            playerImage.setShadowColor(Color.BLACK);
            if (type.equalsIgnoreCase("unlockach")) {
                    unlock_toast_layout.setVisibility(View.VISIBLE);
                    incremental_toast_layout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    // A state of 0 suppresses the toast; any other state is labelled with the
                    // unlocked text.
                    if (currach != null && currach.getState()!=0) {
                        status_tv.setText(TextConstants.M_ACHIEVEMENT_UNLOCKED);
                        name_tv.setText(currach.getName());
                        try {
                            loadImages(currach.getUnlockedImageUrl(), playerImage, mContext, R.drawable.user_default_icon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Toast toast = new Toast(mContext);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 0);
                        toast.setView(layout);
                        toast.show();
                    }
            } else if (type.equalsIgnoreCase("incach")) {
                    unlock_toast_layout.setVisibility(View.GONE);
                    incremental_toast_layout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    progress_percentagee.setVisibility(View.VISIBLE);

                    if (currach != null) {

                        progress_status_tv.setText(TextConstants.M_PROGRESS_INCREMENTED);
                        name_tv_inc.setText(currach.getName());

                        int percentage = 0;
                        try {
                            int currentSteps = currach.getCurrentSteps();
                            int totalsteps = currach.getTotalSteps();
                            // The percentage is an integer and truncated, so 3 of 8 steps gives
                            // 300 / 8 = 37. A total of zero throws ArithmeticException, which is
                            // caught, so the toast still appears showing 0%.
                            percentage =  (currentSteps*100)/totalsteps;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The ring, its text and the percentage label all use the same colour.
                        progressbar.setProgressColor(Color.parseColor("#06afcf"));
                        progressbar.setProgressWidth(7);
                        progress_percentagee.setText(percentage + "%");
                        progress_percentagee.setTextColor(Color.parseColor("#06afcf"));

                        progressbar.setProgress(percentage);
                        progressbar.setTextColor(Color.parseColor("#06afcf"));

                        progressbar.useRoundedCorners(false);


                        Toast toast = new Toast(mContext);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 0);
                        toast.setView(layout);
                        toast.show();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a top-of-screen welcome toast with the player's display name and avatar. It returns
     * without showing anything when player or client is null or client.disableLoginToast() is
     * true. Requires init, since it inflates the layout through mContext.
     */
    public static void showLoginSuccessToast(RenlavelClient client, Player player) {

        if (player==null)
            return;

        if (client==null)
            return;

        try {
            if (client.disableLoginToast())
                return;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.n_vg_layout_login_toast, null);
            FrameLayout unlock_toast_layout = (FrameLayout) layout.findViewById(R.id.unlock_toast_layout);
            FrameLayout incremental_toast_layout = (FrameLayout) layout.findViewById(R.id.incremental_toast_layout);
            VImageViewRounded playerImage = (VImageViewRounded) layout.findViewById(R.id.n_vg_id_player_image);
            TextView status_tv = (TextView) layout.findViewById(R.id.n_vg_id_achev_status);
            TextView name_tv = (TextView) layout.findViewById(R.id.n_vg_id_achev_text);


            incremental_toast_layout.setVisibility(View.GONE);
            unlock_toast_layout.setVisibility(View.VISIBLE);



            playerImage.setBorderColor(Color.WHITE);
            playerImage.setBorderWidth(5);

            playerImage.setShadowEnabled(false);




            LinearLayout toast_layout_parent = (LinearLayout) layout.findViewById(R.id.custom_toast_layout);
            // Builds the card background from colour and dimension resources for fill, shadow,
            // corner radius and padding. ViewUtils decides how these are drawn.
            toast_layout_parent.setBackground(ViewUtils.generateBackgroundWithShadow(toast_layout_parent, R.color.n_vg_white_ranks, R.dimen.toast_dp, R.color.back_color_semitransparent, R.dimen.dp_12, Gravity.BOTTOM, R.dimen.toast_dp, R.dimen.toast_dp, R.dimen.toast_dp, R.dimen.toast_dp));
            status_tv.setText(TextConstants.M_Toast_Login_Welcome);
            name_tv.setText(player.getDisplayName());
            try {
                // user_default_icon serves as placeholder and error image, and is also set
                // directly when the URL is empty or not http.
                loadImages(player.getIconImageUrl(), playerImage, mContext, R.drawable.user_default_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int sdk =Build.VERSION.SDK_INT;
            Toast toast = new Toast(mContext);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0,0);
            toast.setView(layout);
            toast.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Takes seconds, not milliseconds, because the value is multiplied by 1000. It adds the
     * default zone's offset and formats the date as yyyy-MM-dd. For example, 0 on a device set to
     * UTC gives 1970-01-01. Returns "" on failure.
     */
    public static String getDateCurrentTimeZone(long timestamp) {
        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();
            calendar.setTimeInMillis(timestamp * 1000L);
            calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date currenTimeZone = calendar.getTime();
            return sdf.format(currenTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Lazy singleton. init calls it, so later callers of the upload methods share one instance.
     */
    public static VGameUtils getinstance() {
        if (mInstance == null) {
            mInstance = new VGameUtils();
        }
        return mInstance;
    }


    /**
     * Returns null until init has stored a context. The first successful call fixes the helper for
     * the rest of the process.
     */
    public static VSqliteHelper getSqliteInstance() {
        if (sqliteHelper == null && mContext != null) {
            sqliteHelper = new VSqliteHelper(mContext);
        }
        return sqliteHelper;
    }

    /**
     * Returns the same shared helper. The given context is used only when no helper exists yet and
     * is ignored afterwards.
     */
    public static VSqliteHelper getSqliteInstance(Context context) {
        if (sqliteHelper == null && context != null){
            sqliteHelper = new VSqliteHelper(context);
        }
        return sqliteHelper;
    }


    /**
     * A null or empty URL shows the default icon at once. Otherwise Glide loads the image and
     * crops it through CircleTransform. If the request setup throws, the default icon is set as
     * well.
     */
    public static void loadCircularImage(String imgurl, ImageView imageView, Context context) {
        try {
            if (imgurl != null && !imgurl.equalsIgnoreCase("")) {
                Glide.with(context).load(imgurl).transform(new CircleTransform(context)).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.user_default_icon);
            }
        } catch (Exception exception) {
            imageView.setImageResource(R.drawable.user_default_icon);
            exception.printStackTrace();
        }
    }



    /**
     * Only strings starting with "http" are loaded. Other strings, including local file paths, get
     * defaultImage directly. The http load uses defaultImage as both placeholder and error image
     * and caches every form on disk. A null url throws inside the try and leaves the view
     * unchanged.
     */
    public static void loadImageWithDefault(String url, ImageView view, Context context, int defaultImage) {
        try {
            if (url.equalsIgnoreCase("")) {
                view.setImageResource(defaultImage);
                return;
            }

            String filePath = url;

            if (url.startsWith("http")) {
                try {
                    Glide.with(context)
                            .load(filePath)
                            .error(defaultImage)
                            .placeholder(defaultImage)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setImageResource(defaultImage);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Differs from loadImageWithDefault only in its fallback. Empty or non-http URLs show
     * user_default_icon, while defaultImage is used only as Glide's placeholder and error image.
     */
    public static void loadImages(String url, ImageView view, Context context, int defaultImage) {
        try {
            if (url.equalsIgnoreCase("")) {
                view.setImageResource(R.drawable.user_default_icon);
                return;
            }

            String filePath = url;

            if (url.startsWith("http")) {
                try {
                    Glide.with(context)
                            .load(filePath)
                            .error(defaultImage)
                            .placeholder(defaultImage)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setImageResource(R.drawable.user_default_icon);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same fallbacks as loadImages with a default image, but it bypasses both Glide's disk cache
     * and its memory cache, so each call fetches the URL again.
     */
    public static void loadImageanddontsave(String url, ImageView view, Context context, int defaultImage) {
        try {
            if (url.equalsIgnoreCase("")) {
                view.setImageResource(R.drawable.user_default_icon);
                return;
            }

            String filePath = url;

            if (url.startsWith("http")) {
                try {
                    Glide.with(context)
                            .load(filePath)
                            .error(defaultImage)
                            .placeholder(defaultImage)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setImageResource(R.drawable.user_default_icon);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Treats the int as a drawable resource id, and ids of zero or below show user_default_icon.
     * The request is made through the application context, so it is not tied to an activity's
     * lifecycle.
     */
    public static void loadImages(int url, ImageView view, Context context) {
        try {
            if (url>0) {
                try {
                    Glide.with(context.getApplicationContext())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setImageResource(R.drawable.user_default_icon);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Thresholds for coinConversion, looked up with floorEntry. Because 100,000 maps to "L",
     * values from 100,000 up to 999,999 use L until M takes over at one million.
     */
    private final static NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(100_000L, "L");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * String entry point. Null or empty text gives "0", and text that Long.parseLong rejects gives
     * "". Otherwise it formats the number like the long overload, which the sign cases call
     * directly.
     */
    public static String coinConversion(String coins) {
        String value = "";
        try {

            if (TextUtils.isEmpty(coins)) {
                return "0";
            }
            long value1 = Long.parseLong(coins);

            // Negating Long.MIN_VALUE overflows back to itself, so the value is moved up by one
            // before the sign is split off.
            if (value1 == Long.MIN_VALUE) return coinConversion(Long.MIN_VALUE + 1);
            if (value1 < 0) return "-" + coinConversion(-value1);
            if (value1 < 1000) return Long.toString(value1); //deal with easy case

            // floorEntry returns the largest threshold not above the value. Values below 1,000
            // have already returned, so an entry always exists here.
            final Map.Entry<Long, String> e = suffixes.floorEntry(value1);
            final Long divideBy = e.getKey();
            final String suffix = e.getValue();

            // Dividing by a tenth of the threshold keeps one extra digit. Examples: 1,500 with k
            // gives 15 and prints "1.5k"; 1,000 gives 10 and prints "1k"; 12,345 gives 123, which
            // is 100 or more, so it prints "12k"; 250,000 with L gives 25 and prints "2.5L".
            final long truncated = value1 / (divideBy / 10); //the number part of the output times 10
            // A decimal is shown only when the leading part is a single digit and its tenth is
            // non-zero. Larger values are truncated and never rounded, so 99,999 gives "99k".
            final boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
            value = hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same algorithm as the String overload, but when an error is caught it returns "0" instead of
     * "".
     */
    public static String coinConversion(long value) {
        String coins = "0";
        try {

            if (value == Long.MIN_VALUE) return coinConversion(Long.MIN_VALUE + 1);
            if (value < 0) return "-" + coinConversion(-value);
            if (value < 1000) return Long.toString(value); //deal with easy case

            final Map.Entry<Long, String> e = suffixes.floorEntry(value);
            final Long divideBy = e.getKey();
            final String suffix = e.getValue();

            final long truncated = value / (divideBy / 10); //the number part of the output times 10
            final boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
            coins = hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coins;
    }


    /**
     * Blurs the image with radius 15 and centre-crops it, then sets it as the view's background
     * rather than its image, so any drawable already in the view stays on top. Failures are only
     * printed.
     */
    public static void loadBlurImg(String url,
                                   final ImageView imageView,
                                   Context context) {


        try {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new BlurTransformation(context, 15),
                            new CropTransformation(context, CropTransformation.CropType.CENTER))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setBackground(drawable);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * A plain Glide load through the application context, with no placeholder or error image.
     * Empty or non-http URLs show user_default_icon.
     */
    public static void loadImages(String url, ImageView view, Context context) {
        String filePath = url;
        try {
            if (url.equalsIgnoreCase("")) {
                view.setImageResource(R.drawable.user_default_icon);
                return;
            }
            if (url.startsWith("http")) {
                try {
                    Glide.with(context.getApplicationContext())
                            .load(filePath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setImageResource(R.drawable.user_default_icon);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Like the overload above, but adds user_default_icon as placeholder and error image and turns
     * off Glide's fade-in animation.
     */
    public static void loadImagesWithDefault(String url, ImageView view, Context context) {
        String filePath = url;
        try {
            if (url.equalsIgnoreCase("")) {
                view.setImageResource(R.drawable.user_default_icon);
                return;
            }
            if (url.startsWith("http")) {
                try {
                    Glide.with(context.getApplicationContext())
                            .load(filePath)
                            .error(R.drawable.user_default_icon)
                            .placeholder(R.drawable.user_default_icon)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setImageResource(R.drawable.user_default_icon);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    /**
     * The authority is the package name plus ".fileprovider" and must match the FileProvider
     * declared in the manifest. getUriForFile throws IllegalArgumentException for a file outside
     * the provider's configured paths.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {

        String authority = context.getPackageName() + ".fileprovider";
        return FileProvider.getUriForFile(context, authority, imageFile);
    }



    /**
     * Same as getImageContentUri, since the provider does not separate images from videos.
     */
    public static Uri getVideoContentUri(Context context, File videoFile) {
        String authority = context.getPackageName() + ".fileprovider";

        return FileProvider.getUriForFile(context, authority, videoFile);
    }







    /**
     * Resolves a content URI to a file path by reading the media DATA column. Type "img" queries
     * with the image column name, and any other type uses the video one. If the result is null or
     * empty, it takes the part after ":" in the document id and looks up that _ID in external
     * images (type "image") or external videos (any other type). Here it only supplies the
     * filename written into upload part headers.
     */
    private String getRealPathFromURI(Context context, Uri contentUri, String type) {
        Cursor cursor = null;
        int column_index = 0;
        String realPath = "";
        if (type.equals("img")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
        } else {
            String[] proj = {MediaStore.Video.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
        }

        realPath = cursor.getString(column_index);
        if (realPath == null || realPath.equals("")) {
            // A document id of the form kind:number is split and the number is used. An id without
            // ":" throws.
            String id = DocumentsContract.getDocumentId(contentUri).split(":")[1];
            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor1 = null;

            int columnIndex = 0;

            if (type.equals("image")) {
                cursor1 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
                columnIndex = cursor1.getColumnIndex(column[0]);
            } else {
                cursor1 = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
                columnIndex = cursor1.getColumnIndex(column[0]);
            }
            if (cursor1.moveToFirst()) {
                realPath = cursor1.getString(columnIndex);
            }
            cursor1.close();
        }
        return realPath;
    }

    /**
     * Exceptions, for example from a null activity, are printed and ignored.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * Uploads two files in one multipart POST on a new thread. src_filepath, either a local path
     * or a URI starting with "content", goes as part "vid", and the local file src_filepath1 goes
     * as part "img". These are followed by the JSON "params" part and, when encryption is on, the
     * "isenc" part. res.setStatus receives 0 with the reply on HTTP 200, 16 when a local file is
     * missing, and 6 when offline, on a non-200 reply, or on an I/O failure. Returns at once if
     * res or the client is null.
     */
    public <T> void doMultipleFileProcess(RenlavelClient renlavelClient, Games.BaseGamesApiMethodImpl<T> res, String src_filepath, String src_filepath1) {
        if(res==null || renlavelClient==null){
            return;
        }

        // Each call starts its own plain thread, so res.setStatus is called off the main thread
        // and any UI work in its handler has to be moved back to it.
        new Thread(new Runnable() {
            public void run() {
                HttpsURLConnection httpUrlConnection = null;

                // Debug trace only: calltoast writes to a log file when logs are enabled and does
                // nothing otherwise.
                calltoast(renlavelClient,"calinggg");
                String responseString = "";
                Status status ;

                boolean isnet = isOnline(renlavelClient.getContext());
                if(!isnet){
                    status = GamesStatusCodes.createStatusInstance(6);
                    res.setStatus(status, responseString );
                    return;
                }

               HashMap<String,Object> hashMap;
                hashMap = new HashMap<>();

                // Per-call server params are added second, so on a duplicate key they replace the
                // client's initial value.
                hashMap.putAll(renlavelClient.getInitialParams());
                hashMap.putAll(res.getServerparams());



                // A 1 MiB buffer is used to copy each file part into the request.
                int kBuffSize = 1 * 1024 * 1024;

                try {

                    // The boundary must be identical in the Content-Type header and in every part
                    // delimiter below. Changing one without the other leaves the body impossible
                    // to split into parts.
                    String boundary = "*****";

                    URL url = new URL(serverURL);
                    httpUrlConnection = (HttpsURLConnection) url.openConnection();

                    httpUrlConnection.setRequestMethod("POST");
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setUseCaches(false);

                    httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);



                    File file = new File(src_filepath);
                    // Content URIs are not checked here. A missing one fails later when
                    // openFileDescriptor throws FileNotFoundException, which lands in the outer
                    // catch as status 6.
                    if(!src_filepath.startsWith("content") && !file.isFile()) {
                        status = GamesStatusCodes.createStatusInstance(16);
                        res.setStatus(status,responseString);
                        return;
                    }

                    FileInputStream fileInputStream = null;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    String full_src_path = "";

                    if(src_filepath.startsWith("content")){

                        parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(Uri.parse(src_filepath), "r");
                        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                        fileInputStream = new FileInputStream(fd);
                        // The resolved path is used only as the filename in the part header; the
                        // uploaded bytes come from the file descriptor.
                        full_src_path = getRealPathFromURI(mContext,Uri.parse(src_filepath),"vid");

                    }else {
                        fileInputStream = new FileInputStream(file);
                        full_src_path = src_filepath;
                    }

                    DataOutputStream stream = new DataOutputStream(httpUrlConnection.getOutputStream());
                    stream.writeBytes("--"+boundary+"\r\n");
                    // Each header line ends in CRLF, and a blank CRLF line separates the part
                    // headers from the file bytes that follow.
                    stream.writeBytes("Content-Disposition: form-data; name=\"vid\";filename=\"" + full_src_path +"\"" + "\r\n");
                    stream.writeBytes("\r\n");

                    int bufferSize = kBuffSize;
                    byte[] buffer = new byte[bufferSize];

                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    // read returns -1 at the end of the stream, which ends the loop, and a read of
                    // 0 would end it as well.
                    while (bytesRead > 0) {
                        stream.write(buffer, 0, bytesRead);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                        VUtils.logMessage("GameService", Log.DEBUG,"uploading ......... ");
                    }

                    stream.writeBytes("\r\n");


                    // The first source is closed before the second part starts, and its descriptor
                    // is closed again after the response code is read.
                    fileInputStream.close();
                    if(parcelFileDescriptor != null)
                        try {
                            parcelFileDescriptor.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }



                    // The second file must be a local path, since content URIs are not accepted
                    // for it. When it is missing, the first part has already been written, but the
                    // request is dropped without reading a response.
                    File file1 = new File(src_filepath1);
                    if(!file1.isFile()) {
                        status = GamesStatusCodes.createStatusInstance(16);
                        res.setStatus(status,responseString);
                        return;
                    }

                    FileInputStream fileInputStream1 = new FileInputStream(file1);

                    // A second DataOutputStream over the same connection stream. DataOutputStream
                    // does not buffer, so its bytes follow the first part in order.
                    DataOutputStream stream1 = new DataOutputStream(httpUrlConnection.getOutputStream());

                    stream1.writeBytes("--"+boundary+"\r\n");
                    stream1.writeBytes("Content-Disposition: form-data; name=\"img\";filename=\"" + src_filepath1 +"\"" + "\r\n");
                    stream1.writeBytes("\r\n");

                    int bufferSize1 = kBuffSize;
                    byte[] buffer1 = new byte[bufferSize1];

                    int bytesRead1 = fileInputStream1.read(buffer1, 0, bufferSize1);
                    while (bytesRead1 > 0) {
                        stream1.write(buffer1, 0, bytesRead1);
                        bytesRead1 = fileInputStream1.read(buffer1, 0, bufferSize1);
                    }

                    stream1.writeBytes("\r\n");

                    //PARAMETERS
                    stream1.writeBytes("--"+boundary+"\r\n");
                    stream1.writeBytes("Content-Disposition: form-data; name=\"params\"" + "\r\n");
                    stream1.writeBytes("Content-Type: application/json"+ "\r\n");
                    stream1.writeBytes("\r\n");
                    // getPostDataString returns the JSON text, or its encoded form when encryption
                    // is on. The part still declares application/json either way.
                    stream1.writeBytes(getPostDataString(hashMap));
                    stream1.writeBytes("\r\n");


                    //encryption
                    if (isEncryptionEnabledornot) {
                        stream1.writeBytes("--" + boundary + "\r\n");
                        stream1.writeBytes("Content-Disposition: form-data; name=\"isenc\"" + "\r\n");
                        stream1.writeBytes("Content-Type: text/plain" + "\r\n");
                        stream1.writeBytes("\r\n");
                        stream1.writeBytes("true");
                        stream1.writeBytes("\r\n");
                    }

                    // The delimiter with two trailing dashes closes the multipart body, so no part
                    // may be written after it.
                    stream1.writeBytes("--"+boundary+ "--" + "\r\n");
                    // getResponseCode sends the request and waits for the status line, so every
                    // part must already be written when it is called.
                    int serverResponseCode = httpUrlConnection.getResponseCode();

                    fileInputStream1.close();

                    if(parcelFileDescriptor != null)
                        try {
                            parcelFileDescriptor.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    stream1.flush();
                    stream1.close();

                    calltoast(renlavelClient,serverResponseCode+"");


                    // A non-200 reply is reported as status 6 with an empty body, and the server's
                    // error body is not read.
                    if(serverResponseCode!=HttpsURLConnection.HTTP_OK){
                        calltoast(renlavelClient," "+serverResponseCode);
                        status = GamesStatusCodes.createStatusInstance(6);
                        res.setStatus(status, responseString );
                        return;
                    }


                    try {
                        // Only the first line of the body is kept, because the loop breaks after
                        // one append.
                        BufferedReader in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                        String line;
                        StringBuffer response = new StringBuffer("");
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                            break;
                        }
                        in.close();
                        responseString = response.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        calltoast(renlavelClient,e.getMessage());
                        status = GamesStatusCodes.createStatusInstance(6);
                        res.setStatus(status, responseString );
                        return;
                    }
                    if(isEncryptionEnabledornot) {
                        try {
                            // If decoding throws, the raw body stays in responseString and the
                            // call is still reported with status 0.
                            responseString = VProcess_Req_Res.decode("", responseString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    VUtils.logMessage(null, Log.DEBUG, responseString);

                    status = GamesStatusCodes.createStatusInstance(0);

                } catch (Exception e) {
                    e.printStackTrace();
                    calltoast(renlavelClient," "+e.getMessage());
                    status = GamesStatusCodes.createStatusInstance(6);
                }
                // Reached after success or after an exception in the try. On failure,
                // responseString holds whatever had been read before the exception.
                res.setStatus(status, responseString);

            }
        }).start();
    }


    /**
     * Shows no toast. When LOGS_ENABLED is set, it appends s and a newline to doggg.txt in the
     * app's external files directory, creating the file first if it does not exist.
     */
    static void calltoast(RenlavelClient renlavelClient, String s){
        if (RenlavelClientImpl.LOGS_ENABLED){
            String basepath = renlavelClient.getContext().getExternalFilesDir(null).getAbsolutePath();
            File logFile = new File(basepath,"/doggg.txt");
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                //BufferedWriter for performance, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(""+s);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Single-file form of doMultipleFileProcess. src_filepath is sent as a part whose name is the
     * filename argument, followed by params and the optional isenc part. The same status codes (0,
     * 6 and 16) are delivered to res under the same conditions.
     */
    public <T> void doFileProcess(RenlavelClient renlavelClient, Games.BaseGamesApiMethodImpl<T> res, String src_filepath, String filename) {
        if(res==null || renlavelClient==null){
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                HttpsURLConnection httpUrlConnection = null;

                String responseString = "";
                Status status ;

                boolean isnet = isOnline(renlavelClient.getContext());
                if(!isnet){
                    status = GamesStatusCodes.createStatusInstance(6);
                    res.setStatus(status, responseString );
                    return;
                }
                HashMap<String,Object> hashMap;
                hashMap = new HashMap<>();

                hashMap.putAll(renlavelClient.getInitialParams());
                hashMap.putAll(res.getServerparams());


                int kBuffSize = 1 * 1024 * 1024;

                try {

                    String boundary = "*****";

                    URL url = new URL(serverURL);
                    httpUrlConnection = (HttpsURLConnection) url.openConnection();

                    httpUrlConnection.setRequestMethod("POST");
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setDoOutput(true);
                    httpUrlConnection.setUseCaches(false);

                    httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    // Also adds a request header whose name is the filename argument and whose
                    // value is the source path.
                    httpUrlConnection.setRequestProperty(filename, src_filepath);


                    File file = new File(src_filepath);
                    if(!src_filepath.startsWith("content") &&!file.isFile()) {
                        status = GamesStatusCodes.createStatusInstance(16);
                        res.setStatus(status,responseString);
                        return;
                    }

                    FileInputStream fileInputStream ;
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    String full_src_path = "";

                    if(src_filepath.startsWith("content")){
                        parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(Uri.parse(src_filepath), "r");
                        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                        fileInputStream = new FileInputStream(fd);
                        // As in the two-file routine, the resolved path only fills the part's
                        // filename attribute.
                        full_src_path = getRealPathFromURI(mContext,Uri.parse(src_filepath),src_filepath);
                    }else {
                        fileInputStream = new FileInputStream(file);
                        full_src_path = src_filepath;
                    }


                    DataOutputStream stream = new DataOutputStream(httpUrlConnection.getOutputStream());

                    stream.writeBytes("--"+boundary+"\r\n");
                    stream.writeBytes("Content-Disposition: form-data; name=\""+filename+"\";filename=\"" + full_src_path +"\"" + "\r\n");
                    stream.writeBytes("\r\n");
                    int bufferSize = kBuffSize;

                    byte[] buffer = new byte[bufferSize];

                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        stream.write(buffer, 0, bytesRead);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                        VUtils.logMessage("GameService", Log.DEBUG,"uploading ......... ");
                    }

                    stream.writeBytes("\r\n");

                    //PARAMETERS
                    stream.writeBytes("--"+boundary+"\r\n");
                    stream.writeBytes("Content-Disposition: form-data; name=\"params\"" + "\r\n");
                    stream.writeBytes("Content-Type: application/json"+ "\r\n");
                    stream.writeBytes("\r\n");
                    stream.writeBytes(getPostDataString(hashMap));
                    stream.writeBytes("\r\n");


                    //encryption
                    if (isEncryptionEnabledornot) {
                        stream.writeBytes("--" + boundary + "\r\n");
                        stream.writeBytes("Content-Disposition: form-data; name=\"isenc\"" + "\r\n");
                        stream.writeBytes("Content-Type: text/plain" + "\r\n");
                        stream.writeBytes("\r\n");
                        stream.writeBytes("true");
                        stream.writeBytes("\r\n");
                    }


                    stream.writeBytes("--"+boundary+ "--" + "\r\n");
                    // Sends the request; the file stream and descriptor are closed only after this
                    // call returns.
                    int serverResponseCode = httpUrlConnection.getResponseCode();

                    fileInputStream.close();

                    if(parcelFileDescriptor != null)
                        try {
                            parcelFileDescriptor.close();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    stream.flush();
                    stream.close();
                    calltoast(renlavelClient, serverResponseCode + " ");


                    if(serverResponseCode!=HttpsURLConnection.HTTP_OK){
                        calltoast(renlavelClient, serverResponseCode + " ");
                        status = GamesStatusCodes.createStatusInstance(6);
                        res.setStatus(status, responseString );
                        return;
                    }



                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                        String line;
                        StringBuffer response = new StringBuffer("");
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                            break;
                        }
                        in.close();
                        responseString = response.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        calltoast(renlavelClient,e.getMessage() + " ");
                        status = GamesStatusCodes.createStatusInstance(6);
                        res.setStatus(status, responseString );
                        return;

                    }

                    if(isEncryptionEnabledornot) {
                        try {
                            responseString = VProcess_Req_Res.decode("", responseString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    VUtils.logMessage(null, Log.DEBUG, responseString);

                    status = GamesStatusCodes.createStatusInstance(0);


                } catch (Exception e) {
                    e.printStackTrace();
                    calltoast(renlavelClient,e.getMessage() + " ");
                    status = GamesStatusCodes.createStatusInstance(6);
                }
                res.setStatus(status, responseString);
            }
        }).start();
    }






    /**
     * Posts only the parameter parts, with 15-second connect and read timeouts. On every exit path
     * of its thread, responseString (empty when no reply was read) goes to saveLanguageConfig and
     * then VPraserUtils.inflateSupportedlangs before res.setStatus. Language data is therefore
     * updated before the caller is notified. Status is 0 on HTTP 200 and 6 otherwise.
     */
    public <T> void doProcess(RenlavelClient renlavelClient, Games.BaseGamesApiMethodImpl<T> res) {
        if(res==null || renlavelClient==null){
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                HttpsURLConnection httpUrlConnection= null;
                String responseString = "";
                Status status;

                boolean isnet = isOnline(renlavelClient.getContext());
                if(!isnet){
                    status = GamesStatusCodes.createStatusInstance(6);
                    // When offline, saveLanguageConfig returns at once on the empty string, and
                    // inflateSupportedlangs also receives it.
                    saveLanguageConfig(mContext,responseString);
                    VPraserUtils.inflateSupportedlangs(responseString);
                    res.setStatus(status, responseString );
                    return;
                }

                HashMap<String,Object> hashMap ;
                hashMap = new HashMap<>();

                hashMap.putAll(renlavelClient.getInitialParams());
                hashMap.putAll(res.getServerparams());

                try {

                    String boundary = "*****";
                    URL url = new URL(serverURL);

                    httpUrlConnection = (HttpsURLConnection) url.openConnection();
                    // Only this routine sets timeouts; the two upload routines use the connection
                    // defaults.
                    httpUrlConnection.setReadTimeout(15000);
                    httpUrlConnection.setConnectTimeout(15000);

                    httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpUrlConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setDoOutput(true);

                    httpUrlConnection.setRequestMethod("POST");
                    OutputStream os = httpUrlConnection.getOutputStream();

                    // Text goes through a UTF-8 writer, so non-ASCII parameter text keeps all its
                    // bytes. In the upload routines, DataOutputStream.writeBytes keeps only the
                    // low byte of each character.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

                    //PARAMETERS
                    writer.write("--"+boundary+"\r\n");
                    writer.write("Content-Disposition: form-data; name=\"params\"" + "\r\n");
                    writer.write("Content-Type: application/json"+ "\r\n");
                    writer.write("\r\n");
                    writer.write(getPostDataString(hashMap));
                    writer.write("\r\n");


                    //encryption
                    if (isEncryptionEnabledornot) {
                        writer.write("--" + boundary + "\r\n");
                        writer.write("Content-Disposition: form-data; name=\"isenc\"" + "\r\n");
                        writer.write("Content-Type: text/plain" + "\r\n");
                        writer.write("\r\n");
                        writer.write("true");
                        writer.write("\r\n");
                    }


                    // The writer must be flushed and closed before getResponseCode, which sends
                    // the request.
                    writer.flush();
                    writer.close();
                    os.close();

                    if(httpUrlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK){
                        try{
                            BufferedReader in=new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                            String line;
                            StringBuffer response = new StringBuffer("");
                            while ((line = in.readLine()) != null) {
                                response.append(line);
                                break;
                            }
                            in.close();
                            responseString=response.toString();
                        }catch(Exception e){
                            e.printStackTrace();
                            status = GamesStatusCodes.createStatusInstance(6);
                            saveLanguageConfig(mContext,responseString);
                            VPraserUtils.inflateSupportedlangs(responseString);
                            res.setStatus(status, responseString );
                            return;
                        }
                        if(isEncryptionEnabledornot)
                            try {
                                responseString = VProcess_Req_Res.decode("", responseString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        VUtils.logMessage(null, Log.DEBUG,responseString);

                        status = GamesStatusCodes.createStatusInstance(0);
                    }else{
                        status = GamesStatusCodes.createStatusInstance(6);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    status = GamesStatusCodes.createStatusInstance(6);
                }
                saveLanguageConfig(mContext,responseString);
                VPraserUtils.inflateSupportedlangs(responseString);
                res.setStatus(status, responseString);
            }
        }).start();
    }


    /**
     * Applies a language pack sent by the server. When response is JSON with a "language" object,
     * it downloads that object's "file" zip and unzips it. It then checks that the named
     * shortcodes and font files lie inside the unzip folder, exist and are non-empty. Only then
     * does it store the object in the LANG_CONFIG preferences and update MLanguage's selection.
     * TextConstants.loadFromLocal runs whenever a "language" object is present, even if the checks
     * fail. A null context or a null or empty response does nothing, and non-JSON text only prints
     * a stack trace.
     */
    public static void saveLanguageConfig(Context mcontext, String response) {
        try {
            if (mcontext != null) {

                if (mcontext == null)
                    return;

                if (response == null || response.equals(""))
                    return;

                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("language")) {
                    JSONObject langconfigobj = jsonObject.getJSONObject("language");
                    String zipFileUrl = langconfigobj.optString("file", "");
                    String fontfileName = langconfigobj.optString("font", "");
                    String shortcodefileName = langconfigobj.optString("shortcodes", "");

                    //ZIP DOWNLOAD
                    try {
                        // Only http and https URLs are fetched. An empty value or any other scheme
                        // throws into the local catch, which skips the download but not the unzip
                        // below.
                        URL url = new URL(zipFileUrl);
                        String protocol = url.getProtocol();
                        if (!"https".equalsIgnoreCase(protocol) && !"http".equalsIgnoreCase(protocol))
                            throw new IOException("Unsupported language file URL: " + zipFileUrl);
                        URLConnection connection = url.openConnection();

                        // The buffer is sized from Content-Length and filled with readFully. A
                        // reply without a length gives -1, which makes the array allocation throw,
                        // and the catch then leaves any previously saved zip in place.
                        int fileLength = connection.getContentLength();
                        DataInputStream stream = new DataInputStream(url.openStream());
                        byte[] buffer = new byte[fileLength];
                        stream.readFully(buffer);
                        stream.close();
                        DataOutputStream fos = null;

                        File zipFolderFilePath = new File(MLanguagesFileManager.ZipFolder);
                        if (!zipFolderFilePath.exists())
                            zipFolderFilePath.mkdir();
                        else
                            zipFolderFilePath.delete();


                        File ZipFile = new File(MLanguagesFileManager.ZipFilePath);
                        if (!ZipFile.exists())
                            ZipFile.createNewFile();

                        // Writes the downloaded bytes over the zip file, replacing any earlier
                        // contents.
                        fos = new DataOutputStream(new FileOutputStream(ZipFile));
                        fos.write(buffer);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    //UNZIP
                    MLanguagesFileManager.unzip(MLanguagesFileManager.ZipFilePath, MLanguagesFileManager.UnZipFolder);

                    //VERIFY

                    File file = null;

                    // isdata takes the result of whichever file was checked last, so when a font
                    // name is given, the font check overwrites the shortcodes result. With neither
                    // name present, isdata stays false and no config is saved.
                    boolean isdata = false;
                    boolean isDataavailable = false;

                    if (shortcodefileName != null && !shortcodefileName.equalsIgnoreCase("")) {
                        file = new File(MLanguagesFileManager.UnZipFolder + File.separator + shortcodefileName);
                        // isInsideFolder rejects names such as "../x" that resolve outside
                        // UnZipFolder, before existence and length are checked.
                        if (isInsideFolder(new File(MLanguagesFileManager.UnZipFolder), file) && file.exists()) {
                            if (file.length() > 0)
                                isDataavailable = true;
                            else
                                isDataavailable = false;
                        } else {
                            isDataavailable = false;
                        }
                        isdata = isDataavailable;
                    }
                    if (fontfileName != null && !fontfileName.equalsIgnoreCase("")) {
                        file = new File(MLanguagesFileManager.UnZipFolder + File.separator + fontfileName);
                        if (isInsideFolder(new File(MLanguagesFileManager.UnZipFolder), file) && file.exists()) {
                            if (file.length() > 0)
                                isDataavailable = true;
                            else
                                isDataavailable = false;
                        } else {
                            isDataavailable = false;
                        }
                        isdata = isDataavailable;
                    }


                    if (isdata) {
                        // commit writes synchronously and returns whether it succeeded, and that
                        // result is ignored here.
                        SharedPreferences sharedPreferences = mcontext.getApplicationContext().getSharedPreferences("LANG_CONFIG", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = sharedPreferences.edit();
                        mEditor.putString("lang_config",langconfigobj.toString());
                        mEditor.commit();

                        // Each field falls back to its current value when the key is missing from
                        // the config; the shortcode falls back to the device locale instead.
                        MLanguage.selectedLanguage = langconfigobj.optString("shortcode", MLanguage.device_locale);
                        MLanguage.selectedLanguageVersion = langconfigobj.optInt("version", MLanguage.selectedLanguageVersion);
                        MLanguage.selectedLanguageFileUrl = langconfigobj.optString("file", MLanguage.selectedLanguageFileUrl);
                        MLanguage.selectedLanguageFontFile = langconfigobj.optString("font", MLanguage.selectedLanguageFontFile);
                        MLanguage.selectedLanguageShortCodeFile = langconfigobj.optString("shortcodes", MLanguage.selectedLanguageShortCodeFile);

                    }
                    TextConstants.loadFromLocal();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }







    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
     * the base so that a sibling sharing a prefix is rejected: with base /data/lang,
     * /data/lang/x.ttf passes but /data/language/x.ttf fails. The folder itself also fails,
     * because its own path lacks the trailing separator.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String basePath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Appends msg, wrapped in newlines, to spidio.txt in a fixed folder under external storage, on
     * a new thread. The class-level lock covers only starting that thread. Failures, such as
     * storage being unavailable, are printed and ignored.
     */
    synchronized public static void savetoFile(final String msg){

        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        File root = new File(Environment.getExternalStorageDirectory(), "renlavel");
                        if (!root.exists()) {
                            root.mkdirs();
                        }
                        File gpxfile = new File(root, "spidio.txt");
                        FileWriter writer = new FileWriter(gpxfile, true);
                        writer.append("\n"+msg+"\n");
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }









    /**
     * Uses checkCallingOrSelfPermission, so during an incoming IPC call it checks the calling
     * process; otherwise it checks this app.
     */
    public static boolean checkPermissionGranted(String permissionString, Context activity) {
        boolean permissionGranted =
                (activity.
                        checkCallingOrSelfPermission(permissionString)
                        == PackageManager.PERMISSION_GRANTED);
        return permissionGranted;
    }


    /**
     * Returns true when ConnectivityManager reports any active network, without checking that the
     * network is actually connected. Returns false when there is no active network or when an
     * exception is thrown.
     */
    public static boolean isOnline(Context activity) {
        try {
            if (!checkPermissionGranted(Manifest.permission.INTERNET, activity)
                    && checkPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE, activity)) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Puts every map entry into one JSONObject, then returns VProcess_Req_Res.encode's output when
     * encryption is on, or the plain JSON text otherwise. If encoding throws, the result is "". A
     * put that throws, for example on a NaN double, stops the loop, and the entries added before
     * it are still sent.
     */
    public static String getPostDataString(HashMap<String, Object> params) throws UnsupportedEncodingException {
        String responsestring = "";

        JSONObject jso = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                jso.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This log shows the plain JSON before any encoding, and it prints only when LOGS_ENABLED
        // is set.
        if (RenlavelClientImpl.LOGS_ENABLED)
            System.out.println("finalllll :: " + isEncryptionEnabledornot+ "-- :: -- "+jso.toString());

        if (isEncryptionEnabledornot) {
            try {
                responsestring = VProcess_Req_Res.encode("", "", jso.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            responsestring = jso.toString();
        }

        VUtils.logMessage(null, Log.DEBUG,"request :: " +responsestring);
        return responsestring;
    }


}
