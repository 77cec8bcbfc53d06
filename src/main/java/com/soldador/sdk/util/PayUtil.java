/*
 * Starts a MktPayment screen for result with request code 100, and mo9Pay checks the returned
 * codes. mo9Pay reports success only when the request code is 100 and the result code is 10. The
 * other two payment methods always return false.
 */
package com.soldador.sdk.util;

import android.app.Activity;
import android.content.Intent;

import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

public class PayUtil {
	public static final int PayMent = 8001;
	
	/**
	 * 易宝支付
	 * @return
	 */
	public static boolean yibaoPay(){
		return false;
	}
	
	/**
	 * 阿里支付
	 * @return
	 */
	public static boolean aliPay(){
		return false;
	}
	
	/**
	 * 使用默认支付，即魔币
	 * @param requestCode
	 * @param resultCode
	 * @return
	 */
	public static boolean mo9Pay(int requestCode, int resultCode){
		// Example: requestCode 100 with resultCode 10 gives true, while requestCode 100 with
		// resultCode 0 gives false.
		if (requestCode == 100 && resultCode == 10) { // 根据商户自定义的请求代码和返回代码判断。// 支付成功
			return true;
		}
		return false;
	}
	
	/**
	 * 调用魔币支付方式
	 * @param activity
	 * @param url
	 */
	public static void toMo9Pay(Activity activity,String url) {
		MktPluginSetting provider = new MktPluginSetting(
				url);
		Intent intent = new Intent();// 创建一个Intent实例
		intent.setClass(activity, MktPayment.class);
		intent.putExtra("mokredit_android",
				provider);// 初始化支付对象，并使用intent传递到支付界面
		// The request code 100 here must match the value that mo9Pay compares against.
		activity.startActivityForResult(intent, 100);// 启动（start）支付界面，当支付完成或者关闭支付界面后，onActivityResult()方法将被调用。
	}
	
}
