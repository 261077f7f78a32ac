package com.dorvitia.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for Umeng's analytics SDK: init keeps the context, and the online parameters are served
 * from the application's meta-data.
 */
public class UmentSDKPay {
	private static UmentSDKPay instance;
	private Context context;

	public static UmentSDKPay getInstance() {
		if (instance == null)
			instance = new UmentSDKPay();
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/** The online parameter key; null when it is not set. */
	public String getConfigParams(String key) {
		try {
			Bundle params = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return params == null || params.get(key) == null ? null : String.valueOf(params.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
