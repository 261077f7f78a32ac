package com.ssos.lib;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for the ssos library's crash handler: becomes the default uncaught-exception handler,
 * writes each crash to a file in the app's files folder, then hands it on to the handler before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this)
			previous = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable e) {
		try (PrintWriter out = new PrintWriter(new File(context.getFilesDir(), "crash-" + System.currentTimeMillis() + ".txt"))) {
			e.printStackTrace(out);
		} catch (IOException ignored) {
		}
		if (previous != null)
			previous.uncaughtException(thread, e);
	}
}
