/*
 * Hosts the SDK login flow in one fragment container. onCreate fixes the screen orientation from
 * the "islandscreen" extra and finds the container view id by name. It then shows LoginingFragment
 * for the last stored user, or LoginFragment when there is none or Constants_cj.IS_SWITCH_ACCOUNT
 * is set. The static activity field is set in onResume and cleared in onDestroy, so close() can
 * finish the current instance from other code. loginUserinfo turns a server result into a user
 * JSON, stores it on the SoldadorUser singleton and hands it to the registered LoginCallback.
 */
package com.soldador.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.soldador.sdk.bean.SoldadorUser;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.datas.SoldadorDatas;
import com.soldador.sdk.fragment.LoginFragment;
import com.soldador.sdk.fragment.LoginingFragment;
import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.manager.CallBackManager;
import com.soldador.sdk.util.MyResource;
import com.the9.bzhzw.soldador.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAct extends FragmentActivity {
	public static final String TAG = "soldador";
	/**
	 * Created when the instance is built; onCreate uses it to add the first fragment and onKeyDown
	 * reads its back stack count.
	 */
	FragmentManager manager = getSupportFragmentManager();
	FragmentTransaction transaction;
	public static Activity activity;
	public static int contentLayoutId = 0;
	/**
	 * Static, so the value outlives a single instance; defaults to landscape when the intent lacks
	 * the extra.
	 */
	private static boolean isLandScreen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soldador_sdk_containeract);
		Intent intent = getIntent();
		if (intent != null) {
			// Must be set before the calls below, because the overridden setRequestedOrientation
			// ignores its argument and reads this flag.
			isLandScreen = intent.getBooleanExtra("islandscreen", true);
		}
		if (isLandScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Resolved by name through MyResource, then stored in a public static field so it can be
		// read without an instance.
		int id = MyResource.getIdByName(this, "id", "soldador_container_contentlayout");
		contentLayoutId = id;
		logD(contentLayoutId + "------contentLayoutId--------");
		lastUser=getLastUser();
		logD("lastuser:"+lastUser);
			// Only LoginFragment goes on the back stack, which leaves exactly one entry on the
			// manual path and none on the auto-login path; onKeyDown relies on that count.
			if (lastUser != null && !Constants_cj.IS_SWITCH_ACCOUNT) {
				transaction = manager.beginTransaction();
				transaction.add(id, new LoginingFragment(lastUser));
				transaction.commit();
			} else {
				transaction = manager.beginTransaction();
				transaction.add(id, new LoginFragment());
				transaction.addToBackStack(null);
				transaction.commit();
			}
	}

	protected String[] getUsers() {
		return SoldadorDatas.getInstance(this).queryAllUserName();
	}


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};
	private String lastUser = null;

	@Override
	protected void onDestroy() {
		// Resets this static flag on LoginingFragment every time the activity is destroyed.
		LoginingFragment.clickChangeuserBtn = true;
		// Clears the static reference only if it still points here, so a newer instance that has
		// already resumed keeps its reference.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onResume() {
		activity = LoginAct.this;
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	public void finish() {
		super.finish();
	}

	public int getChangingConfigurations() {
		return super.getChangingConfigurations();
	}

	/**
	 * The requested value is discarded, so every caller gets landscape or portrait according to
	 * isLandScreen.
	 */
	public void setRequestedOrientation(int requestedOrientation) {
		if (isLandScreen) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public int getRequestedOrientation() {
		return super.getRequestedOrientation();
	}

	/**
	 * Example: {"uid":"42","uname":"bob"} gives the callback {"user":{"id":"42","name":"bob"}}. A
	 * missing key or invalid JSON gives login(null). With no callback registered nothing runs, and
	 * SoldadorUser is not updated.
	 */
	public static void loginUserinfo(String result) {
		LoginCallback loginCallback = CallBackManager.getLoginCallback();
		if (loginCallback != null) {
			try {
				JSONObject object = new JSONObject(result);
				if (object.has("uname") && object.has("uid")) {
					JSONObject suser = new JSONObject();
					suser.put("id", object.getString("uid"));
					suser.put("name", object.getString("uname"));
					SoldadorUser.getInstance().setUserId(object.getString("uid"));
					SoldadorUser.getInstance().setUserName(object.getString("uname"));
					JSONObject obj = new JSONObject();
					obj.put("user", suser);
					loginCallback.login(obj.toString());
				} else {
					loginCallback.login(null);
				}
			} catch (JSONException e) {
				loginCallback.login(null);
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Any exception from the query is swallowed and null is returned, which makes onCreate show
	 * the manual login form.
	 */
	protected String getLastUser() {
		String username = null;
		try {
			username = SoldadorDatas.getInstance(LoginAct.this).queryLastUserName();
		} catch (Exception e) {
		}
		return username;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With the single LoginFragment entry, Back finishes the activity instead of popping
			// to an empty container; on the auto-login path the count is 0, so default handling
			// applies.
			if (manager.getBackStackEntryCount() == 1) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
	private void logD(String msg) {
		Log.d("mao", "" + msg);
	}
	public static void close() {
		// Does nothing when no instance is resumed or the referenced one is already finishing.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
