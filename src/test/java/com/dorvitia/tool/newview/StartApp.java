/*
 * Runs the whole start once and prints what it sees. The loading screen is drawn about every 10 ms
 * until an activity starts; the run taps login when it appears, logs each change of shown state
 * and saves the half-way frame as a PNG. Then it starts TimeService, posts one plain and two
 * countdown notifications, lets them tick for about three seconds and prints their text and
 * progress.
 */
package com.dorvitia.tool.newview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvitia.tool.MessageUtil;
import com.dorvitia.tool.logoAct;
import com.meltavia.notification.MgNotification;
import com.meltavia.server.GameServer;
import com.meltavia.service.TimeService;

import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the app under Robolectric as Android starts it, with the game server
 * stand-in running; then what the game does with the countdown notifications.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server reports version 1, the value with which DefineLoadingViewTest's runs pass the
		// update gate.
		GameServer server = new GameServer(new URL(MessageUtil.getInstance().getServerUrl()).getPort(), 1);
		logoAct act = Robolectric.buildActivity(logoAct.class).setup().get();
		DefineLoadingView view = (DefineLoadingView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Intent next = null;
		String last = "";
		// The loop runs at most 2000 rounds, about 20 seconds of sleep, and ends as soon as an
		// activity has been started.
		for (int i = 0; i < 2000 && next == null; i++, Thread.sleep(10)) {
			view.draw(new Canvas(frame));
			shadowOf(Looper.getMainLooper()).idle();
			// Labels the frame: a progress percentage once loading has begun, otherwise the update
			// text before login step 1 and the login button after it.
			String shown = view.loadNum > 0 ? "progress " + (int) view.loadNum + "%"
					: view.hwLoginStep == 0 ? "update text" : "login button, tapped";
			// A label prints only when it changes and progress lies within 1 of a multiple of 25.
			// For example, 25.4 qualifies but 30 does not, and the zero-progress labels always do.
			// last changes only on print, so a skipped label is tried again next frame.
			if (!shown.equals(last) && view.loadNum % 25 < 1)
				System.out.println("frame " + i + ": " + (last = shown));
			// Taps on every frame spent waiting at login step 1, and stops once progress starts.
			if (view.loadNum == 0 && view.hwLoginStep == 1)
				view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.login.centerX(), view.login.centerY(), 0));
			// Saves on each frame whose progress is exactly 50, overwriting the same file.
			// FileOutputStream needs the target directory to exist.
			if (view.loadNum == 50)
				frame.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/loading-screen.png"));
			next = shadowOf(act).getNextStartedActivity();
		}
		server.stop();
		System.out.println("saved target/loading-screen.png; next activity: " + next.getComponent().getClassName()
				+ "; logoAct finishing: " + act.isFinishing());

		// TimeService must be created before the countdowns, because its onCreate sets the static
		// handler that their ticks go to.
		Robolectric.setupService(TimeService.class);
		MgNotification mg = MgNotification.getInstance(app);
		int icon = android.R.drawable.ic_dialog_info;
		// The last argument is the notification id; MgNotificationTest reads id 7 back the same
		// way.
		mg.notice(logoAct.class, icon, "作物成熟", "开心农场", "你的作物成熟了", 3);
		// 600 seconds counts down from 10:00, and the notification's id is its push type.
		mg.noticeProgress(logoAct.class, icon, "免费体力", TimeService.PUSH_FREE_POWER, 600);
		// 3725 seconds is 1:02:05, and the 5 shows as the amount x5.
		mg.noticeProgress(logoAct.class, icon, "登录领菱形", TimeService.PUSH_LOGIN, 3725, 5);
		// Three one-second rounds; each idles the main looper so that queued ticks reach the
		// notifications.
		for (int i = 0; i < 3; i++, Thread.sleep(1000))
			shadowOf(Looper.getMainLooper()).idle();
		for (StatusBarNotification sbn : ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
			System.out.println("notification " + sbn.getId() + ":" + describe(sbn.getNotification().contentView.apply(app, null)));
		// Cancels both countdowns, ending the ticks started above.
		mg.cancelFreePower();
		mg.cancelFreeDiamond();
	}

	/**
	 * Walks the view tree depth first: TextViews give quoted text, ProgressBars give a percentage,
	 * and any other view is cast to ViewGroup with its children joined in order.
	 */
	private static String describe(View v) {
		if (v instanceof TextView)
			return " \"" + ((TextView) v).getText() + "\"";
		if (v instanceof ProgressBar)
			return " [" + ((ProgressBar) v).getProgress() + "%]";
		String s = "";
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			s += describe(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
