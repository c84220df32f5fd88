// Stand-in for the Alipay SDK's AliPay billing client. No payment service is reached, so every
// payment answers unpaid: a reply in the form PayAcitivity's Result parses, with a resultStatus
// other than the {9000} that PayAcitivity takes as paid.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static final String UNPAID = "resultStatus={4000};memo={支付未完成};result={}";

	/**
	 * Both arguments are ignored and no payment screen appears, unlike the Alipay SDK, which shows
	 * its payment screen.
	 */
	public AliPay(Activity activity, Handler handler) {
	}

	/** Runs on the caller's background thread and returns the unpaid reply for any order. */
	public String pay(String orderInfo) {
		return UNPAID;
	}
}
