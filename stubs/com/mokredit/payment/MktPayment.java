// Stand-in for the mo9 payment plug-in's activity: it pays nothing and answers unpaid, unless a
// test's own call to setPaid(true) makes it answer paid (result code 10).
package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;

public class MktPayment extends Activity {
	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paid ? 10 : RESULT_CANCELED);
		finish();
	}
}
