/*
 * Serves as the single entry object a host game calls into. init copies the client.p12 certificate
 * from assets into the app's files directory, stores the channel and app credentials in
 * Constants_cj, starts the log and online services when they are not already running, and queues
 * an init request. login, switchAccount and pay register their callback with CallBackManager and
 * then open LoginAct or PayAct, while startPlay and stopGame queue reports. Every network call
 * runs on one static pool of five threads. init is the only method here that sets the Constants_cj
 * credentials, so until it runs they keep their initial values.
 */
package com.soldador.sdk.bean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.soldador.sdk.activity.LoginAct;
import com.soldador.sdk.activity.PayAct;
import com.soldador.sdk.constants.Constants_cj;
import com.soldador.sdk.interfaces.LoginCallback;
import com.soldador.sdk.interfaces.PayCallback;
import com.soldador.sdk.manager.CallBackManager;
import com.soldador.sdk.service.UserOnlineService;
import com.soldador.sdk.util.SoldadorHttpsUtil;
import com.soldador.sdk.util.HttpUtil_treemap;
import com.soldador.sdk.util.LogUtil_android;
import com.soldador.sdk.util.ServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.IOUtils;

public class Soldador {

	/**
	 * Created eagerly when the class loads, so getInstance normally hands back this same object.
	 */
	private static Soldador soldador = new Soldador();
	/**
	 * Five worker threads shared by init, startPlay and stopGame; further requests wait in the
	 * pool's queue, so a slow connection delays later reports.
	 */
	static ExecutorService pool = Executors.newFixedThreadPool(5);
	static boolean serviceisStart = false;
	static boolean logserviceisStart = false;

	private Soldador() {
	}

	public synchronized static Soldador getInstance() {
		if(soldador==null){
			soldador = new Soldador();
		}
		return soldador;
	}

	/**
	 * A failed certificate copy is only printed, so the rest of init still runs; a missing
	 * client.p12 asset reaches here as an IOException from writeFile.
	 */
	public void init(final Activity activity,String channelName,String comId,String comKey,String appName) {
		try {
			//复制P12证书到本地
			writeFile(activity);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// DEBUG is a constant true, so this branch runs on every init, and it is the only place
		// the credentials below are stored.
		if (Constants_cj.DEBUG) {
			try {
				boolean serviceIsRunning = serviceIsRunning(activity,
						LogUtil_android.class.getName());
				// Starting only when the lookup finds no running instance keeps repeated init
				// calls from starting the log service again.
				if (!serviceIsRunning) {
					Log.e("sdkdebug", "log service start");
					Intent intent_log = new Intent(activity,
							LogUtil_android.class);
					activity.startService(intent_log);
				}
				// These assignments come after the log service start, so an exception there skips
				// them and leaves the old values in place.
				Constants_cj.CHANL_NAME=channelName;
				Constants_cj.APP_ID = comId;
				Constants_cj.Appkey = comKey;
				Constants_cj.appName=appName;
				boolean onlineserviceIsRunning = serviceIsRunning(activity,
						UserOnlineService.class.getName());
				if (!onlineserviceIsRunning) {
					// The online state is reset only when a new service is started, so a service
					// that is already running keeps its current state.
					UserOnlineService.userOnlineState = UserOnlineService.userOnlineState_initString;
					Intent intent = new Intent(activity,
							UserOnlineService.class);
					activity.startService(intent);
				}
				// The init request goes to the pool because Android rejects network I/O on the
				// main thread; its result is not used here.
				pool.execute(new Runnable() {
					@Override
					public void run() {
						SoldadorHttpsUtil.connect(activity,
								Constants_cj.V3_INIT_URL,
								HttpUtil_treemap.getInitMap(activity));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Clears the switch-account flag and calls the callback once with null before registering it
	 * and opening LoginAct, with the orientation under the key islandscreen.
	 */
	public void login(Activity activity, boolean isLandScreen,LoginCallback loginCallback) {
		Constants_cj.IS_SWITCH_ACCOUNT = false;
		loginCallback.login(null);
		CallBackManager.addCallBack(loginCallback);
		Intent intent = new Intent(activity, LoginAct.class);
		intent.putExtra("islandscreen", isLandScreen);
		activity.startActivity(intent);
	}

	/**
	 * Same steps as login except that IS_SWITCH_ACCOUNT is set true, which is the only state that
	 * differs between the two calls.
	 */
	public void switchAccount(Activity activity, boolean isLandScreen,LoginCallback loginCallback) {
		Constants_cj.IS_SWITCH_ACCOUNT = true;
		loginCallback.login(null);
		CallBackManager.addCallBack(loginCallback);
		Intent intent = new Intent(activity, LoginAct.class);
		intent.putExtra("islandscreen", isLandScreen);
		activity.startActivity(intent);
	}

	/**
	 * Queues the start report and returns at once; expend is passed through to the parameter map.
	 */
	public void startPlay(final Activity activity,final String expend) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				SoldadorHttpsUtil.connect(activity,
						Constants_cj.V3_START_PLAY_URL,
						HttpUtil_treemap.getStartPlayMap(activity, expend));
			}
		});
	}

	/**
	 * Builds its parameters with the same getStartPlayMap as startPlay; only the URL differs.
	 */
	public void stopGame(final Activity activity,final String expend) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				SoldadorHttpsUtil.connect(activity,
						Constants_cj.V3_STOP_PLAY_URL,
						HttpUtil_treemap.getStartPlayMap(activity, expend));
			}
		});
	}

	/**
	 * The pay callback is registered before PayAct starts, and every order field travels in one
	 * Bundle; the orientation key here is island, not the islandscreen key used for LoginAct.
	 */
	public void pay(Activity activity, boolean isLandScreen, String userid,
			String userName, String productName, String productID,
			int productCount, String orderid, float amount,
			String expend, String notify_url, PayCallback payCallback) {
		CallBackManager.addPayCallback(payCallback);
		Bundle bundle = new Bundle();
		bundle.putBoolean("island", isLandScreen);
		bundle.putString("username", userName);
		bundle.putString("userid", userid);
		bundle.putString("pname", productName);
		bundle.putString("pid", productID);
		bundle.putInt("pcount", productCount);
		bundle.putString("orderid", orderid);
		bundle.putFloat("amount", amount);
		bundle.putString("expend", expend);
		bundle.putString("notify_url", notify_url);
		Intent intent = new Intent(activity, PayAct.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	
	/**
	 * Looks at up to 30 running services and matches className through ServiceUtil; the string
	 * from getServiceClassName is only logged. On newer Android releases getRunningServices
	 * returns only the caller's own services, which still covers both services checked here.
	 */
	private boolean serviceIsRunning(Context context, String className) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> mServiceList = activityManager
				.getRunningServices(30);
		String serviceClassName = ServiceUtil
				.getServiceClassName(mServiceList);
		Log.d("sdkdebug", serviceClassName);
		return ServiceUtil.someServiceIsStart(mServiceList, className);
	}
	/**
	 * The asset stream is opened before the existence check, so a missing asset throws even when a
	 * copy is already on disk.
	 */
	private void writeFile(Context context) throws IOException {
		InputStream inputStream=context.getAssets().open("client.p12");
		File file = context.getFilesDir();
		File cerFile = new File(file + File.separator + "client.p12");
		
		Log.d("sdkdebug", file.toString());
		// 不存在证书文件,就将assets下的证书文件复制到磁盘上
		if (!cerFile.exists()) {
			// Reached only when the file is absent; an existing copy is never replaced, even if
			// the asset changes.
			cerFile.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(cerFile);
			try {
				int copy = IOUtils.copy(inputStream, outputStream);
				Log.e("sdkdebug",copy+"---copystate");
			} catch (IOException e) {
				// 复制中途失败就删掉不完整的证书，下次再复制
				cerFile.delete();
				IOUtils.closeQuietly(inputStream);
				throw e;
			} finally {
				outputStream.close();
			}
		}
		// Closes the input after a successful copy or a skipped one; the failure path closes it
		// before rethrowing.
		inputStream.close();
	}
}
