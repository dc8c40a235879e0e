/*
 * Lazily creates one process-wide instance that finds or creates a cache directory, then maps
 * names to ".mp4" files inside it. The directory goes on external storage when
 * WRITE_EXTERNAL_STORAGE is both declared and granted and the media is mounted. In every other
 * case it goes under the app's internal cache directory. The context is stored statically by the
 * first getInstance call, and hasPermission depends on it.
 */
package com.evsalin.sdk.lib.and;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class CacheManager {
	private static CacheManager instance = null;
	private static String appFolder = "Zentrik";

	/**
	 * Only the first call's context is kept. Later calls return the same instance whatever context
	 * they pass.
	 */
	public static CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
			appContext = context;
			instance.initCacheDir();
		}
		return instance;
	}
	
	/**
	 * Returns the absolute path with a trailing slash. A plain file with that name is deleted
	 * first so the directory can be made. An exception yields "".
	 */
	private static final String ensureDirectory(File dir) {
		try {
			if (dir.exists()) {
				if (dir.isDirectory()) {
					return dir.getAbsolutePath() + "/";
				} else {
					dir.delete();
				}
			}
			dir.mkdirs();
			return dir.getAbsolutePath() + "/";
		} catch (Exception e) {
		}
		return "";
	}

	public static String getCacheDirPath(Context ctx, String AppFolder) {
		try {
			File external;
			if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					// When called from initCacheDir, both folder parts hold the same static value,
					// so the path repeats that name twice.
					external = new File(Environment
							.getExternalStorageDirectory(), appFolder + "/"
							+ AppFolder);
				} else {
					external = new File(ctx.getCacheDir().getAbsolutePath(),
							appFolder + "/" + AppFolder);
				}
			} else {
				external = new File(ctx.getCacheDir().getAbsolutePath(),
						appFolder + "/" + AppFolder);
			}
			return ensureDirectory(external);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True only when the permission is declared in the manifest and granted. It is false when the
	 * permission is undeclared, or on any exception, including a null appContext before
	 * getInstance has run.
	 */
	public static boolean hasPermission(String permission) {
		try {
			PackageManager pm = appContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (pi.requestedPermissions != null) {
				for (String p : pi.requestedPermissions) {
					if (p.equals(permission)) {
						return appContext.checkCallingOrSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private CacheManager() {
	}

	private File cacheDir;

	private static Context appContext;

	public File getCacheFile(String filename) {
		if (cacheDir != null) {
			// The file name is the decimal hashCode of the given name plus ".mp4". For example,
			// "a" has hashCode 97, so it maps to "97.mp4". A negative hash keeps its minus sign.
			String md5 = String.valueOf(filename.hashCode()) + ".mp4";
			File file = new File(cacheDir, md5);
			return file;
		}
		// Null when no cache directory could be set up.
		return null;
	}

	public void initCacheDir() {
		if (cacheDir == null) {
			String path = getCacheDirPath(appContext, appFolder);
			// An empty path means the directory could not be resolved. cacheDir then stays null,
			// so getCacheFile returns null.
			if (path != "") {
				cacheDir = new File(path);
			} else {
				cacheDir = null;
			}
		}
	}
}
