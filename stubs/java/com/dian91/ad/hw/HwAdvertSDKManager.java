package com.dian91.ad.hw;

import android.content.Context;
import android.util.Log;

import com.dian91.ad.AdvertSDKManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's advert SDK's ad service. No network: a positive ad position gets three
 * ads made from the position, any other none. The show, click and download events are kept in
 * EVENTS and logged.
 */
public class HwAdvertSDKManager {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static List<AdvertSDKManager.AdvertInfo> getAdvertInfos(Context ctx, String position, String country, String channel) {
        List<AdvertSDKManager.AdvertInfo> infos = new ArrayList<>();
        int pos;
        try {
            pos = Integer.parseInt(position);
        } catch (NumberFormatException e) {
            return infos;
        }
        for (int i = 1; pos > 0 && i <= 3; i++) {
            AdvertSDKManager.AdvertInfo info = new AdvertSDKManager.AdvertInfo();
            info.id = pos * 100 + i;
            info.name = "Advert " + info.id;
            info.desc = "Advert " + i + " of position " + pos + " (" + country + ", " + channel + ")";
            info.rate = "4.5";
            info.picUrl = "";
            info.iconUrl = "";
            info.actionIntent = "https://play.google.com/store/apps/details?id=com.example.advert" + info.id;
            info.sourceId = 1;
            infos.add(info);
        }
        return infos;
    }

    public static void submitShowEvent(Context ctx, AdvertSDKManager.AdvertInfo info) {
        keep("show", info, "");
    }

    public static void submitClickEvent(Context ctx, AdvertSDKManager.AdvertInfo info) {
        keep("click", info, "");
    }

    public static void submitStartDownloadEvent(Context ctx, AdvertSDKManager.AdvertInfo info, String extra) {
        keep("start_download", info, extra);
    }

    public static void submitFinishDownloadEvent(Context ctx, AdvertSDKManager.AdvertInfo info, String extra) {
        keep("finish_download", info, extra);
    }

    private static void keep(String event, AdvertSDKManager.AdvertInfo info, String extra) {
        String record = event + ":" + (info == null ? "null" : String.valueOf(info.id)) + extra;
        EVENTS.add(record);
        Log.d("HwAdvertSDKManager", record);
    }
}
