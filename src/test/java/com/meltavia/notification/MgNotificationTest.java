/*
 * Tests MgNotification against Robolectric's NotificationManager. Each test resets the singleton
 * by reflection and starts TimeService so that its handler exists, then checks the inflated custom
 * views. Ticks go straight into TimeService.pbhandler in place of the countdown threads, so exact
 * seconds can be asserted. Afterwards, any countdown still running is cancelled and its last tick
 * drained.
 */
package com.meltavia.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvitia.tool.logoAct;
import com.meltavia.happyfarm.R;
import com.meltavia.service.TimeService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MgNotificationTest {
	private static final int ICON = android.R.drawable.ic_dialog_info;
	private static final int LOGIN = TimeService.PUSH_LOGIN, FREE = TimeService.PUSH_FREE_POWER;
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private MgNotification mg;

	@Before
	public void setUp() throws Exception {
		// a fresh singleton on this test's application
		Field instance = MgNotification.class.getDeclaredField("mgNotification");
		instance.setAccessible(true);
		instance.set(null, null);
		// Started before getInstance, so that pbhandler exists when the countdowns tick.
		Robolectric.setupService(TimeService.class);
		mg = MgNotification.getInstance(app);
	}

	@After
	public void stopCountdowns() throws Exception {
		// Only countdowns whose thread is still present are cancelled.
		if (mg.getFreeThread() != null)
			mg.cancelFreePower();
		if (mg.getLoginThread() != null)
			mg.cancelFreeDiamond();
		Thread.sleep(1100); // a stopped countdown's last tick
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sent as an UpdateTimeThread sends it. */
	private void tick(int pushType, long secondsLeft) {
		// what is the push type and obj the boxed Long seconds, which the handler casts. Idling
		// then runs the message on the main looper.
		TimeService.pbhandler.obtainMessage(pushType, secondsLeft).sendToTarget();
		idle();
	}

	private View shown(int id) {
		// Inflates the notification's current custom layout, so values are read as the user would
		// see them.
		return shadowOf(nm).getNotification(id).contentView.apply(app, null);
	}

	private String text(int id, int view) {
		return ((TextView) shown(id).findViewById(view)).getText().toString();
	}

	private int progress(int id, int view) {
		return ((ProgressBar) shown(id).findViewById(view)).getProgress();
	}

	@Test
	public void noticeShowsTitleContentAndBack() {
		mg.notice(logoAct.class, ICON, "ticker", "农场", "作物成熟了", 7);
		assertEquals(Notification.FLAG_AUTO_CANCEL, shadowOf(nm).getNotification(7).flags);
		assertEquals("农场", text(7, R.id.t_content));
		assertEquals("作物成熟了", text(7, R.id.content));
		assertEquals("回去看看", text(7, R.id.back));
	}

	@Test
	public void countdownsFollowTheirTicks() throws Exception {
		mg.noticeProgress(logoAct.class, ICON, "free", FREE, 600);
		mg.noticeProgress(logoAct.class, ICON, "login", LOGIN, 7200, 5);
		Thread.sleep(200);
		idle();
		// Times under an hour show as mm:ss and longer ones as hh:mm:ss, so 600 s shows 09:59 here
		// and 7200 s shows 01:59:59.
		assertEquals("09:59", text(FREE, R.id.free_time_str));
		assertEquals("01:59:59", text(LOGIN, R.id.time_str));
		assertEquals("x5", text(LOGIN, R.id.amount));
		// each countdown's tap opens the activity with its own extra
		assertTrue(shadowOf(shadowOf(nm).getNotification(LOGIN).contentIntent).getSavedIntent()
				.getBooleanExtra("notification_login", false));
		mg.notice(logoAct.class, ICON, "ticker", "农场", "作物成熟了", 7); // leaves the countdowns as they are
		tick(FREE, 450);
		assertEquals("07:30", text(FREE, R.id.free_time_str));
		// Progress is the share of time elapsed: 450 of 600 seconds left means 150/600, or 25 %;
		// 1800 of 7200 left means 75 %.
		assertEquals(25, progress(FREE, R.id.free_notic_pb));
		tick(LOGIN, 1800);
		// 1800 seconds is under an hour, so it shows as 30:00 with no hours.
		assertEquals("30:00", text(LOGIN, R.id.time_str));
		assertEquals(75, progress(LOGIN, R.id.notic_pb));
	}

	@Test
	public void restartedCountdownStopsTheOldOne() throws Exception {
		mg.noticeProgress(logoAct.class, ICON, "free", FREE, 600);
		Thread.sleep(200);
		// Within 1.5 s only the new one-second countdown can reach 00:00. Seeing that text shows
		// the old 600-second countdown no longer overwrites it.
		mg.noticeProgress(logoAct.class, ICON, "free", FREE, 1);
		Thread.sleep(1500);
		idle();
		assertEquals("00:00", text(FREE, R.id.free_time_str));
	}

	@Test
	public void cancelOrDismissStopsACountdown() throws Exception {
		mg.noticeProgress(logoAct.class, ICON, "free", FREE, 600);
		mg.noticeProgress(logoAct.class, ICON, "login", LOGIN, 600, 5);
		mg.cancelFreePower();
		// A late tick after cancel must not bring the notification back.
		tick(FREE, 300);
		assertNull(shadowOf(nm).getNotification(FREE));
		// Sending the delete intent stands in for dismissing the notification; the later tick must
		// then find no countdown to show.
		shadowOf(nm).getNotification(LOGIN).deleteIntent.send();
		idle();
		tick(LOGIN, 300);
		assertNull(shadowOf(nm).getNotification(LOGIN));
	}
}
