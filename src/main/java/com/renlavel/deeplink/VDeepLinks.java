/*
 * Builds share links as Firebase Dynamic Links carrying a map of app parameters, and decodes those
 * parameters again when a link is opened. Each invite method calls formFullLink, which turns the
 * map into JSON under moi_d_params inside a long link. generateShortLink then asks Firebase to
 * shorten it, shares the result (or the long link on failure) through a chooser, optionally with
 * an image, and limits it to WhatsApp for TYPE_WHATSAPP. The static deeplinksListener is set by
 * initFirebase and also used by VClientActHandleDeeplink. isLongurl is static state written by
 * each shortening result and reported through onDeeplinkGenerated.
 */
package com.renlavel.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDeepLinks {

    /**
     * There is one listener for the whole app, replaced on every initFirebase call. It is read by
     * the shortening callback and by VClientActHandleDeeplink.
     */
    public static DeeplinksListener deeplinksListener;
    /**
     * Type codes passed to generateShortLink. Only TYPE_WHATSAPP changes behaviour, by setting the
     * target package of the share intent.
     */
    private static int TYPE_GENERAL = 1;
    private static int TYPE_WHATSAPP = 2;
    /**
     * True when the last share fell back to the unshortened link; it starts as true. It is written
     * by each shortening result and passed to onDeeplinkGenerated.
     */
    static boolean isLongurl = true;

    /**
     * Stores the listener and initializes Firebase. It then replays a link that
     * VClientActHandleDeeplink forwarded as "dl" and "qs" extras while no listener was set. Any
     * exception is printed and swallowed, so a failure here leaves the caller running.
     */
    public static void initFirebase(Activity activity, DeeplinksListener deeplinksListener) {
        try {
            System.out.println("acttttttttt :: 1111" + activity + " : " + deeplinksListener);
            if (activity != null) {
                VDeepLinks.deeplinksListener = deeplinksListener;
                FirebaseApp.initializeApp(activity.getApplicationContext());
                if (VDeepLinks.deeplinksListener != null && activity.getIntent() != null) {
                    if (VDeepLinks.deeplinksListener != null) {
                        String deepLink = "";
                        String queryString = "";
                        // Missing extras leave both strings empty, so an ordinary launch reaches
                        // no onAction call.
                        if (activity.getIntent().hasExtra("dl")) {
                            deepLink = activity.getIntent().getStringExtra("dl");
                        }
                        if (activity.getIntent().hasExtra("qs")) {
                            queryString = activity.getIntent().getStringExtra("qs");
                        }
                        HashMap<String, String> qsm = new HashMap<>();
                        try {
                            // Any decoding problem leaves qsm empty, but onAction still fires if a
                            // link was present.
                            qsm.putAll(VDeepLinks.jsonToMap(queryString));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("acttttttttt :: 2222" + deepLink + " : " + queryString + " : " + qsm);
                        if (deepLink != null && !deepLink.equals("")) {
                            VDeepLinks.deeplinksListener.onAction(deepLink, queryString, qsm);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the & separated query, takes the value under moi_d_params, parses it as a JSON
     * object and flattens that into a string map. For example, the query
     * moi_d_params={"room":"42"} splits into one pair, then into key and JSON text, and yields
     * {room=42}. Null input, input that is too short, and any parsing failure all return an empty
     * map, because exceptions are caught inside.
     */
    public static HashMap<String, String> jsonToMap(String queryString) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        if (queryString != null) {
            try {

                // Strings of six characters or fewer are skipped, which also returns the empty
                // map.
                if (queryString != null && queryString.length() > 6) {

                    HashMap<String, String> queryMap = new HashMap<String, String>();

                    String[] pairs = queryString.split("&");
                    for (String pair : pairs) {
                        // Only the text between the first and second '=' is kept as the value.
                        // JSON that contains '=' is therefore cut short and will fail to parse.
                        String[] kv = pair.split("=");
                        if (kv.length >= 2) {
                            queryMap.put(kv[0], kv[1]);
                        } else {
                            // A pair with no '=' still records its key, with an empty value.
                            queryMap.put(kv[0], "");
                        }
                    }

                    String jsonString = queryMap.get("moi_d_params");
                    // A missing or malformed moi_d_params value throws here, and the catch below
                    // leaves the map empty.
                    JSONObject json = new JSONObject(jsonString);
                    if (json != JSONObject.NULL) {
                        map = toMap(json);
                    }
                    System.out.println("acttttttttt 333 " + queryString + " : " + map + " : " + jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Copies each top-level key with getString. Numbers and booleans arrive in their string form,
     * and nested objects or arrays arrive as their JSON text.
     */
    public static HashMap<String, String> toMap(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap();

        Iterator keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = (String) keysItr.next();
            String value = object.getString(key);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Shares through any app picked in the chooser, with no attached image and an empty preview
     * image. In formFullLink, icon becomes the link host and subdomain becomes the base of the
     * target link.
     */
    public static void inviteWithGeneral(Activity context, String title, String description, String icon, String subdomain, HashMap<String, String> params, String shareText) {
        Uri fullLink = formFullLink(context, title, description, icon, subdomain, "", params);
        if (fullLink != null) {
            // A null full link, caused by an empty icon or subdomain or null params, means nothing
            // is shared and no listener callback fires.
            generateShortLink(context, TYPE_GENERAL, shareText, fullLink, null);
        }
    }

    /**
     * Same as the overload above, except imageurl is passed on as the link's preview image.
     */
    public static void inviteWithGeneral(Activity context, String title, String description, String icon, String subdomain, String imageurl, HashMap<String, String> params, String shareText) {
        Uri fullLink = formFullLink(context, title, description, icon, subdomain, imageurl, params);
        if (fullLink != null) {
            generateShortLink(context, TYPE_GENERAL, shareText, fullLink, null);
        }
    }

    private static Uri getImageUriFrombitmap(Activity context) {
        Bitmap bitmap = getBitmapfrompath(context);

        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Image", null);
            System.out.println("loccccccccc pathhh:::" + path);
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    /**
     * Decodes the fixed file ludolegends.jpg from the app's external files directory. It returns
     * null if the directory, the file or the decoding fails, since every exception is caught.
     */
    public static Bitmap getBitmapfrompath(Activity activity) {
        Bitmap bitmap = null;
        try {
            String path = activity.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
            System.out.println("loccccccccc valuuu  :::" + path);
            File file = new File(path, "ludolegends.jpg");
            System.out.println("loccccccccc valuuu  :::" + file.length());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Attaches an existing file named parmpath plus ".jpg" from the app's external files
     * directory, exposed through a FileProvider. The authority used is the package name plus
     * ".fileprovider". That provider must be declared in the manifest with a path covering this
     * directory, otherwise getUriForFile throws, and nothing here catches it.
     */
    public static void inviteWithGenScreenshot(Activity context, String title, String description, String icon, String subdomain, HashMap<String, String> params, String shareText, String parmpath) {
        Uri bmpUri = null;
        if (context != null) {
            File imagePath = new File(context.getExternalFilesDir(null), parmpath + ".jpg");
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imagePath);
            System.out.println("loccccccccc pathhh::: ---  " + bmpUri);
        }

        // With a null context, formFullLink throws on getPackageName inside its try and returns
        // null, so nothing is shared.
        Uri fullLink = formFullLink(context, title, description, icon, subdomain, "", params);
        if (fullLink != null) {
            generateShortLink(context, TYPE_GENERAL, shareText, fullLink, bmpUri);
        }
    }


    /**
     * Same as inviteWithGenScreenshot, but the chooser is limited to the WhatsApp package.
     */
    public static void inviteWithWhatsAppwithIMage(Activity context, String title, String description, String icon, String subdomain, HashMap<String, String> params, String shareText, String parmpath) {

        Uri bmpUri = null;
        if (context != null) {
            File imagePath = new File(context.getExternalFilesDir(null), parmpath + ".jpg");
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imagePath);
            System.out.println("loccccccccc pathhh::: ---  " + bmpUri);
        }

        Uri fullLink = formFullLink(context, title, description, icon, subdomain, "", params);
        if (fullLink != null) {
            generateShortLink(context, TYPE_WHATSAPP, shareText, fullLink, bmpUri);
        }
    }

    /**
     * When addCaptureImage is set, a screenshot of the current screen is saved to the media store
     * and attached. If saving gives no URI, only the text is shared.
     */
    public static void inviteWithGeneral(Activity context, String title, String description, String icon, String subdomain, boolean addCaptureImage, HashMap<String, String> params, String shareText) {
        Uri imageUrii = null;
        if (context != null && addCaptureImage) {
            imageUrii = getImageUri(context);
        }

        Uri fullLink = formFullLink(context, title, description, icon, subdomain, "", params);
        if (fullLink != null) {
            generateShortLink(context, TYPE_GENERAL, shareText, fullLink, imageUrii);
        }
    }

    /**
     * Shares only text to WhatsApp, with an empty preview image on the link.
     */
    public static void inviteWithWhatsApp(Activity context, String title, String description, String icon, String subdomain, HashMap<String, String> params, String shareText) {
        Uri fullLink = formFullLink(context, title, description, icon, subdomain, "", params);
        System.out.println("inviteeee whatsappa:::" + fullLink);
        if (fullLink != null) {
            generateShortLink(context, TYPE_WHATSAPP, shareText, fullLink, null);
        }
    }

    /**
     * Shares text to WhatsApp with imageurl used as the link's preview image.
     */
    public static void inviteWithWhatsApp(Activity context, String title, String description, String icon, String subdomain, String imageurl, HashMap<String, String> params, String shareText) {
        Uri fullLink = formFullLink(context, title, description, icon, subdomain, imageurl, params);
        if (fullLink != null) {
            generateShortLink(context, TYPE_WHATSAPP, shareText, fullLink, null);
        }
    }

    /**
     * The WhatsApp counterpart of the screenshot-capturing general overload.
     */
    public static void inviteWithWhatsApp(Activity context, String title, String description, String icon, String subdomain, boolean addCaptureImage, HashMap<String, String> params, String shareText) {
        Uri imageUrii = null;
        if (context != null && addCaptureImage) {
            imageUrii = getImageUri(context);
        }

        Uri fullLink = formFullLink(context, title, description, icon, subdomain, "", params);
        if (fullLink != null) {
            generateShortLink(context, TYPE_WHATSAPP, shareText, fullLink, imageUrii);
        }
    }

    /**
     * Shortens longLink asynchronously. On completion, success or failure, it sends shareText with
     * the chosen link through an ACTION_SEND chooser. The finally block then posts
     * onDeeplinkGenerated(isLongurl) to the UI thread. That callback fires even when building or
     * starting the chooser threw.
     */
    private static void generateShortLink(Activity mActivity, int type, String shareText, Uri longLink, Uri imageurl) {

        try {
            FirebaseDynamicLinks.getInstance()
                    .createDynamicLink()
                    .setLongLink(longLink)
                    .buildShortDynamicLink()
                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(Task<ShortDynamicLink> task) {
                            try {
                                Uri shortLink = null;
                                if (task.isSuccessful()) {
                                    // The listener later learns from this flag whether the short
                                    // or the long link was shared.
                                    isLongurl = false;
                                    // Short link created
                                    shortLink = task.getResult().getShortLink();
                                } else {
                                    isLongurl = true;
                                    // On failure the long link built by formFullLink is shared
                                    // unchanged.
                                    shortLink = longLink;
                                }
                                System.out.println("inviteeee whatsappa:::" + shortLink);
                                System.out.println("inviteeee whatsappa dynamic:::" + longLink);

                                Intent whatsappIntent = new Intent();
                                whatsappIntent.setAction(Intent.ACTION_SEND);
                                // For shareText "Join me", the text becomes "Join me", a space, a
                                // newline, then the link.
                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText + " \n" + shortLink);
                                if (imageurl != null) {
                                    System.out.println("mkkkkkk  :: " + imageurl);
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageurl);
                                    whatsappIntent.setType("image/*");
                                } else {
                                    whatsappIntent.setType("text/plain");
                                }
                                // Lets the receiving app read the content URI of a FileProvider or
                                // media store image.
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                if (type == TYPE_WHATSAPP) {
                                    whatsappIntent.setPackage("com.whatsapp");
                                }
                                mActivity.startActivity(Intent.createChooser(whatsappIntent, "send"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (mActivity != null) {
                                        // The listener always runs on the UI thread. A null
                                        // activity means no callback.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (deeplinksListener != null) {
                                                        deeplinksListener.onDeeplinkGenerated(isLongurl);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static Uri formFullLink(Context context, String title, String description, String domainpath, String baseLink, String imageurl, HashMap<String, String> params) {
        Uri fullLink = null;
        if (domainpath != null && !domainpath.equals("") && baseLink != null && !baseLink.equals("") && params != null) {
            try {

                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                JSONObject jsonObject = new JSONObject();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> element = iterator.next();
                    jsonObject.put(element.getKey(), element.getValue());
                    // Each entry is removed once copied, so the caller's map is empty afterwards.
                    // Passing the same map to a second invite produces "{}".
                    iterator.remove();
                }


                String json = jsonObject.toString();
                String qstr = "";
                String link = "";
                // Uses '?' to start a query, or '&' when baseLink already has one.
                if (baseLink.indexOf("?") == -1) {
                    qstr = baseLink + "?utm_source=" + json;
                    link = baseLink + "?moi_d_params=" + json;
                } else {
                    qstr = baseLink + "&utm_source=" + json;
                    link = baseLink + "&moi_d_params=" + json;
                }
                System.out.println("iconnnnnnnnnnnnnn:::" + qstr);
                // Firebase reads these parameters: apn is the package, si the preview image, amv
                // the minimum app version code, afl the fallback link, st and sd the preview title
                // and description. appendQueryParameter percent-encodes each value.
                fullLink = new Uri.Builder()
                        .scheme("https")
                        .authority(domainpath)
                        .path("/")
                        .appendQueryParameter("link", link)
                        .appendQueryParameter("apn", context.getPackageName())
                        .appendQueryParameter("si", imageurl)
                        .appendQueryParameter("amv", "2")
                        .appendQueryParameter("afl", qstr)
                        .appendQueryParameter("st", title)
                        .appendQueryParameter("sd", description)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fullLink;
    }

    /**
     * Captures the current screen and stores it in the media store.
     *
     * @return Image URI
     */
    private static Uri getImageUri(Activity activity) {
        // Any exception from the screen capture is not caught here and reaches the invite method
        // that called it.
        Bitmap bitmap = getScreenBitmap(activity);

        if (bitmap != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // insertImage returns null when the media store rejects the image, and that becomes a
            // null URI, so only text is shared.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Image", null);
            System.out.println("inviteeeeee pathhh:::" + path);
            return path != null ? Uri.parse(path) : null;
        } else {
            return null;
        }
    }

    /**
     * Renders the activity's root view into a bitmap through the drawing cache, which is turned
     * off again afterwards.
     */
    private static Bitmap getScreenBitmap(Activity activity) {
        View view = activity.findViewById(android.R.id.content).getRootView();
        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED and laying out at the measured size captures the view at its
        // preferred size. This can differ from its size on screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }


}
