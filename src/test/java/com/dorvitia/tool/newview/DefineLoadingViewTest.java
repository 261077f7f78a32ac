package com.dorvitia.tool.newview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameOpenActivity;
import com.dorvitia.mypay.AppSecondEntryUpdate;
import com.dorvitia.tool.HttpUtil;
import com.dorvitia.tool.MessageUtil;
import com.dorvitia.tool.logoAct;
import com.dorvitia.tool.logoActJkzg;
import com.meltavia.server.GameServer;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefineLoadingViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;
	private logoAct act;
	private DefineLoadingView view;
	private Bitmap frame;

	@Before
	public void setUp() {
		// logoAct keeps the MiGu choice in a static field, so each test starts with it off.
		logoAct.setLoadMiGu(false);
	}

	@After
	public void tearDown() {
		// Only tests that called serve have a server to stop.
		if (server != null)
			server.stop();
	}

	private void serve(int versionCode) throws Exception {
		// The port comes from the serverUrl meta-data, so HttpUtil's requests reach this server.
		server = new GameServer(new URL(MessageUtil.getInstance().getServerUrl()).getPort(), versionCode);
	}

	/** A channel setting of the application's meta-data. */
	private void set(String key, Object value) {
		// This writes into the package info that Robolectric serves. MessageUtil rereads it on
		// every getter call, so a setting takes effect at the next launch. Only Integer and String
		// values are handled; any other type fails the String cast.
		android.os.Bundle meta = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		if (value instanceof Integer)
			meta.putInt(key, (Integer) value);
		else
			meta.putString(key, (String) value);
	}

	private void launch() {
		act = Robolectric.buildActivity(logoAct.class).setup().get();
		// logoAct sets the loading view with setContentView, so it is the only child of the
		// content frame.
		view = (DefineLoadingView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		// Each launch allocates a new frame buffer the size of the laid-out view.
		frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/** Waits for the server's answers, as the screen would while it redraws. */
	private void launchAndWaitForServer() throws InterruptedException {
		launch();
		// Polls every 10 ms for at most 500 rounds, about 5 seconds, until the version gate is
		// open and a number has been taken. If the server is down or newer, the loop simply times
		// out and the test goes on.
		for (int i = 0; i < 500 && !(AppSecondEntryUpdate.getInstance().update() && HttpUtil.getInstance().hasTakeNum); i++)
			Thread.sleep(10);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Idling after the draw lets the work the view posted run before the next frame.
			view.draw(new Canvas(frame));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String next() {
		android.content.Intent started = shadowOf(act).getNextStartedActivity();
		// Gives the class name of the next started activity, or null if none is queued. Each call
		// consumes the activity it returns.
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void huaweiSignsInOnTapThenHandsOnToTheGame() throws Exception {
		serve(1);
		launchAndWaitForServer();
		frames(5);
		// After five frames the screen waits at login step 1 with no progress.
		assertEquals(1, view.hwLoginStep);
		assertEquals(0, view.loadNum, 0);
		// the login button over the background
		assertNotEquals(frame.getPixel(2, 2), frame.getPixel((int) view.login.left + 2, (int) view.login.centerY()));
		// A tap at the centre of the login button starts the progress.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.login.centerX(), view.login.centerY(), 0));
		frames(97);
		// 97 frames after the tap reach 98 with no hand-off yet; one more frame starts
		// logoActJkzg.
		assertEquals(98, view.loadNum, 0);
		assertEquals(null, next());
		frames(1);
		assertEquals(logoActJkzg.class.getName(), next());
		// On this path logoAct stays unfinished; on the MiGu path it finishes.
		assertFalse(act.isFinishing());
	}

	@Test
	public void progressHoldsWhileTheServerIsDownOrHasANewerVersion() throws Exception {
		// No server has been started, so the version request fails and progress stays at 0. Then a
		// server reporting version 2 also holds it at 0.
		launchAndWaitForServer();
		frames(20);
		assertEquals(0, view.loadNum, 0);
		serve(2);
		launchAndWaitForServer();
		frames(20);
		assertEquals(0, view.loadNum, 0);
	}

	@Test
	public void miguIsChosenAtStepTenAndOpensBillingAt99() throws Exception {
		set("onlineNumName", "SG001");
		serve(1);
		launchAndWaitForServer();
		// MiGu is still off after 8 frames and chosen on the 9th. 89 more frames bring the
		// GameOpenActivity start, and logoAct finishes.
		frames(8);
		assertFalse(logoAct.isLoadMiGu());
		frames(1);
		assertTrue(logoAct.isLoadMiGu());
		frames(89);
		assertEquals(GameOpenActivity.class.getName(), next());
		assertTrue(act.isFinishing());
	}

	@Test
	public void aCardWithItsOwnPayKeepsMiguOff() throws Exception {
		set("onlineNumName", "SG001");
		// StringUtil.getOperatorType maps 46001 to 1. With that card, MiGu stays off and 98 frames
		// lead to logoActJkzg.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		serve(1);
		launchAndWaitForServer();
		frames(98);
		assertFalse(logoAct.isLoadMiGu());
		assertEquals(logoActJkzg.class.getName(), next());
	}

	@Test
	public void loadTypeThreeAndTelecomOrUnicomNamesLeaveAtOnce() {
		set("loadType", 3);
		// loadType 3 needs no server and no frames: a single idle is enough to start
		// GameOpenActivity.
		launch();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameOpenActivity.class.getName(), next());
		// The flag is reset before relaunching, as setUp does.
		logoAct.setLoadMiGu(false);
		set("loadType", 0);
		set("onlineNumName", "DX001");
		launch();
		shadowOf(Looper.getMainLooper()).idle();
		// With loadType back to 0, DX001 and then LT001 each hand on to logoActJkzg at once.
		assertEquals(logoActJkzg.class.getName(), next());
		set("onlineNumName", "LT001");
		launch();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(logoActJkzg.class.getName(), next());
	}

	@Test
	public void eachLoadTypeDrawsItsOwnScreen() throws Exception {
		set("onlineNumName", "AZ001");
		serve(1);
		// launch allocates a new frame each round, so the three saved references are three
		// separate bitmaps that can be compared pairwise.
		Bitmap[] screens = new Bitmap[3];
		for (int type = 0; type < 3; type++) {
			set("loadType", type);
			launchAndWaitForServer();
			frames(1);
			screens[type] = frame;
		}
		assertFalse(screens[0].sameAs(screens[1]));
		assertFalse(screens[1].sameAs(screens[2]));
		assertFalse(screens[0].sameAs(screens[2]));
	}
}
