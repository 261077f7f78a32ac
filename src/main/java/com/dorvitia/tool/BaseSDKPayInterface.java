package com.dorvitia.tool;

import android.content.Context;
import android.content.Intent;

/**
 * A channel's sign-in and pay SDK, as MymmPay hands calls on to it.
 */
public interface BaseSDKPayInterface {
	void init(Context context);

	void beforeLoadInit(Context context);

	void connect(Context context);

	int getLoginState();

	boolean isHasLogin();

	void pay(Context context, Object obj);

	void exitGame();

	void onResume();

	void onPause();

	void onStart();

	void onStop();

	void onDestroy();

	void onNewIntentInvoked(Intent intent);
}
