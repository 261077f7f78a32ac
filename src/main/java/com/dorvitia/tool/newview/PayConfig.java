package com.dorvitia.tool.newview;

import com.dorvitia.mypay.PaySuccessInterface;

/**
 * The channel SDK's success target: relays each pay result to the game's callback registered by
 * MymmPay.payAll.
 */
public class PayConfig implements PaySuccessInterface {
	private static PayConfig instance;
	private PaySuccessInterface gamePaySuccess;

	public static PayConfig getInstance() {
		if (instance == null)
			instance = new PayConfig();
		return instance;
	}

	public void setGamePaySuccess(PaySuccessInterface ps) {
		gamePaySuccess = ps;
	}

	public void paySuccess(Object obj) {
		gamePaySuccess.paySuccess(obj);
	}

	public void payFail(Object obj) {
		gamePaySuccess.payFail(obj);
	}
}
