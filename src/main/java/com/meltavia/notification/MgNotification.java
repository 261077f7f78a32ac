/*
 * Posts status-bar notifications with custom layouts: a one-off message, and two countdowns (free
 * power and login diamond) whose progress bar and time text are redrawn as time passes. Each
 * countdown stores its Notification, total seconds and id in the singleton, then starts an
 * UpdateTimeThread whose one-second Timer task decrements the remaining seconds and sends them to
 * TimeService.pbhandler as a Message whose what is the push type. updateTimeStr and
 * updateTimeFreeStr take a remaining-seconds value and re-post the stored notification. Cancel and
 * update methods assume the matching noticeProgress call has already run.
 */
package com.meltavia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.RemoteViews;

import com.meltavia.happyfarm.R;
import com.meltavia.service.TimeService;

import java.util.Timer;
import java.util.TimerTask;

public class MgNotification {
	/**
	 * Id of the login countdown; stays 1 until the login noticeProgress replaces it with pushType.
	 */
	private int PB_NOTIC_ID = 1;// 登录进度通知id
	/**
	 * Id of the free countdown; 0 until the free noticeProgress sets it.
	 */
	private int FREE_PB_NOTIC_ID;// 免费通知id
	private RemoteViews free_rv;

	/** 系统通知服务 */
	private NotificationManager mNotificationManager;

	private static MgNotification mgNotification;

	private Context _context;

	/**
	 * Total of the free countdown; divisor of its percentage, so 0 would make updateTimeFreeStr
	 * divide by zero.
	 */
	private long free_seconds;

	/**
	 * Total of the login countdown; divisor in updateTimeStr.
	 */
	private long seconds;

	private Notification free_notification;

	private Notification notification;

	private RemoteViews rv;

	private MgNotification(Context context) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this._context = context;
	}

	/**
	 * Synchronized so only one instance is built; the first caller's context is kept and later
	 * contexts are ignored.
	 */
	public static synchronized MgNotification getInstance(Context context) {
		if (mgNotification == null)
			mgNotification = new MgNotification(context);
		return mgNotification;
	}

	/**
	 * pushType is the notification id, so a second call with the same pushType replaces the
	 * earlier notice; FLAG_AUTO_CANCEL removes it when tapped.
	 */
	public void notice(Class noticActivity, int notic_icon, CharSequence tickerTitle, CharSequence contentTitle,
			CharSequence content, int pushType) {
		Notification notification = new Notification(notic_icon, tickerTitle, System.currentTimeMillis());

		Intent notificationIntent = new Intent(_context, noticActivity);
		PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, notificationIntent, 0);

		RemoteViews rvs = new RemoteViews(_context.getPackageName(), R.layout.notification);
		rvs.setTextViewText(R.id.t_content, contentTitle);
		rvs.setTextViewText(R.id.content, content);
		rvs.setTextViewText(R.id.back, "回去看看");

		notification.setLatestEventInfo(_context, null, null, contentIntent);
		notification.contentView = rvs;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(pushType, notification);// 发送通知
	}

	/**
	 * 通知有免费体力活动
	 * 
	 * @param noticActivity
	 *            当前activity
	 * @param totalSeconds
	 *            总时间秒数
	 */
	public void noticeProgress(Class noticActivity, int notic_icon, CharSequence tickerTitle, int pushType,
			long totalSeconds) {
		free_notification = new Notification(notic_icon, tickerTitle, System.currentTimeMillis());

		Intent notificationIntent = new Intent(_context, noticActivity);
		notificationIntent.putExtra("notification_free", true);
		// Request code pushType with FLAG_UPDATE_CURRENT refreshes the extras of an existing
		// PendingIntent with that code instead of creating another.
		PendingIntent contentIntent = PendingIntent.getActivity(_context, pushType, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		free_rv = new RemoteViews(_context.getPackageName(), R.layout.notification_freepower);
		// Maximum 100 so the progress value is a percentage, starting at 0.
		free_rv.setProgressBar(R.id.free_notic_pb, 100, 0, false); // 最后一个参数为false表示显示确定进度
		free_rv.setTextViewText(R.id.free_content, tickerTitle);

		free_notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除该通知
		free_notification.contentView = free_rv;

		// Broadcast sent when the user dismisses the notification.
		Intent intent = new Intent("com.meltavia.broadcast.CLEARFREE");
		free_notification.deleteIntent = PendingIntent.getBroadcast(_context, pushType, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		free_notification.setLatestEventInfo(_context, null, null, contentIntent);
		mNotificationManager.notify(pushType, free_notification);// 发送通知

		// Total and id must be set before the thread starts, because the update method reads both.
		this.free_seconds = totalSeconds;
		FREE_PB_NOTIC_ID = pushType;

		// Cancels the previous countdown's timer so only one free countdown ticks.
		if (freeThread != null)
			freeThread.timer.cancel();
		freeThread = new UpdateTimeThread(totalSeconds, pushType);
		freeThread.start();
	}

	private UpdateTimeThread freeThread;

	/**
	 * Clearing the flag makes the timer task stop at its next tick and makes updateTimeFreeStr
	 * skip redraws; freeThread must exist.
	 */
	public void cancelFreePower() {
		mNotificationManager.cancel(FREE_PB_NOTIC_ID);
		freeThread.setFlag(false);
	}

	private UpdateTimeThread loginThread;

	/**
	 * 有登录菱形活动
	 * 
	 * @param noticActivity
	 *            当前activity绑定
	 * @param totalSeconds
	 *            总时间秒数
	 */
	public void noticeProgress(Class noticActivity, int notic_icon, CharSequence tickerTitle, int pushType,
			long totalSeconds, int amount) {
		// Same as the free countdown but with the notification_login extra, the CLEARLOGIN
		// broadcast and an amount label; e.g. amount 5 shows "x5".
		notification = new Notification(notic_icon, tickerTitle, System.currentTimeMillis());

		Intent notificationIntent = new Intent(_context, noticActivity);
		notificationIntent.putExtra("notification_login", true);
		PendingIntent contentIntent = PendingIntent.getActivity(_context, pushType, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		rv = new RemoteViews(_context.getPackageName(), R.layout.notification_pb);
		rv.setProgressBar(R.id.notic_pb, 100, 0, false); // 最后一个参数为false表示显示确定进度
		rv.setTextViewText(R.id.amount, "x" + amount);
		rv.setTextViewText(R.id.content, tickerTitle);

		notification.flags = Notification.FLAG_AUTO_CANCEL; // 点击后自动清除该通知

		Intent intent = new Intent("com.meltavia.broadcast.CLEARLOGIN");
		notification.deleteIntent = PendingIntent.getBroadcast(_context, pushType, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(_context, null, null, contentIntent);
		notification.contentView = rv;

		mNotificationManager.notify(pushType, notification);// 发送通知

		this.seconds = totalSeconds;
		PB_NOTIC_ID = pushType;

		if (loginThread != null)
			loginThread.timer.cancel();
		loginThread = new UpdateTimeThread(totalSeconds, pushType);
		loginThread.start();
	}

	/**
	 * Needs the login noticeProgress to have run first, since it uses loginThread.
	 */
	public void cancelFreeDiamond() {
		mNotificationManager.cancel(PB_NOTIC_ID);
		loginThread.setFlag(false);
	}

	public void updateTimeStr(long remainSecond) {
		if (loginThread.isFlag()) {
			// The bar shows the time already elapsed, so it fills up. With seconds 600 and
			// remainSecond 450, 150 have elapsed, shown as 25%, with the text 07:30.
			long elapsedSecond = seconds - remainSecond;

			// Shows HH:MM:SS when an hour or more remains, else MM:SS; e.g. 3725 gives 01:02:05
			// and 90 gives 01:30.
			long hour = remainSecond / 3600;
			long minTemp = remainSecond % 3600;
			long min = minTemp / 60;
			long sec = minTemp % 60;
			StringBuffer timeSb = new StringBuffer();

			if (hour > 0)
				timeSb.append(hour < 10 ? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min)
						.append(":").append(sec < 10 ? "0" + sec : sec);
			else
				timeSb.append(min < 10 ? "0" + min : min).append(":").append(sec < 10 ? "0" + sec : sec);

			// Multiplies before dividing in long arithmetic, so percentages under 1 are not lost
			// to integer division.
			notification.contentView.setProgressBar(R.id.notic_pb, 100, (int) (elapsedSecond * 100 / seconds), false);
			notification.contentView.setTextViewText(R.id.time_str, timeSb.toString());
			mNotificationManager.notify(PB_NOTIC_ID, notification);
		}
	}

	/**
	 * Free-power twin of updateTimeStr; e.g. free_seconds 60 and remainSecond 15 give 45 elapsed,
	 * a 75% bar and "00:15".
	 */
	public void updateTimeFreeStr(long remainSecond) {
		if (freeThread.isFlag()) {
			long elapsedSecond = free_seconds - remainSecond;

			long hour = remainSecond / 3600;
			long minTemp = remainSecond % 3600;
			long min = minTemp / 60;
			long sec = minTemp % 60;
			StringBuffer timeSb = new StringBuffer();
			if (hour > 0)
				timeSb.append(hour < 10 ? "0" + hour : hour).append(":").append(min < 10 ? "0" + min : min)
						.append(":").append(sec < 10 ? "0" + sec : sec);
			else
				timeSb.append(min < 10 ? "0" + min : min).append(":").append(sec < 10 ? "0" + sec : sec);
			free_notification.contentView.setProgressBar(R.id.free_notic_pb, 100,
					(int) (elapsedSecond * 100 / free_seconds), false);
			free_notification.contentView.setTextViewText(R.id.free_time_str, timeSb.toString());
			mNotificationManager.notify(FREE_PB_NOTIC_ID, free_notification);
		}
	}

	public UpdateTimeThread getLoginThread() {
		return loginThread;
	}

	public void setLoginThread(UpdateTimeThread loginThread) {
		this.loginThread = loginThread;
	}

	public UpdateTimeThread getFreeThread() {
		return freeThread;
	}

	public void setFreeThread(UpdateTimeThread freeThread) {
		this.freeThread = freeThread;
	}

	/**
	 * run only schedules the Timer, so ticks happen on the Timer's own thread and this thread ends
	 * right after run returns.
	 */
	public class UpdateTimeThread extends Thread {

		/** 时间线程 */
		private Timer timer;

		/** 更新时间线程flag */
		private volatile boolean flag;

		/** 总传递时间 */
		private long totalTime;

		private final int type;
		
		private Message message;

		public UpdateTimeThread(long totalTime, int type) {
			this.totalTime = totalTime;
			this.timer = new Timer();
			this.type = type;
			flag = true;
		}

		public void run() {
			// If setFlag(false) came before start, nothing is scheduled.
			if (flag)
				timer.schedule(new TimerTask() {
					public void run() {
						// Delay 0 means the first tick runs at once and decrements first: a total
						// of 600 sends 599 first.
						totalTime--;
						// The tick that reaches 0, or the first tick after the flag is cleared,
						// stops the timer but still sends its message, so a final 0 can arrive.
						if (!flag || totalTime <= 0) {
							this.cancel();
							timer.cancel();
						}
						message = new Message();
						// what carries the push type so the handler can tell countdowns apart; obj
						// carries the remaining seconds as a Long.
						message.what = type;
						message.obj = totalTime;
						TimeService.pbhandler.sendMessage(message);
					}
				}, 0, 1000);
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}
	}
}
