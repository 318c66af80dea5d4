/*
 * Builds the fallback ads shown from local data. Each load reads ad entries saved as JSON in
 * app-private storage and adds one fixed launcher promotion whose title, action and image depend
 * on whether that launcher is installed. It then shuffles the combined list and wraps each entry
 * in a CustomADLoader inside a LauncherAD. Both public loaders clear and refill the same static
 * list, so its contents reflect only the latest load.
 */
package com.nd.android.launcherbussinesssdk.ad.server;

import android.content.Context;

import com.dalneno.themedxb.business.R;
import com.dalneno.themedxb.util.StringUtil;
import com.dalneno.themedxb.util.TelephoneUtil;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsResource;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.CustomAD;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.callback.BaseCallBackWrapper;
import com.nd.android.launcherbussinesssdk.ad.loader.CustomADLoader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用广告数据类转换辅助类
 */
public class CustomADDefaultDataConvert {
    private static final String LAUNCHER_LINK_GP = "https://play.google.com/store/apps/details?id=com.dalneno.android.launcher91&referrer=utm_source%3DTheme";
    /**
     * Name of the app-private file that readADStrategyFile reads and saveDefaultADs writes.
     */
    private static final String CUSTOMEAD_DEFAULT_DATA = "adscustom.json";

    /**
     * Shared by both load methods. Every load fills it anew from the saved file and the launcher
     * entry, so it is never empty after a load.
     */
    private static List<CustomAD> mDefaultList = new ArrayList<>();

    /**
     * 读取本地默认的Ad数据
     */
    public static Set<LauncherAD> loadDefaultADs(Context context, BaseCallBackWrapper callback) {
        // Every call rebuilds the list from the saved file and a launcher entry that follows its
        // current install state.
        mDefaultList.clear();
        mDefaultList.addAll(assembleDefaultADs(context));
        mDefaultList.add(assemble91Launcher(context));

        // Shuffling before wrapping sets the display order; a list holding only the launcher entry
        // stays as it is.
        shuffle(mDefaultList);

        Iterator<CustomAD> iterator = mDefaultList.iterator();
        // LinkedHashSet keeps the shuffled order when the set is iterated.
        Set<LauncherAD> ads = new LinkedHashSet<>();
        while (iterator.hasNext()) {
            ads.add(new LauncherAD(new CustomADLoader(iterator.next(), callback, context)));
        }

        return ads;
    }

    /**
     * 读取本地默认的Ad数据
     */
    public static LauncherAD loadDefaultAD(Context context, BaseCallBackWrapper callback) {
        // Same rebuild as loadDefaultADs, but only the first entry after shuffling is wrapped and
        // returned.
        mDefaultList.clear();
        mDefaultList.addAll(assembleDefaultADs(context));
        mDefaultList.add(assemble91Launcher(context));

        shuffle(mDefaultList);

        // Index 0 always exists because the launcher entry is added on every load, even when the
        // saved file yields nothing.
        return new LauncherAD(new CustomADLoader(mDefaultList.get(0), callback, context));
    }

    /**
     * Writes the beans as a "customADs" array using the same keys that assembleDefaultADs reads
     * back, and replaces the file. A bean that fails to serialise is skipped; a write failure is
     * printed and not passed to the caller.
     */
    private static void saveDefaultADs(Context ctx, List<CustomAD> beans) {
        JSONArray jsonArray = new JSONArray();
        JSONObject obj = new JSONObject();
        for (int i = 0; i < beans.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("mAction", beans.get(i).mAction);
                json.put("mDesc", beans.get(i).mDesc);
                json.put("mIcon", beans.get(i).mIcon);
                json.put("mImage", beans.get(i).mImage);
                json.put("mLinkUrl", beans.get(i).mLinkUrl);
                json.put("mScore", beans.get(i).mScore);
                json.put("mTitle", beans.get(i).mTitle);
                json.put("mCustomSourceId", beans.get(i).mCustomSourceId);
                json.put("mResourceId", beans.get(i).mResourceId);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            obj.put("customADs", jsonArray);
            FileOutputStream fout = ctx.openFileOutput(CUSTOMEAD_DEFAULT_DATA, Context.MODE_PRIVATE);
            byte[] bytes = obj.toString().getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<CustomAD> assembleDefaultADs(Context ctx) {
        String jsonString = readADStrategyFile(ctx);
        List<CustomAD> bList = new ArrayList<>();
        JSONObject jsonObj;
        // A missing or unreadable file gives an empty string, so an empty list is returned and
        // only the launcher entry gets loaded.
        if (!StringUtil.isEmpty(jsonString)) {
            try {
                jsonObj = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObj.getJSONArray("customADs");
                // A JSONException ends the loop; entries parsed before it are still returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    CustomAD userBean = new CustomAD();
                    // optString gives an empty string and optInt gives zero for absent keys, so an
                    // entry with missing fields still loads.
                    userBean.mLinkUrl = object.optString("mLinkUrl");
                    userBean.mTitle = object.optString("mTitle");
                    userBean.mImage = object.optString("mImage");
                    userBean.mDesc = object.optString("mDesc");
                    userBean.mAction = object.optString("mAction");
                    userBean.mScore = (float) object.optDouble("mScore", 0);
                    userBean.mIcon = object.optString("mIcon");
                    userBean.mResourceId = object.optInt("mResourceId");
                    userBean.mCustomSourceId = object.optInt("mCustomSourceId");
                    bList.add(userBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bList;
    }

    private static CustomAD assemble91Launcher(Context context) {
        CustomAD ad = new CustomAD();
        ad.mCustomSourceId = BussinessAnalyticsSource.CUSTOM_EDITOR_AD_SOURCE_ID;
        ad.mResourceId = BussinessAnalyticsResource.PRODUCT_SELF_RESOURCE_ID;
        ad.mScore = 5.0f;
        ad.mLinkUrl = LAUNCHER_LINK_GP;

        // Install state chooses the variant: when the launcher is installed, the action is an
        // interaction label; otherwise the action is empty and a different title and image are
        // used.
        if (TelephoneUtil.isApkInstalled(context, "com.dalneno.android.launcher91")) {
            ad.mTitle = context.getString(R.string.default_91launcher_ad_title);
            ad.mAction = context.getApplicationContext().getResources().getString(R.string.business_product_default_interaction_label);
            ad.mImage = "http://res.91launcher.com/Picture/2017/02/21/587bd2703c7746a3b9e627e82d497b3d.jpg";
        } else {
            ad.mTitle = context.getString(R.string.default_91launcher_ad_title_91Launcher);
            ad.mAction = "";
            ad.mImage = "http://img.91launcher.com/2017/5/22/a33157d54d7d48819f859799984ccf92.png";
        }

        // Description and icon are the same in both install states.
        ad.mDesc = context.getApplicationContext().getResources().getString(R.string.business_product_default_desc);
        ad.mIcon = "http://res.91launcher.com/Picture/2017/02/21/911b5ce0ab1f4acaadbb45d5a152365f.png";

        return ad;
    }

    /**
     * 乱序辅助方法
     *
     * @param list 原数据
     */
    private static <T> void shuffle(List<T> list) {
        int temp_idx = 0;
        T temp_data;
        int rand_max = 0;

        if (list != null) {
            // The seed comes from the clock, so two calls in the same millisecond give the same
            // order.
            Random rand = new Random(System.currentTimeMillis());
            for (int i = 0; i < list.size() - 1; ++i) {
                // 只从i之后的位置中选取交换目标
                rand_max = list.size() - i - 1;
                // temp_idx always lies in i+1..size-1, so each slot is swapped with a later one.
                // Example with three items: at i=0, rand_max=2, so temp_idx is 1 or 2; at i=1,
                // rand_max=1, nextInt(1) is 0, so temp_idx is 2. The loop never runs for sizes 0
                // or 1, and rand_max is at least 1, so nextInt never gets zero.
                temp_idx = rand.nextInt(rand_max) + i + 1;

                // 交换temp_idx和i的值
                temp_data = list.get(i);
                list.set(i, list.get(temp_idx));
                list.set(temp_idx, temp_data);
            }
        }
    }

    private static String readADStrategyFile(Context context) {
        String res = "";
        try {
            FileInputStream fin = context.openFileInput(CUSTOMEAD_DEFAULT_DATA);
            // available() sizes the buffer, one read fills it, and the bytes are decoded as UTF-8.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
