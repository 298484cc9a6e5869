/*
 * Registers the device with a server once. register checks a SharedPreferences flag; if it is not
 * set, it reads pdid and csid from manifest meta-data, collects IMEI, MAC, model and version code,
 * and posts them from a background thread. uploadData maps the reply body to a code and sends it
 * to registerHandler, which sets the flag only for codes 0 and 1, so any other outcome retries on
 * the next register call. registerHandler is created at construction, so the object must be built
 * on a thread with a Looper.
 */
package com.stone.charge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UserInfoRegister {

	private Context context;
	private TelephonyManager tm;
	PackageManager pm;

	public UserInfoRegister(Context context) {
		this.context = context;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		pm = context.getPackageManager();
	}

	public void register() {
		if (!check()) {
			ApplicationInfo applicationInfo;
			try {
				// If the package cannot be found, the method returns without registering and
				// without setting the flag.
				applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				return;
			}
			String pdid = applicationInfo.metaData.getString("pdid");
			String csid = applicationInfo.metaData.getString("csid");
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mei", getIMEI()));
			params.add(new BasicNameValuePair("mac", getMAC()));
			// Spaces are removed from the model, so "Pixel 7" is sent as "Pixel7".
			params.add(new BasicNameValuePair("ptid", Build.MODEL.replace(" ", "")));
			params.add(new BasicNameValuePair("pdid", pdid));
			params.add(new BasicNameValuePair("csid", csid));
			params.add(new BasicNameValuePair("vcd", getPFVersionCode()));
			// The POST runs on its own thread because Android rejects network calls on the main
			// thread.
			new Thread() {
				@Override
				public void run() {
					uploadData("https://www.register.example:7079/appreg.ashx", params, registerHandler);
				}
			}.start();
		}
	}

	private Handler registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Codes 0 and 1 come from reply bodies "200" and "201" in uploadData.
			if (msg.what == 0 || msg.what == 1) {// 注册成功或已注册过
				setRegister();
			}
		}
	};

	private void setRegister() {
		SharedPreferences pre = context.getSharedPreferences("user_register_info", Context.MODE_PRIVATE);
		// commit writes synchronously, so check sees the flag right away.
		pre.edit().putInt("isRegister", 1).commit();
	}

	private boolean check() {
		SharedPreferences pre = context.getSharedPreferences("user_register_info", Context.MODE_PRIVATE);
		// -1 is the default when the flag was never written, so it reads as unregistered.
		int registerState = pre.getInt("isRegister", -1);
		return registerState == 1;
	}

	private String getIMEI() {
		try {
			// When the permission is refused, null is returned and registration proceeds without
			// an IMEI.
			return tm.getDeviceId();
		} catch (SecurityException e) {// 无权读取 IMEI 时(如 Android 10 起)不带 IMEI 注册
			return null;
		}
	}

	private String getMAC() {
		WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifi_service.getConnectionInfo();
		String mac = wifiinfo.getMacAddress();
		if (mac != null) {
			// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
			mac = mac.replace(":", "");
		}
		return mac;
	}

	private String getPFVersionCode() {
		int appVersionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersionCode = info.versionCode; // 获取版本号
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package leaves the value as "0".
		return Integer.toString(appVersionCode);
	}

	/**
	 * 用于自动注册用户
	 */
	private void uploadData(String url, List<NameValuePair> params, Handler handler) {
		// -1 stays when the HTTP status is not 200 or the request throws; registerHandler ignores
		// it.
		int responseCode = -1;
		HttpPost request = new HttpPost(url);
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			try {
				HttpResponse response = new DefaultHttpClient().execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String reString = EntityUtils.toString(response.getEntity());
					// The whole body must match exactly: "200"→0, "201"→1, "202"→2, "204"→3; any
					// other text, including extra whitespace, gives 4.
					if (reString.equals("200")) {
						responseCode = 0;
					} else if (reString.equals("201")) {
						responseCode = 1;
					} else if (reString.equals("202")) {
						responseCode = 2;
					} else if (reString.equals("204")) {
						responseCode = 3;
					} else {
						Log.d("HttpUtility", "未定义异常--------------->" + reString);
						responseCode = 4;
					}
				} else {
					Log.d("HttpUtility", "Error Response: " + response.getStatusLine().toString());
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The code is delivered on the handler's own thread, so setRegister runs there and not on
		// this worker thread.
		handler.sendEmptyMessage(responseCode);
	}

}
