/*
 * Static helpers for push adapter setup. They build an adapter by class name through
 * PCustomAdapterFactory, fetch the current Firebase instance-ID token, and read adapter class
 * names from the app manifest meta-data into a map keyed by the MD5 hex digest of each name.
 * getAdapterInstance, getLatestFCMToken and init are synchronized on the class, so init checks and
 * fills the shared map as a single step.
 */
package com.tornero.push.tppoosh.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.security.MessageDigest;
import java.util.HashMap;

public class PooshAdapterHelper {
    /**
     * Maps md5(className) to className and is filled by init.
     */
    public static HashMap<String, String> mAdapterClassnames = new HashMap<String,String>();

    public synchronized static PCustomAdapter getAdapterInstance(Context mContext, String className){
        PCustomAdapter customAdapter = null;
        try {
            // Yields null when the factory rejects the name or fails to load it.
            customAdapter = PCustomAdapterFactory.create(mContext, className);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return customAdapter;
    }

    public synchronized static void getLatestFCMToken(final Context mContext, final TokenRequestListenr tokenListnere){
        try {
            // getInstance throws when the default Firebase app isn't initialised; the exception is
            // caught below and the listener is never called.
            final FirebaseApp firebaseApp = FirebaseApp.getInstance(FirebaseApp.DEFAULT_APP_NAME);
            if (firebaseApp != null) {
                FirebaseInstanceId firebaseInstance = FirebaseInstanceId.getInstance(firebaseApp);
                if (firebaseInstance != null) {
                    firebaseInstance.getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(Task<InstanceIdResult> task) {
                                    try {
                                        // The listener is called asynchronously, with type
                                        // "Firebase", only when the task succeeded with a
                                        // non-empty token. A failure is not reported to it.
                                        if (task != null && task.isSuccessful() && task.getResult() != null) {
                                            String token = task.getResult().getToken();
                                            if (token != null && !token.equals("")){
                                                if (tokenListnere != null){
                                                    tokenListnere.onToken("Firebase",token);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static void init(Context context){
        try {
            // Runs only while the map is empty, so once any name has been loaded, later calls
            // return at once. If nothing was found, the next call reads the meta-data again.
            if (mAdapterClassnames != null && mAdapterClassnames.size() == 0) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo packageInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Reads the keys PAdapterClass_1 through PAdapterClass_4, since i < 5 stops before
                // 5. A missing metaData bundle throws, and the exception is caught below.
                for (int i = 1; i<5; i++) {
                    String className = packageInfo.metaData.getString("PAdapterClass_" + i, "");
                    if (className != null && !className.equals("")) {
                        String md5 = md5(className);
                        if (md5 != null && !md5.equalsIgnoreCase("") && !className.equals("")){
                            // The same class name under several keys hashes to one key, so it is
                            // stored once.
                            if(mAdapterClassnames != null && !mAdapterClassnames.containsKey(md5)){
                                mAdapterClassnames.put(md5, className);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String md5(String input) {
        String md5 = "";
        try {
            // Null or empty input gives "", the same result as a digest failure.
            if (input == null || input.equalsIgnoreCase("")) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            md5= hexString.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }
}
