/*
 * Main screen of the theme app: a pager of three preview drawables, an apply/install button and
 * one native ad slot. onCreate may start a loading screen, then registers a package receiver,
 * wires views, loads an ad and subscribes to an event bus so the ad reloads when remote config
 * finishes; onDestroy releases the receiver and subscription. The ad callback hands results to
 * refreshAd, which shows one of three ad layouts by source and image. The static exit and openGp
 * flags are read and cleared in onResume, so other screens can ask this activity to finish or open
 * the ad page when it next returns to the foreground.
 */
package com.nd.android.pandatheme;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.batsdk.BatSDK;
import com.dalneno.themedxb.R;
import com.dalneno.themedxb.analytics.HiAnalytics;
import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.rxjava.RxBus;
import com.dalneno.themedxb.rxjava.RxEvent;
import com.dalneno.themedxb.util.ScreenUtil;
import com.dalneno.themedxb.util.SystemUtil;
import com.dalneno.themedxb.util.TelephoneUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.pandatheme.view.IndicatorView;
import com.nd.android.pandatheme.view.WrapContentHeightViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PandaThemeActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Cleared in onResume before finish is called, so one request finishes the activity once.
	 */
	public static boolean	exit	= false;
	/**
	 * Acted on and cleared in onResume only while HIDE_AD is not "1"; otherwise it stays set.
	 */
	public static boolean	openGp				= false;

	private TextView				top_left_tv;

	private RelativeLayout			viewpager_ll;
	private WrapContentHeightViewPager		mViewPager;
	private IndicatorView			mViewPagerInd;

	private TextView				tip_tv;

	private Button					btn_apply;
	private LinearLayout              native_ad_layout;
	private LinearLayout              small_native_ad_layout;
	private LinearLayout			admobe_ad_layout;
	private Subscription            mSubscription;
	private ADdataNativeConfiguration	mAddataNativeConfigImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature has to be requested before setContentView, and the layout must
		// exist before findView runs below.
		setContentView(R.layout.pandatheme_main_layout);
		// The loading screen opens on top only when ads are enabled and the launcher is installed;
		// this activity keeps initialising underneath.
		if(shouldShowLoadingActivity()){
			Intent loadIntent = new Intent(this, PandaThemeLoadingActivity.class);
			loadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(loadIntent);
		}
		registerReceiver();
		findView();
		initData();
		loadAd();
		submitAnalytics();
		initRxBus();
	}

	private void initRxBus() {
		mSubscription = RxBus.get().observable(RxEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RxEvent>() {
					@Override
					public void call(RxEvent rx) {
						// loadAd runs again here because the call in onCreate may read the AdMob
						// id from ConfigPreference before the network config has arrived.
						if(rx == RxEvent.FINISH_GET_NET_CONFIG){//config has grep end
							loadAd();
						}
					}
				});
	}

	private void registerReceiver() {
		IntentFilter pkgFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		pkgFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
		pkgFilter.addDataScheme("package");
		registerReceiver(mInstallReceiver, pkgFilter);
	}

	private void submitAnalytics() {
		//打开首页统计
		if (TelephoneUtil.isApkInstalled(PandaThemeActivity.this, GlobalHelper.PKG_91LAUNCHER)) {
			HiAnalytics.submitEvent(PandaThemeActivity.this, 10000101, "yaz");
		} else {
			HiAnalytics.submitEvent(PandaThemeActivity.this, 10000101, "waz");
		}
	}

	private boolean shouldShowLoadingActivity() {
		return !PandaThemeHelper.HIDE_AD.equals("1") && TelephoneUtil.isApkInstalled(this, GlobalHelper.PKG_91LAUNCHER);
	}


	@Override
	protected void onResume() {
		super.onResume();
		BatSDK.onResume(this);
		// finish does not end onResume early, so the ad check and updateInfo below still run.
		if(exit){
			exit = false;
			finish();
		}
		if (!PandaThemeHelper.HIDE_AD.equals("1") && openGp) {
			openGp = false;
			Intent adIntent = new Intent(this, AdPageActivity.class);
			SystemUtil.startActivity(this, adIntent);
		}
		// Refreshed on every resume so the label matches the install state even when no broadcast
		// was received.
		updateInfo();
	}

	@Override
	protected void onPause() {
		BatSDK.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the subscription is released only if it is
		// still active.
		unregisterReceiver(mInstallReceiver);
		if(mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
	}

	private void findView() {
		top_left_tv = findViewById(R.id.left_tv);

		viewpager_ll = findViewById(R.id.viewpager_ll);
		mViewPager = findViewById(R.id.viewpager);
		mViewPagerInd = findViewById(R.id.viewpager_ind);
		tip_tv = findViewById(R.id.tip_tv);
		btn_apply = findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);
        native_ad_layout = findViewById(R.id.native_ad_layout);
		small_native_ad_layout = findViewById(R.id.small_native_ad_layout);
		admobe_ad_layout = findViewById(R.id.admobe_ad_layout);
	}


	private void initData() {
		top_left_tv.setText(getString(com.dalneno.http.R.string.app_name));

		List<Integer> previewResIdList = new ArrayList<Integer>();
		previewResIdList.add(R.drawable.preview0);
		previewResIdList.add(R.drawable.preview1);
		previewResIdList.add(R.drawable.preview2);

		PreviewAdapter adapter = new PreviewAdapter(previewResIdList);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		// The limit equals the page count, 3, so every preview page stays attached while swiping.
		mViewPager.setOffscreenPageLimit(adapter.getCount());
		mViewPagerInd.setViewPager(mViewPager);
	}

	private void updateInfo() {
		if (TelephoneUtil.isApkInstalled(this, GlobalHelper.PKG_91LAUNCHER)) {
			btn_apply.setText(getString(R.string.dxb_btn_apply));
		} else {
			btn_apply.setText(getString(R.string.dxb_theme_install));
		}
	}
	
	/**
	 * Screen bounds of native_ad_layout, captured on the first touch-up and reused afterwards;
	 * later layout changes or rotation do not update it.
	 */
	private Rect rectAd = new Rect();
	private boolean initRect = false;
	private void initAnalyticsRect() {
		if (!initRect) {
			initRect = true;
			// 统计广告的点击事件
			int curLoc[] = new int[2];
			// Measured lazily because the view has no position or size until layout has run; e.g.
			// a layout at (0, 900) of size 1080x400 gives the rect (0,900)-(1080,1300).
			native_ad_layout.getLocationOnScreen(curLoc);
			rectAd.left = curLoc[0];
			rectAd.top = curLoc[1];
			rectAd.right = rectAd.left + native_ad_layout.getWidth();
			rectAd.bottom = rectAd.top + native_ad_layout.getHeight();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int rawX = (int) ev.getRawX();
		int rawY = (int) ev.getRawY();
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initAnalyticsRect();
			// Only the bounds of native_ad_layout are tested, and the event still goes to super
			// below, so tracking never consumes a touch.
			if(rectAd.contains(rawX, rawY)) {
				HiAnalytics.submitEvent(this, 10000102, "2");
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		HiAnalytics.startUp(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_apply) {
			PandaThemeHelper.onApplyBtnClick(PandaThemeActivity.this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// With the launcher installed Back behaves normally; without it an exit dialog opens and
		// the key is consumed, so this activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(TelephoneUtil.isApkInstalled(this, GlobalHelper.PKG_91LAUNCHER)){
				handled = super.onKeyDown(keyCode, event);
			} else {
				Intent exitIntent = new Intent(this, ExitDialogActivity.class);
				SystemUtil.startActivity(this, exitIntent);
				handled = true;
			
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
				// For a package: URI the scheme-specific part is the bare package name, e.g.
				// package:com.dalneno.android.launcher91 gives com.dalneno.android.launcher91.
				String packageName = intent.getData().getSchemeSpecificPart();
				if(!TextUtils.isEmpty(packageName)
						&& packageName.equalsIgnoreCase(GlobalHelper.PKG_91LAUNCHER)){
					// Only an install or change of the launcher itself relabels the button; other
					// packages are ignored.
					updateInfo();
				}
			}
		}
	};

	/**
	 * Bundles the container width in dip and one id per ad network into a request whose results
	 * reach AdNativeCallBack.
	 */
	private ADdataNativeConfiguration prepareAdConfig(Context ctx, int adContainerWidthDip, int adPos, int adCustomPid,
														   int adDuPid, int adMoboveePid, String adBatmobiPid, String admobPid) {
		return new ADdataNativeConfiguration.Builder(ctx.getApplicationContext())
				.setADContainerWidthDip(adContainerWidthDip)
				.setAdmobPid(admobPid)
				.setBatmobiPid(adBatmobiPid)
				.setCustomPid(adCustomPid)
				.setDuPid(adDuPid)
				.setMoboVeePid(adMoboveePid)
				.setNativeCallBack(new AdNativeCallBack(adPos))
				.build();
	}

	private void loadAd() {
		if(PandaThemeHelper.HIDE_AD.equals("1")) {
			findViewById(R.id.ad_layout).setVisibility(View.GONE);
		} else {
			// Screen width divided by density, minus a 50 dip margin; e.g. 1080 at density 3.0
			// gives 360 - 50 = 310, and a negative result becomes 100.
			float itemW = (ScreenUtil.getCurrentScreenWidth(this)/ScreenUtil.getDensity()-50.0f);
			if (itemW < 0) {
				itemW = 100;
			}
			//计算之后单位是dip
			String admobId = ConfigPreference.get().getAdMobAdId();
			Log.e("admob", "admobid:"+admobId);
			// Only the AdMob id is supplied; the other networks get the NON_PID values.
			mAddataNativeConfigImg = prepareAdConfig(this, (int) itemW, 0, ADdataNativeConfiguration.NON_PID, ADdataNativeConfiguration.NON_PID, ADdataNativeConfiguration.NON_PID, ADdataNativeConfiguration.NON_PID_STRING, admobId);
			ADdataFactory.getInstance().loadAdDataNative(mAddataNativeConfigImg);
		}
	}
	
	private void refreshAd(LauncherAD launcherAD) {
		if (launcherAD != null) {
			// AdMob ads render into their own layout; other sources use the compact icon layout
			// when they have no cover image and the large preview layout when they do. Each branch
			// shows one layout and hides the other two, while a null ad changes nothing.
			if (launcherAD.getMoboADType().mADSourceID == BussinessAnalyticsSource.ADMOB_AD_SOURCE_ID) {
				native_ad_layout.setVisibility(View.GONE);
				small_native_ad_layout.setVisibility(View.GONE);
				admobe_ad_layout.setVisibility(View.VISIBLE);
				ObjectAnimator.ofFloat(admobe_ad_layout, "alpha", 0.0f, 1.0f).setDuration(500).start();
				launcherAD.showNativeData(admobe_ad_layout, admobe_ad_layout.findViewById(R.id.admobe_show_view));
			} else {
				String url = launcherAD.getMoboADImage();
				if (TextUtils.isEmpty(url)) {
					admobe_ad_layout.setVisibility(View.GONE);
					native_ad_layout.setVisibility(View.GONE);
					small_native_ad_layout.setVisibility(View.VISIBLE);
					ObjectAnimator.ofFloat(small_native_ad_layout, "alpha",0.0f, 1.0f).setDuration(500).start();
					ImageView small_ad_icon_img = small_native_ad_layout.findViewById(R.id.small_ad_icon_img);
					ImageLoader.getInstance().displayImage(launcherAD.getMoboADIcon(), small_ad_icon_img);
					launcherAD.showNativeData(small_native_ad_layout, small_native_ad_layout.findViewById(R.id.small_native_ad_content_layout));
					TextView small_ad_tv = small_native_ad_layout.findViewById(R.id.small_ad_tv);
					TextView small_ad_des_tv = small_native_ad_layout.findViewById(R.id.small_ad_des_tv);
					RatingBar small_ad_ratingbar = small_native_ad_layout.findViewById(R.id.small_ad_ratingbar);
					small_ad_ratingbar.setRating(launcherAD.getMoboADScore());
					small_ad_tv.setText(launcherAD.getMoboADName());
					small_ad_des_tv.setText(launcherAD.getMoboADDescription());
					Button small_ad_btn = small_native_ad_layout.findViewById(R.id.small_ad_btn);
					// The ad's own action text is used when present, otherwise the download label.
					small_ad_btn.setText(TextUtils.isEmpty(launcherAD.getMoboADAction()) ? getString(R.string.dxb_btn_go_download) : launcherAD.getMoboADAction());
				} else {
					admobe_ad_layout.setVisibility(View.GONE);
					small_native_ad_layout.setVisibility(View.GONE);
					native_ad_layout.setVisibility(View.VISIBLE);
					ImageView ad_preview_img = native_ad_layout.findViewById(R.id.ad_preview_img);
					ImageLoader.getInstance().displayImage(launcherAD.getMoboADImage(), ad_preview_img);
					launcherAD.showNativeData(native_ad_layout, native_ad_layout.findViewById(R.id.native_ad_content_layout));
					TextView ad_title_tv = native_ad_layout.findViewById(R.id.ad_title_tv);
					TextView ad_des_tv = native_ad_layout.findViewById(R.id.ad_des_tv);
					ad_title_tv.setText(launcherAD.getMoboADName());
					ad_des_tv.setText(launcherAD.getMoboADDescription());
					Button ad_right_btn = native_ad_layout.findViewById(R.id.ad_right_btn);
					ad_right_btn.setText(TextUtils.isEmpty(launcherAD.getMoboADAction()) ? getString(R.string.dxb_btn_go_download) : launcherAD.getMoboADAction());
				}
			}
		}
	}

	/**
	 * Builds every page view up front, one per drawable id, and reuses them; pages are sized from
	 * screen height so getPageWidth can make each page narrower than the screen.
	 */
	public class PreviewAdapter extends PagerAdapter {

		private List<Integer> imgResIdList;

		private List<View>	mAdapterView;

		public PreviewAdapter(List<Integer> imgResIdList) {
			this.imgResIdList = imgResIdList;

			if (mAdapterView == null) {
				mAdapterView = new ArrayList<>();
			}
			mAdapterView.clear();

			for (Integer resId : imgResIdList) {
				View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_ts_theme_detail_large_image, null);
				LinearLayout.LayoutParams largeLp = (LinearLayout.LayoutParams) rootView.findViewById(R.id.largePreImg).getLayoutParams();
				// E.g. a 1920 px tall screen gives a height of 1186 px and a width of 1186 / 1.67
				// = 710 px.
				largeLp.height = (int) (ScreenUtil.getScreenWH()[1] * 0.618f);
				largeLp.width = (int) (largeLp.height / 1.67f);// 小图为9:15，放大后也为9:15
				// Every page gets the same size, so the last assignment leaves pageWidth equal to
				// each page's width.
				pageWidth = largeLp.width;
				rootView.findViewById(R.id.largePreImg).setLayoutParams(largeLp);
				mAdapterView.add(rootView);
			}

		}

		@Override
		public int getCount() {
			if (mAdapterView == null) {
				return 0;
			}
			return mAdapterView.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getCount equals the list size, so the modulo leaves a valid position unchanged.
			int location = position % mAdapterView.size();
			View view = mAdapterView.get(location);
			// addView throws IllegalStateException for a view that still has a parent, so a reused
			// page is detached first.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);
			ImageView imageView = mAdapterView.get(position).findViewById(R.id.largePreImg);
			imageView.setImageResource(imgResIdList.get(position));
			return mAdapterView.get(location);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// instantiateItem returns the page View itself as the key, so an identity check is
			// enough.
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		private int	pageWidth;

		@Override
		public float getPageWidth(int position) {
			// 页宽占屏幕宽度的比例
			int screenW = ScreenUtil.getScreenWH()[0];
			// Fraction of the screen width each page takes; e.g. 710 px on a 1080 px wide screen
			// gives about 0.657.
			return pageWidth * 1.0f / screenW;
		}
	}

    /**
     * Passes each loaded ad to refreshAd; the error and click callbacks are empty, so a failed
     * load changes no view.
     */
    private final class AdNativeCallBack implements ADdataFactory.ADdataNativeCallBack {
        private int cType;

        public AdNativeCallBack(int type) {
            cType = type;
        }

        @Override
        public void onLoadCallBack(LauncherAD launcherAD) {
        	refreshAd(launcherAD);
        }

        @Override
        public void onErrorCallBack(int errorCode) {
        }

        @Override
        public void onClickCallBack(ADType adType) {
        }
    }
}
