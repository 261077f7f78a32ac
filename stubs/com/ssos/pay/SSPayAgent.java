package com.ssos.pay;

import android.content.Context;

/**
 * Stand-in for the ssos pay agent: keeps the application's context.
 */
public class SSPayAgent {
	public static Context context;

	public static void initApplication(Context context) {
		SSPayAgent.context = context;
	}
}
