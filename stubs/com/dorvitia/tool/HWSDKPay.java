package com.dorvitia.tool;

import android.content.Context;
import android.content.Intent;

import com.dorvitia.mypay.PaySuccessInterface;

/**
 * Stand-in for Huawei's sign-in and pay SDK, which can't be had here. connect gives login state 1,
 * beforeLoadInit signs in. Every payment is answered unpaid, through the success target's payFail,
 * unless a test's own call of setPayResult(true) says otherwise. It keeps the last lifecycle call and
 * whether it was told to exit, so that a run can see them.
 */
public class HWSDKPay implements BaseSDKPayInterface {
	private static HWSDKPay instance;
	private PaySuccessInterface paySuccess;
	private int loginState;
	private boolean hasLogin, pays;
	public String lastLifecycle;
	public boolean exited;

	public static HWSDKPay getInstance() {
		if (instance == null)
			instance = new HWSDKPay();
		return instance;
	}

	public void setPaySuccess(PaySuccessInterface paySuccess) {
		this.paySuccess = paySuccess;
	}

	public void setPayResult(boolean pays) {
		this.pays = pays;
	}

	public void init(Context context) {
	}

	public void beforeLoadInit(Context context) {
		hasLogin = true;
	}

	public void connect(Context context) {
		loginState = 1;
	}

	public int getLoginState() {
		return loginState;
	}

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void pay(Context context, Object obj) {
		if (pays)
			paySuccess.paySuccess(obj);
		else
			paySuccess.payFail(obj);
	}

	public void exitGame() {
		exited = true;
	}

	public void onResume() {
		lastLifecycle = "onResume";
	}

	public void onPause() {
		lastLifecycle = "onPause";
	}

	public void onStart() {
		lastLifecycle = "onStart";
	}

	public void onStop() {
		lastLifecycle = "onStop";
	}

	public void onDestroy() {
		lastLifecycle = "onDestroy";
	}

	public void onNewIntentInvoked(Intent intent) {
		lastLifecycle = "onNewIntentInvoked";
	}
}
