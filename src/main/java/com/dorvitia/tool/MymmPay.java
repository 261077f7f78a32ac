/*
 * A single shared instance keeps two contexts. appContext comes from applicationConfig and serves
 * MessageUtil and the analytics init; context comes from init and serves payment, toasts and exit.
 * applicationConfig must run first, because the forwarding methods dereference otherbspi, umeng
 * and payConfig without null checks. init must run before payAll, toastShow or exitGame. A payment
 * result reaches the game by registering its callback on PayConfig and then asking the channel SDK
 * to pay.
 */
package com.dorvitia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvitia.mypay.PaySuccessInterface;
import com.dorvitia.tool.newview.PayConfig;

/**
 * Holds the channel configuration made by the Application and hands the game's calls on to the
 * channel SDK (otherbspi).
 */
public class MymmPay {
	private static MymmPay instance;
	/** 按卡类型(移动、联通、电信)是否已有自己的支付，不再加载咪咕 */
	public boolean[] isloadMiguSo;
	public BaseSDKPayInterface otherbspi;
	public Context appContext;
	private Context context;
	private UmentSDKPay umeng;
	private PayConfig payConfig;

	public static MymmPay getInstance() {
		if (instance == null)
			instance = new MymmPay();
		return instance;
	}

	/**
	 * Only one of the channel SDKs is given; the others are null.
	 */
	public void applicationConfig(Context context, boolean[] isloadMiguSo, BaseSDKPayInterface sdk1,
			BaseSDKPayInterface sdk2, BaseSDKPayInterface sdk3, BaseSDKPayInterface sdk4, UmentSDKPay umeng,
			PayConfig payConfig) {
		this.appContext = context;
		this.isloadMiguSo = isloadMiguSo;
		// The first non-null of sdk1 to sdk4 wins. If all four are null, otherbspi stays null.
		otherbspi = sdk1 != null ? sdk1 : sdk2 != null ? sdk2 : sdk3 != null ? sdk3 : sdk4;
		this.umeng = umeng;
		this.payConfig = payConfig;
	}

	public void init(Context context) {
		this.context = context;
		otherbspi.init(context);
	}

	public void beforeLoadInit(Context context) {
		otherbspi.beforeLoadInit(context);
	}

	public void initApplication() {
		umeng.init(appContext);
	}

	public void payAll(PaySuccessInterface ps, Object obj) {
		// The callback is registered before paying, because a channel SDK may answer inside pay
		// itself, as HWSDKPay does.
		payConfig.setGamePaySuccess(ps);
		otherbspi.pay(context, obj);
	}

	public void toastShow(String msg) {
		// This needs the context from init; appContext is not used here.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void exitGame() {
		otherbspi.exitGame();
		((Activity) context).finish();
	}

	public void onResume() {
		otherbspi.onResume();
	}

	public void onPause() {
		otherbspi.onPause();
	}

	public void onStart() {
		otherbspi.onStart();
	}

	public void onStop() {
		otherbspi.onStop();
	}

	public void onDestroy() {
		otherbspi.onDestroy();
	}

	public void onNewIntentInvoked(Intent intent) {
		otherbspi.onNewIntentInvoked(intent);
	}
}
