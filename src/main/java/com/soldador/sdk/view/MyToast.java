/*
 * Builds a Toast that shows the given text in the app's soldador_sdk_toast layout; the caller must
 * still call show.
 */
package com.soldador.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.sdk.util.MyResource;

public class MyToast {

	public static Toast makeToast(Context context, String text, int duration) {
		// The layout and the message TextView are both found by resource name through MyResource.
		View view = LayoutInflater.from(context).inflate(MyResource.getIdByName(context, "layout", "soldador_sdk_toast"), null);
		((TextView) view.findViewById(MyResource.getIdByName(context, "id", "soldador_toast_messageTextView"))).setText(text);
		// A toast made with the constructor has no view until setView is called.
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
