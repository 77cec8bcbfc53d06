/*
 * A Dialog themed with the soldador_ProgressDialog style that shows a message in the
 * soldador_sdk_dialog_progress layout.
 */
package com.soldador.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.soldador.sdk.util.MyResource;

public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context, MyResource.getIdByName(context, "style", "soldador_ProgressDialog"));
		// The content view must be set before findViewById, or the message view is not found.
		setContentView(MyResource.getIdByName(context, "layout", "soldador_sdk_dialog_progress"));
		((TextView) findViewById(MyResource.getIdByName(context, "id", "soldador_messageTextView"))).setText(message);
		// When cancelable is false, the back key does not dismiss the dialog.
		setCancelable(cancelable);
	}
}
