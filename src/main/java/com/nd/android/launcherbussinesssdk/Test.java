/*
 * Debug helpers that query ActivityManager for running tasks to read or log the foreground
 * activity and the task stack.
 */
package com.nd.android.launcherbussinesssdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class Test {

	 public static String getTopActivity(Activity context){
	        String ret = null;

	        ActivityManager aManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Requests at most one task; the list is ordered most recent first, so index 0 is the
	        // foreground task.
	        List<ActivityManager.RunningTaskInfo> runningTaskInfos = aManager.getRunningTasks(1);
	        if(runningTaskInfos != null){
	            ret = runningTaskInfos.get(0).topActivity.toString();
	        }

	        return ret;
	    }
	    
	    public static void exeust(Context context){
	    	
	        ActivityManager.RunningTaskInfo info = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);

	        String shortClassName = info.topActivity.getShortClassName(); // 类名
	        String className = info.topActivity.getClassName(); // 完整类名
	        String packageName = info.topActivity.getPackageName(); // 包名
	       }
	    
	public static void printActivityStack(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager
				.getRunningTasks(10);

		for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
			Log.e("ActivityStackDebug", "id: " + runningTaskInfo.id);
			Log.e("ActivityStackDebug", "description: " + runningTaskInfo.description);
			Log.e("ActivityStackDebug",
					"number of activities: " + runningTaskInfo.numActivities);
			Log.e("ActivityStackDebug", "topActivity: " + runningTaskInfo.topActivity);
			// baseActivity is the activity at the root of the task, while topActivity is the one
			// currently on top.
			Log.e("ActivityStackDebug", "baseActivity: " + runningTaskInfo.baseActivity.toString());
		}

	}
}
