package com.nd.android.launcherbussinesssdk.ad.bean;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.launcherbussinesssdk.ad.loader.ADDataLoader;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;

/***
 * LauncherAD is the launcher ad bean! it is used to show the ad ui in two
 * ways, 'native' and 'list'! showing and the ad data are delegated to its
 * ADDataLoader
 */
public class LauncherAD {
	private ADDataLoader mLoader;

	public LauncherAD(ADDataLoader type) {
		this.mLoader = type;
	}

	/***
	 * show the ad as a ListView item! mainly prepare for the ListView ad
	 * 
	 * @param view
	 *            ListView item which ad attached
	 */
	public void showListData(View view) {
		mLoader.showListData(view);
	}

	/***
	 * Ad needed Data Source bind to give View
	 * 
	 * @param container
	 * @param view
	 */
	public void showNativeData(ViewGroup container, View view) {
		mLoader.showNativeData(container, view);
	}

	/***
	 *extends of custom ads ,to get the app name or ad name 
	 * @return
	 */
	public String getMoboADName() {
		return mLoader.getMoboADName();
	}

	/***
	 * extends of custom ads ,to get the ad description
	 * @return
	 */
	public String getMoboADDescription() {
		return mLoader.getMoboADDescription();
	}

	/***
	 * extends of custom ads ,to get the image url
	 * @return
	 */
	public String getMoboADImage() {
		return mLoader.getMoboADImage();

	}
	/***
	 * extends of custom ads ,to get rate of the ad score 
	 * @return
	 */
	public float getMoboADScore() {
		return mLoader.getMoboADScore();
	}

	/***
	 * extends of custom ads ,to get the ad icon url
	 * @return
	 */
	public String getMoboADIcon() {
		return mLoader.getMoboADIcon();
	}

	/***
	 * extends of custom ads ,to get the ad action
	 * @return
	 */
	public String getMoboADAction() {
		return mLoader.getMoboADAction();
	}

	/***
	 * return the LauncherAD type! {@link ADType}
	 * 
	 * @return
	 */
	public ADType getMoboADType() {
		return mLoader.getMoboADType();
	}

	/**
	 * A constant hash keeps hashing consistent with equals, which compares only names. As a
	 * result, all instances share one hash bucket.
	 */
	@Override
	public int hashCode() {
		return LauncherAD.class.getSimpleName().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Two ads are equal when their names match after trimming; images, type and other data are
		// ignored.
		boolean r = true;
		if (o != this) {
			if (!(o instanceof LauncherAD)) {
				r = false;
			} else {
				LauncherAD ll = (LauncherAD) o;
				if (!ll.getMoboADName().trim().equals(getMoboADName().trim())) {
					r = false;
				}
			}
		}
		return r;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AD:").append("\n");
		sb.append(assertNull(getMoboADName())).append("\n");
		sb.append(assertNull(getMoboADImage())).append("\n");
		sb.append(assertNull(getMoboADIcon())).append("\n");
		sb.append(assertNull(getMoboADDescription())).append("\n");
		// getMoboADType() is dereferenced before assertNull runs, so only its string value is
		// guarded against being empty.
		sb.append(assertNull(getMoboADType().toString()));
		return sb.toString();
	}
	
	/**
	 * Turns a null or empty value into "" so toString never prints "null".
	 */
	private String assertNull(String data) {
		if (TextUtils.isEmpty(data))
			return "";
		return data;
	}
}
