/*
 * Gathers device, app and carrier details for an analytics payload. getClientbasicParams fills the
 * public static identifier fields from a supplied Context, using hasPermission to confirm the
 * phone-state permission is both declared and granted before reading telephony identifiers.
 * getMetrics calls the other static getters and packs their non-empty string results into a JSON
 * object through fillJSONIfValuesNotEmpty. getTotalRAM caches its answer in totalMemory, so later
 * calls, including the one inside getRamStats, reuse the first non-zero reading.
 */
package com.tornero.analytics;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{

    /**
     * sIMEI, sIMSI, sMCC and sMNC start as empty strings, and the finally block in
     * getClientbasicParams replaces a null in any of them with an empty string, so readers need no
     * null checks after that call.
     */
    public static String sIMEI = "";

    public static String sIMSI = "";
    public static String sMCC ="";
    public static String sMNC ="";
    public static String sAndroidID = "";
    public static String sPkg = "";
    /**
     * Set at the start of getClientbasicParams and read by the rest of that method, including the
     * package-name lookup after the telephony block.
     */
    static Context mContext;

    public static void getClientbasicParams(Context context)
    {
       try
       {
           mContext = context;
           try
           {
               sAndroidID = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
           }
           catch (Exception e)
           {
               e.printStackTrace();
           }

            // Telephony identifiers are read only when READ_PHONE_STATE is both requested in the
            // manifest and granted; otherwise these fields keep whatever values they already had.
            if (hasPermission(mContext, Manifest.permission.READ_PHONE_STATE) )
           {
               TelephonyManager tm = (TelephonyManager)  mContext.getSystemService(Context.TELEPHONY_SERVICE);
               sIMSI = tm.getSubscriberId();
               sIMEI = tm.getDeviceId();
               // substring(0, 3) throws if the IMSI is shorter than three characters; the outer
               // catch then logs it, and the finally block still turns null fields into empty
               // strings.
               if(sIMSI != null) {
                   sMCC = sIMSI.substring(0, 3);
                   sMNC = sIMSI.substring(3);
               }
               if(sIMSI == null){
                   sIMSI ="";
               }
           }
       } catch (Exception e)
       {
           e.printStackTrace();
       } finally
       {
           // Runs even after an exception, because getDeviceId or getSubscriberId may return null
           // and a failed step can leave a field unset.
           if(sIMEI == null){
               sIMEI = "";
           }
           if(sMCC == null){
               sMCC = "";
           }
           if(sMNC == null){
               sMNC = "";
           }
           if(sIMSI == null){
               sIMSI = "";
           }
       }

        // Kept outside the telephony try block, so a telephony failure does not stop the package
        // name from being read.
        try
        {
            sPkg = mContext.getApplicationInfo().packageName;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the permission string appears in the app's requested permissions and
     * checkCallingOrSelfPermission reports it granted. An undeclared permission, a null requested
     * list or any exception from the package manager yields false.
     */
    public static boolean hasPermission (Context context, String permission)
    {
        boolean toRet = false;
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null)
            {
                for (String p : info.requestedPermissions)
                {
                    if (p.equals(permission))
                    {
                        // Returns on the first matching entry, so a permission listed twice is
                        // checked only once.
                        return (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return toRet;
    }

    /**
     * Get the os running on the device
     */
    static String getOS()
    {
        return "Android";
    }

    /**
     * Get the display version of the operating system
     */
    static String getOSVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * totalMemory holds the RAM in MB, so
     * getTotalRAM returns the RAM in MB not in GB
     */
    private static long totalMemory;

    /**
     * Returns used RAM in megabytes, computed as the total from getTotalRAM minus the memory
     * currently available. With 3800 MB total and 1200 MB available it returns 2600; a null
     * context returns 0.
     */
    public static long getRamStats(Context ctx) {
        long totalMem = 0;
        if (ctx != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) ctx
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // 1048576 is 1024 * 1024, so this converts bytes to megabytes, and integer division
            // drops any partial megabyte.
            long availableMegs = mi.availMem / 1048576L;
            long totalMemoryinmb = DeviceInfo.getTotalRAM(ctx);
            long usedMemoryinmb = totalMem + (totalMemoryinmb - availableMegs);

            totalMem = usedMemoryinmb;
        }
        return totalMem;
    }

    //set RAM Total
    public static long getTotalRAM(Context ctx) {
        try {
            // totalMemory works as a cache: once it holds a non-zero value, later calls return it
            // without querying again, while a zero result makes the next call repeat the lookup.
            if (totalMemory == 0) {
                try {
                    try {
                        // MemoryInfo.totalMem exists only from Jelly Bean on, so older devices
                        // skip straight to parsing /proc/meminfo.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            ActivityManager activityManager = (ActivityManager) ctx
                                    .getSystemService(Context.ACTIVITY_SERVICE);

                            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                            activityManager.getMemoryInfo(memoryInfo);
                            totalMemory = memoryInfo.totalMem / 1048576L;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Fallback used when the API gave nothing or failed: the first line of
                    // /proc/meminfo is read, and its last run of digits is taken as the total in
                    // kB.
                    if (totalMemory == 0) {
                        String str2 = "/proc/meminfo";
                        String load = "";
                        long firstNum;
                        RandomAccessFile localFile = new RandomAccessFile(str2, "r");
                        load = localFile.readLine();
                        Pattern p = Pattern.compile("(\\d+)");
                        Matcher m = p.matcher(load);
                        String StringFirstNum = "";
                        // Keeps the last digit run on the line, so a line of MemTotal: 3891204 kB
                        // gives 3891204, which the division below turns into 3800 MB.
                        while (m.find()) {
                            StringFirstNum = m.group(1);
                        }

                        localFile.close();
                        // A line with no digits leaves the string empty, and parseLong then throws
                        // a NumberFormatException; the outer catch handles it and totalMemory
                        // stays 0.
                        firstNum = Long.parseLong(StringFirstNum);
                        totalMemory = firstNum / 1024;
                    }
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    /**
     * Get the current device
     * @return the current device (cname_x_model) ( Samsumg_x_Galaxy S3 )
     */
    static String getDevice()
    {
        return Build.MANUFACTURER + "_x_" + Build.MODEL;
    }

    /**
     * Get the string representing the device resolution with width x
     * height (Example: 1280x720)
     * @param context
     * @return the screen resolution of this device
     */
    public static String getResolution(Context context)
    {
        // Catches any Throwable, not only exceptions, so every failure returns the empty string.
        String resolution = "";
        try
        {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            resolution = width + "x" + height;
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
        return resolution;
    }

    /**
     * Get the logical density of display
     * @param context
     * @return drawable size bucket string (MDPI, HDPI)
     */
    public static String getDensity(Context context)
    {
        String density = "";
        int densityInt = context.getResources().getDisplayMetrics().densityDpi;
        // Only these exact dpi constants map to a label. Any other densityDpi value returns the
        // empty string, and getMetrics then leaves the key out.
        switch (densityInt)
        {
            case DisplayMetrics.DENSITY_LOW:
                density = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "MDPI";
                break;
            case DisplayMetrics.DENSITY_TV:
                density = "TVDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_400:
                density = "XMHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "XXXHDPI";
                break;
        }
        return density;
    }

    /**
     * Get the network operator name
     * @return network operator name or empty string
     */
    static String getCarrier(Context context)
    {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = "";
        if (manager != null)
        {
            carrierName = manager.getNetworkOperatorName();

        }
        return (carrierName == null || carrierName.length() == 0) ? "" : carrierName;
    }

    /**
     * Get current locale
     * @return current runtime language and country code
     */
    static String getLocale()
    {
        Locale current = Locale.getDefault();
        return current.getLanguage() + "_" + current.getCountry();
    }

    /**
     * Get the version name of this application
     * @param context
     * @return Application version name as string
     */
    static String getAppVersion(Context context)
    {
        // If the package lookup throws, VAnalyser._APP_VERSION is returned instead.
        String appVer = VAnalyser._APP_VERSION;
        try
        {
            appVer = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return appVer;
    }

    /**
     * Get the name of the store where this application come from
     * @param context
     * @return The name of the store
     */
    static String getStore(Context context)
    {
        String store = "";
        // The installer name may be null, for example when no installer is recorded. It is
        // normalised to the empty string so getMetrics leaves _store out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
        {
            try
            {
                store = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if (store == null || store.length() == 0)
                store = "";
        }
        return store;
    }

    /**
     * Get all metrics in a JSON
     * @param context
     * @return JSON (String) of all metrics
     */
    public static String getMetrics(Context context)
    {
        JSONObject json = new JSONObject();

        // Arguments alternate key then value, and every value must be a String, which is why
        // numeric results have +"" appended. An odd argument count would make the helper add
        // nothing. _ram is the megabyte total from getTotalRAM; when that total is unknown it is
        // the non-empty string 0, so the key is still added.
        fillJSONIfValuesNotEmpty(json,
                "_device", getDevice(),
                "_os", getOS(),
                "_os_version", getOSVersion(),
                "_carrier", getCarrier(context),
                "_resolution", getResolution(context),
                "_density", getDensity(context),
                "_locale", getLocale(),
                "_app_version", getAppVersion(context),
                "_app_vercode", getAppVersionCode(context),
                "_store", getStore(context),
                "_ram", getTotalRAM(context)+"",
                "sh",getScreenHeight(context)+"",
                "sw",getScreenWidth(context)+""
        );
        return json.toString();
    }

    /**
     * Reads width from the resources' display metrics, unlike getResolution, which queries the
     * default Display; returns an empty string on failure.
     */
    public static String getScreenWidth(Context context) {
        String width ="";
        try {
            width =  context.getResources().getDisplayMetrics().widthPixels + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  width;
    }

    /**
     * Mirrors getScreenWidth for height; the local is named width but holds heightPixels.
     */
    public static String getScreenHeight(Context context) {
        String width ="";
        try {
            width =  context.getResources().getDisplayMetrics().heightPixels + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  width;
    }

	/**
     * The internal build number of this application
     * @param context
     * @return current build number
     */
    static String getAppVersionCode(Context context)
    {
        // versionCode is turned into a string; on failure it falls back to VAnalyser._APP_VERSION,
        // the same fallback getAppVersion uses.
        String appVer = VAnalyser._APP_VERSION;
        try
        {
            appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode+"";
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return appVer;
    }

	/**
	 * Takes key/value pairs flattened into one varargs array and puts each pair whose value is
	 * non-null and non-empty. An empty or odd-length array adds nothing. A JSONException ends the
	 * loop, and the pairs already added stay in place.
	 */
	static void fillJSONIfValuesNotEmpty(JSONObject json, String... values)
	{

        try
        {
            if(values.length > 0 && values.length % 2 == 0)
            {
                for(int i = 0; i < values.length; i+=2)
                {
                    String key = values[i];
                    String value = values[i + 1];
                    if(value != null && value.length() > 0)
                        json.put(key, value);
                }
            }
        } catch (JSONException e)
        {}

    }
}
