package com.dorvitia.tool;

import android.app.Activity;
import android.os.Bundle;

import com.dorvitia.tool.newview.DefineLoadingView;

/**
 * The launcher: shows the loading screen, which hands on to the MiGu SDK or to logoActJkzg.
 */
public class logoAct extends Activity {
	/** 是否加载咪咕 */
	private static boolean loadMiGu;

	public static void setLoadMiGu(boolean load) {
		loadMiGu = load;
	}

	public static boolean isLoadMiGu() {
		return loadMiGu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new DefineLoadingView(this));
	}
}
