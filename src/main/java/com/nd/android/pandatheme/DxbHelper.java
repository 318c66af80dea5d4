/*
 * Fetches a remote config at most once per 24 hours on a background thread and stores its version
 * and AdMob ad id. When the id changes it posts FINISH_GET_NET_CONFIG on the RxBus, and
 * AdPageActivity reloads its ad. It also writes a DES-encrypted line of time, package and channel
 * to a file, then reads it back for logging.
 */
package com.nd.android.pandatheme;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.themedxb.config.BaseConfig;
import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.net.Doge;
import com.dalneno.themedxb.rxjava.RxBus;
import com.dalneno.themedxb.rxjava.RxEvent;
import com.dalneno.themedxb.util.ChannelUtil;
import com.dalneno.themedxb.util.FileUtil;
import com.dalneno.themedxb.util.StringUtil;
import com.dalneno.themedxb.util.TelephoneUtil;
import com.dalneno.themedxb.util.ThreadUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class DxbHelper {
	
	private static long begin, end;
	
	/**
	 * 请求获取后台配置
	 * @param ctx 上下文 
	 */
	public static void requestConfig(final Context ctx){
		if(ctx == null) return ;
		long lasttime = ConfigPreference.get().getNetConfigLastTime(); 
		long deltaTime = System.currentTimeMillis() - lasttime;
		// 24 × 60 × 60 × 1000 = 86,400,000 ms. A fetch that finished 23 hours ago is therefore
		// skipped.
		if (TelephoneUtil.isNetworkAvailable(ctx) && deltaTime >= 24 * 60 * 60 * 1000) { //超过24小时
			begin = System.currentTimeMillis();
			ThreadUtil.executeMore(new Runnable() {
				@Override
				public void run() {
					// The application context is used so the queued task does not hold the caller.
					requestDxbConfig(ctx.getApplicationContext());
				}
			});
		}
	}
	
	private static void requestDxbConfig(Context ctx){
		try {
			final String COMMON_CONFIGRATION_LINK = "http://config.example/action.ashx/commonaction/4";
			// The local config version is sent as "ver" in the request.
			int localVc = ConfigPreference.get().getDxbConfigVersion();
			Doge.prepare(ctx).url(COMMON_CONFIGRATION_LINK).
			addBodyParameter("paramname", "DxbConfig").
			addBodyParameter("ver", "" + localVc).
			addBodyParameter("defaultvalue", "").
			addBodyParameter("identifier", ctx.getPackageName()).
			build().equeue(new Callback() {

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {
					try {
						String responseJson = response.body().string();
						if (!StringUtil.isEmpty(responseJson)) {
							try {
								JSONObject responseObj = new JSONObject(
										responseJson);
								// getInt throws if "currentversion" is missing. The catch below
								// then skips saving both the id and the version.
								int version = responseObj.getInt("currentversion");
								String configStr = responseObj.optString("defaultvalue");
								// "defaultvalue" holds nested JSON as a string. If it is empty or
								// not an object, parsing throws and is caught.
								JSONObject configObj = new JSONObject(configStr);
								String adMobAdId = configObj.optString("admob_ad_id");
								String orgAdMobAdId = ConfigPreference.get().getAdMobAdId();
								// Only a non-empty id that differs from the stored one is saved
								// and announced. An unchanged id sends no event, so no reload
								// happens.
								if(!TextUtils.isEmpty(adMobAdId) && !adMobAdId.equals(orgAdMobAdId)){
									ConfigPreference.get().setAdMobAdId(adMobAdId);
									RxBus.get().send(RxEvent.FINISH_GET_NET_CONFIG);
								}
								ConfigPreference.get().setDxbConfigVersion(version);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} finally {
						// The fetch time is recorded even when the body is empty or parsing
						// failed, so the next attempt waits 24 hours.
						ConfigPreference.get().setNetConfigLastTime(System.currentTimeMillis());
						end = System.currentTimeMillis();
					}
				}

				@Override
				public void onFailure(Call call, IOException e) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static and synchronized, so writes queued from several threads do not interleave on the
	 * file.
	 */
	private static synchronized void saveDxbInfo2File(Context context){
		if(context == null){
			return;
		}
		try {
			Log.e("dxb", "写入内容:" + Thread.currentThread().getId());
			// Content has the form "millis;package;channel", encrypted with DesUtils before it is
			// written.
			String content = System.currentTimeMillis() + ";" + context.getPackageName() + ";" + ChannelUtil.getChannel(context);
			if(!TextUtils.isEmpty(content)){
				String path = BaseConfig.BASE_DIR+"/"+"info.txt";
				DesUtils des = new DesUtils();
				FileUtil.writeFile(path, des.encrypt(content), false);
			}
			// Reads the file back and decrypts it only to log what was written.
			String fileContent = FileUtil.readFileContent(BaseConfig.BASE_DIR+"/"+"info.txt");
			Log.e("dxb", "写入内容:"+new DesUtils().decrypt(fileContent));
		} catch (Exception e) {
			
		}
	}
	public static void saveDxbInfo2FileInThread(final Context context){
		// Runs the write on a ThreadUtil worker, so the caller does not wait for file I/O.
		ThreadUtil.executeMore(new Runnable() {
			
			@Override
			public void run() {
				saveDxbInfo2File(context);
				Log.e("dxb", "写入内容完成:" + Thread.currentThread().getId());
			}
		});
		
	}
}
