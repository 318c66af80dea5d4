/*
 * Reports whether an app name contains any keyword from a fixed multilingual list, matching
 * substrings after lower-casing the name.
 */
package com.nd.android.launcherbussinesssdk.ad.util;

import com.dalneno.themedxb.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BlackAPPFilterUtil {

	private static List<String> blackList;
	
	public static boolean isBlackListApps(String name)
	{
		boolean isBlackListApps = false;

		// An empty name returns false without building the list.
		if (StringUtil.isEmpty(name)) {
			return isBlackListApps;
		}
		// The list is built once, on the first non-empty call, and kept for the life of the class.
		if(blackList == null)
		{
			blackList = new ArrayList<String>();
			blackList.add("桌面");
			blackList.add("主题");
			blackList.add("壁纸");
			blackList.add("消息提醒");
			blackList.add("apus");
			blackList.add("solo");
			blackList.add("hola");
			blackList.add("nova");
			blackList.add("launcher");
			blackList.add("keyboard");
			blackList.add("theme");
			blackList.add("wallpaper");
			blackList.add("ランチャ");
			blackList.add("テーマ");
			blackList.add("壁紙");
			blackList.add("tema");
			blackList.add("thema");
			blackList.add("tapete");
			blackList.add("قاذفة");
			blackList.add("ثيمات");
			blackList.add("خلفيات");
			blackList.add("लांचर");
			blackList.add("विषय");
			blackList.add("वॉलपेपर");			
		}
		// Lower-casing lets "Launcher" match "launcher". Entries in scripts without case match as
		// written.
		String nameStr = name.toLowerCase();
		for(int index = 0; index < blackList.size() ; index++)
		{
			// Substring test: "Go Launcher EX" becomes "go launcher ex", which contains
			// "launcher", so the result is true.
			if(nameStr.contains(blackList.get(index)))
			{
				isBlackListApps = true;
				break;
			}
		}
		return isBlackListApps;
	}
}
