package com.tornero.exception.handling;

import android.content.Context;

import com.tornero.analytics.VAnalyser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Crash handler: keeps an uncaught exception as a "crash" analytics event, then hands it to the
 * handler that was in place before. Registering again keeps the one already installed.
 */
public class VErrorHandler implements Thread.UncaughtExceptionHandler {
	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mPrevious;

	private VErrorHandler(Context context, Thread.UncaughtExceptionHandler previous) {
		mContext = context;
		mPrevious = previous;
	}

	public static synchronized void register(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops the handler from wrapping itself on a repeat registration. A
		// null context installs nothing.
		if (context != null && !(current instanceof VErrorHandler)) {
			// Keeps the application context, so the process-wide handler holds no activity.
			Thread.setDefaultUncaughtExceptionHandler(new VErrorHandler(context.getApplicationContext(), current));
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A failure while recording the crash must not stop the exception from reaching the
		// previous handler.
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			Map<String, String> segmentation = new HashMap<String, String>();
			segmentation.put("thread", thread.getName());
			segmentation.put("trace", trace.toString());
			VAnalyser.getInstance().recordEvent(mContext, "crash", segmentation, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no previous handler, nothing more runs after recording.
		if (mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}
