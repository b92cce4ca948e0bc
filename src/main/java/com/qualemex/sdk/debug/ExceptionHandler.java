package com.qualemex.sdk.debug;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught exception handler: hands the stack to the sender, then to the handler that was
 * installed before, so the process still ends as it would have.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Context mContext;
	private final PrintStackInfoSender mSender;
	private final boolean mCallPrevious;
	private final Thread.UncaughtExceptionHandler mPrevious;

	private ExceptionHandler(Context context, PrintStackInfoSender sender, boolean callPrevious,
			Thread.UncaughtExceptionHandler previous) {
		mContext = context;
		mSender = sender;
		mCallPrevious = callPrevious;
		mPrevious = previous;
	}

	/**
	 * Installs the handler as the default one. Registering again replaces the earlier handler of
	 * this class and keeps the one it had wrapped.
	 *
	 * @param callPrevious whether the exception goes on to the handler that was there before
	 */
	public static void register(Context context, PrintStackInfoSender sender, boolean callPrevious) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof ExceptionHandler) {
			previous = ((ExceptionHandler) previous).mPrevious;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context, sender, callPrevious, previous));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter stack = new StringWriter();
		ex.printStackTrace(new PrintWriter(stack));
		mSender.send(mContext, "thread " + thread.getName() + ": " + stack);
		if (mCallPrevious && mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}
