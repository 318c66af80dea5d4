/*
 * Checks a server for a newer app version and sends the user to the store page for it.
 * doUpgradeSync drives the flow off the main thread: checkUpgradeAsyn calls
 * getVersionInfoFromServer, which saves the raw JSON reply in ConfigPreference, and
 * checkUpgradeSyn then reads that saved JSON back to compare version codes. The saved string is
 * the state shared between the fetch and every later check, and getSPVersionInfo parses the same
 * string to pick the package to open in the store.
 */
package com.dalneno.themedxb.util.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.net.Doge;
import com.dalneno.themedxb.util.SystemUtil;
import com.dalneno.themedxb.util.TelephoneUtil;
import com.dalneno.themedxb.util.ThreadUtil;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * app升级相关工具
 */
public class UpgradeUtil {

    private static final String TAG = "UpgradeUtil";

    public static final int CODE_UPDATE = 1;
    public static final int CODE_NO_UPDATE = 0;
    public static final int CODE_NETWORK_ERR = -1;
    public static final int CODE_UNKWON_ERR = -2;

    /**
     * 跳到应用商店页面
     */
    public static void gotoAppStore(final Context context, final String pkg) {
        // A null context or an empty package logs and returns without opening anything.
        if (context == null || TextUtils.isEmpty(pkg)) {
            Log.e(TAG, "cannot go to app store be cause of null context!");
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                    + pkg));
            SystemUtil.startActivitySafely(context,intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting the https intent throws, the market scheme is tried instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            SystemUtil.startActivitySafely(context,intent);
        }
    }

    /**
     * return 返回错误码
     */
    public static int checkUpgradeAsyn(Context context) {

        // Network work is refused on the main thread and reported as CODE_UNKWON_ERR.
        if (ThreadUtil.isInMainThread()) {
            Log.e(TAG, "cannot check upgrade on main thread!");
            return CODE_UNKWON_ERR;
        }

        Response res = getVersionInfoFromServer(context);
        if (null != res && res.isSuccessful()) {
            // The decision uses the JSON that getVersionInfoFromServer just saved, not this
            // response, whose body has already been read.
            return checkUpgradeSyn(context);
        } else {
            return CODE_NETWORK_ERR;
        }
    }

    /**
     * 比较版本号大小的方法，更新错误码
     */
    public static int checkUpgradeSyn(Context context) {

        // Stays CODE_UNKWON_ERR only for a null context; otherwise it starts at CODE_NO_UPDATE,
        // which is also the result for missing or malformed saved JSON.
        int ret = CODE_UNKWON_ERR;

        if (null == context) {
            return ret;
        } else {
            ret = CODE_NO_UPDATE;
        }

        try {
            String verionInfo = ConfigPreference.get().getVersionUpgradeInfo();
            if (!TextUtils.isEmpty(verionInfo)) {
                JSONObject json = new JSONObject(verionInfo);
                VersionInfo versionInfo = jsonToVersionInfo(json);
                // Example: code 1 with installed version code 10 and vc 12 gives CODE_UPDATE; vc
                // 10, or code 0, gives CODE_NO_UPDATE.
                if (versionInfo.code == 1) {
                    if (TelephoneUtil.getVersionCode(context, context.getPackageName()) < versionInfo.vercode) {
                        ret = CODE_UPDATE;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static boolean doUpgradeSync(Context context) {

        boolean handleUpgradeMsg = false;

        // On the main thread nothing is checked and false is returned.
        if (ThreadUtil.isInMainThread()) {
            Log.e(TAG, "cannot check upgrade on main thread!");
        } else {

            int upgradeErr = checkUpgradeAsyn(context);

            //check完之后若发现有更新，则马上跳转到应用商店
            if (upgradeErr == CODE_UPDATE) {

                // Reads the same saved JSON again; if it cannot be parsed the store is not opened,
                // yet true is still returned.
                VersionInfo verionInfo = getSPVersionInfo();
                if (null != verionInfo) {
                    if (!TextUtils.isEmpty(verionInfo.new_identifier)) {
                        gotoAppStore(context, verionInfo.new_identifier);
                    } else {
                        // Falls back to this app's own package when no new_identifier is given.
                        gotoAppStore(context, context.getPackageName());
                    }
                }

                handleUpgradeMsg = true;
            }
        }

        return handleUpgradeMsg;
    }

    //与服务器同步获取升级信息，并保存到本地
    private static Response getVersionInfoFromServer(Context context){

        String url = "http://upgrade.example/action.ashx/distributeaction/3008";

        // Blocking request that sends this app's package and installed version code along with
        // fixed channel, config name and rule values.
        Response response = Doge.prepare(context)
                .url(url)
                .addBodyParameter("channel", 1)
                .addBodyParameter("vc", TelephoneUtil.getVersionCode(context, context.getPackageName()))
                .addBodyParameter("identifier", context.getPackageName())
                .addBodyParameter("configName", "UpgradePhotoMaker")
                .addBodyParameter("newRule", 1)
                .build()
                .execute();

        if (null != response) {
            //saveVersionUpgradeInfo
            try{
                // An OkHttp body can be read only once, so it is saved here for later checks; it
                // is saved whenever a response exists, whatever its status.
                String res = response.body().string();
                // An empty body keeps the previously saved info, which checkUpgradeSyn then reads.
                if (!TextUtils.isEmpty(res)) {
                    ConfigPreference.get().setVersionUpgradeInfo(res);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    public static VersionInfo getSPVersionInfo(){

        // Returns null when nothing is saved or the saved text is not valid JSON.
        try {
            String verionInfo = ConfigPreference.get().getVersionUpgradeInfo();
            if (!TextUtils.isEmpty(verionInfo)) {
                JSONObject json = new JSONObject(verionInfo);
                return  jsonToVersionInfo(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static VersionInfo jsonToVersionInfo(JSONObject versionInfo){

        if(versionInfo == null){
            return null;
        }
        // optInt and optString do not throw on missing keys; they yield 0 and an empty string, so
        // a reply without code counts as no update. The keys vc and msg map to vercode and
        // errormsg.
        VersionInfo info = new VersionInfo();

		/* -- 聚合升级接口服务端使用的的字符  --*/
        // "new_identifier":  通过google可下载的包名
        // "new_vername":     待升级的app正式名
        // "new_url":         未知作用
        // "new_desc":        待升级版本的升级说明
        // "new_app_name":    待更新版本的app名称 显示在升级弹框的标题中
        //
        // "new_icon":        待更新版本的app的icon名称（agent服务器上）
		/*----------------------------------------*/

        info.code = versionInfo.optInt("code");
        info.downtype = versionInfo.optInt("downtype");
        info.vername = versionInfo.optString("vername");
        info.vercode = versionInfo.optInt("vc");
        info.url = versionInfo.optString("url");
        info.errormsg = versionInfo.optString("msg");
        info.identifier = versionInfo.optString("identifier");

        info.new_identifier = versionInfo.optString("new_identifier");
        info.new_vername = versionInfo.optString("new_vername");
        info.new_url = versionInfo.optString("new_url");
        info.new_icon = versionInfo.optString("new_icon");
        info.new_desc = versionInfo.optString("new_desc");
        info.new_app_name = versionInfo.optString("new_app_name");

        return info;
    }


    /**
     * Plain holder filled only by jsonToVersionInfo, with one field per reply key.
     */
    public static final class VersionInfo {

        public int code;         // 接口状态值
        public int downtype;
        public String vername;
        public int vercode;
        public String url;
        public String errormsg;
        public String identifier;

        public String new_identifier;
        public String new_vername;
        public String new_url;
        public String new_icon;
        public String new_desc;
        public String new_app_name;
    }


}
