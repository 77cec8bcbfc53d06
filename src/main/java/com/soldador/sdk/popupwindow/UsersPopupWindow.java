/*
 * Shows the saved account names in a focusable drop-down. Picking a name goes to the listener the
 * caller supplies. Each row's delete icon removes that account from SoldadorDatas and reloads the
 * list. When the last account is deleted, the window closes and sends 70001 to the caller's
 * handler.
 */
package com.soldador.sdk.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.util.MyResource;

/**
 * 用户名输入框下的已保存账号列表
 */
public class UsersPopupWindow extends PopupWindow {
	/**
	 * Replaced on each reload together with the adapter, so a row's position indexes this array.
	 */
	public static String[] userNames;
	private Activity activity;
	private Handler handler;
	private ListView listView;

	public UsersPopupWindow(Activity activity, int width, int height, OnItemClickListener onItemClickListener, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		listView = new ListView(activity);
		listView.setOnItemClickListener(onItemClickListener);
		setContentView(listView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background plus outside touches lets a tap outside the window close it.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setFocusable(true);
		setOutsideTouchable(true);
		showUsers();
	}

	private void showUsers() {
		userNames = SoldadorDatas.getInstance(activity).queryAllUserName();
		// ArrayAdapter writes each name into the given text view inside the row layout.
		listView.setAdapter(new ArrayAdapter<String>(activity, MyResource.getIdByName(activity, "layout", "soldador_sdk_loginusers"),
				MyResource.getIdByName(activity, "id", "soldador_sdk_loginusers_popup_nametv"), userNames) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.findViewById(MyResource.getIdByName(activity, "id", "soldador_sdk_loginusers_popup_deleteimg")).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								// position is captured on each getView call, so a reused row
								// deletes the name it currently shows.
								deleteUser(userNames[position]);
							}
						});
				return view;
			}
		});
	}

	private void deleteUser(String userName) {
		SoldadorDatas.getInstance(activity).delete(userName);
		showUsers();
		// Because the list is reloaded first, this check sees the list after the deletion.
		if (userNames.length == 0) {
			dismiss();
			handler.sendEmptyMessage(70001);
		}
	}
}
