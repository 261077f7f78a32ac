/*
 * The service publishes a main-thread handler in the static pbhandler when it is created, so
 * countdown threads can reach it only after the service has started. The receiver listens for the
 * two clear broadcasts from onCreate until onDestroy.
 */
package com.meltavia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.meltavia.notification.MgNotification;

/**
 * Hands the countdown ticks of MgNotification's UpdateTimeThreads to the notifications, and cancels a
 * countdown when its notification is dismissed.
 */
public class TimeService extends Service {
	/** 登录菱形倒计时的pushType */
	public static final int PUSH_LOGIN = 1;
	/** 免费体力倒计时的pushType */
	public static final int PUSH_FREE_POWER = 2;

	/**
	 * The field is static, so senders reach it without a service reference; each onCreate replaces
	 * it.
	 */
	public static Handler pbhandler;

	private final BroadcastReceiver clearReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than CLEARFREE cancels the free diamond countdown; the filter lets
			// only CLEARLOGIN through as that other action.
			if ("com.meltavia.broadcast.CLEARFREE".equals(intent.getAction()))
				MgNotification.getInstance(context).cancelFreePower();
			else
				MgNotification.getInstance(context).cancelFreeDiamond();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper, so the notifications are updated on the main thread whichever
		// thread sent the tick. obj must be a Long, or the cast throws.
		pbhandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// what 为pushType，obj 为剩余秒数
				if (msg.what == PUSH_LOGIN)
					MgNotification.getInstance(TimeService.this).updateTimeStr((Long) msg.obj);
				else if (msg.what == PUSH_FREE_POWER)
					MgNotification.getInstance(TimeService.this).updateTimeFreeStr((Long) msg.obj);
			}
		};
		IntentFilter filter = new IntentFilter("com.meltavia.broadcast.CLEARFREE");
		filter.addAction("com.meltavia.broadcast.CLEARLOGIN");
		registerReceiver(clearReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(clearReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started, never bound; binding is refused.
		return null;
	}
}
