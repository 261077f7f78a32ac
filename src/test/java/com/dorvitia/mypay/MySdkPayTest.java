package com.dorvitia.mypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.dorvitia.tool.HWSDKPay;
import com.dorvitia.tool.MymmPay;
import com.dorvitia.tool.logoActJkzg;
import com.ssos.lib.CrashHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySdkPayTest {
	private final Activity game = Robolectric.buildActivity(logoActJkzg.class).setup().get();
	private final HWSDKPay sdk = HWSDKPay.getInstance();
	private final MySdkPay pay = MySdkPay.getInstance();

	@Test
	public void appStartConfiguresTheSdksAndCatchesCrashesUnlessDebuggable() {
		// Robolectric already ran MyApplication's onCreate while building the application, so
		// these first checks are about that start.
		assertSame(sdk, MymmPay.getInstance().otherbspi);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// The handler is cleared first, so that a null after the second onCreate shows that a
		// debuggable build installs no handler.
		Thread.setDefaultUncaughtExceptionHandler(null);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		app.onCreate();
		assertNull(Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void payAnswersThroughTheGamesCallback() {
		final List<String> results = new ArrayList<>();
		PaySuccessInterface ps = new PaySuccessInterface() {
			public void paySuccess(Object obj) {
				results.add("paid " + obj);
			}

			public void payFail(Object obj) {
				results.add("unpaid " + obj);
			}
		};
		pay.init(game, null);
		pay.pay(ps, "seeds");
		sdk.setPayResult(true);
		pay.pay(ps, "tractor");
		sdk.setPayResult(false);
		assertEquals(Arrays.asList("unpaid seeds", "paid tractor"), results);
	}

	@Test
	public void lifecycleMessageAndExitReachTheGameAndTheSdk() {
		pay.init(game, null);
		pay.onStart();
		assertEquals("onStart", sdk.lastLifecycle);
		pay.onResume();
		assertEquals("onResume", sdk.lastLifecycle);
		pay.onPause();
		assertEquals("onPause", sdk.lastLifecycle);
		pay.onStop();
		assertEquals("onStop", sdk.lastLifecycle);
		pay.onNewIntentInvoked(new Intent());
		assertEquals("onNewIntentInvoked", sdk.lastLifecycle);
		pay.onDestroy();
		assertEquals("onDestroy", sdk.lastLifecycle);
		pay.displayMsg("丰收");
		// The message shows as a toast and is read back through ShadowToast.
		assertEquals("丰收", ShadowToast.getTextOfLatestToast());
		pay.exitGame();
		// Exit must do two things: finish the game activity and tell the SDK.
		assertTrue(game.isFinishing());
		assertTrue(sdk.exited);
	}
}
