/*
 * Every getter rereads the application's meta-data through the context that MymmPay keeps, so
 * MymmPay.applicationConfig must have set appContext before any call. When the manifest declares
 * no meta-data, an empty Bundle stands in, so each absent key gives its getter's default: 0,
 * false, null or the string given. The first-launch flag lives in the "message" preferences.
 * sdkKind is filled from an online parameter of UmentSDKPay.
 */
package com.dorvitia.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel settings, read from the application's meta-data.
 */
public class MessageUtil {
	private static MessageUtil instance;
	/** 友盟在线参数 sdkKind */
	public String sdkKind = "0";

	public static MessageUtil getInstance() {
		if (instance == null)
			instance = new MessageUtil();
		return instance;
	}

	private Context context() {
		return MymmPay.getInstance().appContext;
	}

	private Bundle metaData() {
		try {
			Bundle b = context().getPackageManager().getApplicationInfo(context().getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the manifest declares none, and the empty Bundle keeps the
			// getters free of null checks.
			return b == null ? new Bundle() : b;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public int getLoadType() {
		return metaData().getInt("loadType");
	}

	public int getLibKind() {
		return metaData().getInt("libKind");
	}

	public String getOnlineNumName() {
		return metaData().getString("onlineNumName", "EMPTY");
	}

	/** 咪咕渠道 */
	public boolean isQDMG() {
		return metaData().getBoolean("isQDMG");
	}

	public String getServerUrl() {
		return metaData().getString("serverUrl");
	}

	/** 第一次启动时为true */
	public boolean getIsFirstTime() {
		SharedPreferences sp = context().getSharedPreferences("message", Context.MODE_PRIVATE);
		boolean first = sp.getBoolean("isFirstTime", true);
		// False is written before returning, so only the very first call on a device ever sees
		// true; even a second call in the same launch gets false.
		sp.edit().putBoolean("isFirstTime", false).apply();
		return first;
	}

	/** 向服务器取号 */
	public void dealApplicationHttpMesssage(Context context) {
		// The context argument is not used. The number arrives later, on HttpUtil's num and
		// hasTakeNum fields, from a background thread.
		HttpUtil.getInstance().takeNum();
	}

	public void initUm() {
		String kind = UmentSDKPay.getInstance().getConfigParams("sdkKind");
		sdkKind = kind == null ? "0" : kind;
	}

	public String getSdkKind() {
		return sdkKind;
	}
}
