/*
 * Shows whether the GlobalHelper.PKG_91LAUNCHER package is installed, above one native ad drawn in
 * one of three layouts. onCreate binds the views, starts an ad load, registers a package receiver
 * and subscribes to the RxBus. onResume and package add/change broadcasts refresh the install
 * header. A config-finished event rebuilds the ad configuration and loads again. The load callback
 * picks a layout from the ad source and whether the ad has a large image. dispatchTouchEvent
 * measures the close-button and ad rects lazily to log close and ad-area taps. onDestroy
 * unregisters the receiver and unsubscribes.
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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.analytics.HiAnalytics;
import com.dalneno.themedxb.config.ConfigPreference;
import com.dalneno.themedxb.rxjava.RxBus;
import com.dalneno.themedxb.rxjava.RxEvent;
import com.dalneno.themedxb.util.ScreenUtil;
import com.dalneno.themedxb.util.TelephoneUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.analytics.BussinessAnalyticsSource;
import com.nd.android.launcherbussinesssdk.ad.bean.LauncherAD;
import com.nd.android.launcherbussinesssdk.ad.helper.configuration.ADdataNativeConfiguration;
import com.nd.android.launcherbussinesssdk.ad.loader.ADType;
import com.nd.android.pandatheme.view.CustomBannerImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AdPageActivity extends Activity implements View.OnClickListener{
	private ImageView top_img;
	private TextView top_tv;
	private Button left_btn, small_left_btn;
	private Button ad_right_btn;
	private TextView ad_title_tv, ad_des_tv;
	private CustomBannerImageView ad_preview_img;
	private LinearLayout ad_container;
	LinearLayout small_native_ad_layout;
	private LinearLayout admobe_ad_layout;
	private LinearLayout ad_content; //把整个中部链接化
	
	/**
	 * Kept so onDestroy can unsubscribe from the bus.
	 */
	private Subscription mSubscription;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. It refreshes the header when the
	 * watched package is added or changed.
	 */
	BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				// The intent data is a "package:" URI, so its scheme-specific part is the package
				// name.
				String packageName = intent.getData().getSchemeSpecificPart();
				if (!TextUtils.isEmpty(packageName)) {
					if (packageName.equalsIgnoreCase(GlobalHelper.PKG_91LAUNCHER)) {
						updateInfo();
					}
				}
			}else if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (!TextUtils.isEmpty(packageName)) {
					if (packageName.equalsIgnoreCase(GlobalHelper.PKG_91LAUNCHER)) {
						updateInfo();
					}
				}
			
			}
		};
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ad_page_layout);
        top_img = findViewById(R.id.top_img);
        top_tv = findViewById(R.id.top_tv);
        left_btn = findViewById(R.id.left_btn);
        small_left_btn = findViewById(R.id.small_left_btn);
        
        // These listeners finish the Activity only when dispatchTouchEvent did not already catch
        // the tap inside the button's measured rect.
        left_btn.setOnClickListener(this);
        small_left_btn.setOnClickListener(this);
        
        ad_container = findViewById(R.id.ad_container);
        small_native_ad_layout = findViewById(R.id.small_native_ad_layout);
        admobe_ad_layout = findViewById(R.id.admobe_ad_layout);
        ad_content = findViewById(R.id.ad_content);
        ad_right_btn = findViewById(R.id.ad_right_btn);
        ad_title_tv =  findViewById(R.id.ad_title_tv);
        ad_des_tv =  findViewById(R.id.ad_des_tv);
        ad_preview_img = findViewById(R.id.ad_preview_img);
        
        // 加载广告
        loadAd();
        //注册receiver
        registerReceiver();
        initRxBus();
        // Logs one display of the card each time the Activity is created.
        HiAnalytics.submitEvent(this, 10000102, "3"); //卡片展示量
    };
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Runs on every resume, so the header is set at start and stays correct after the user
    	// installs or removes the package elsewhere.
    	updateInfo();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(mInstallReceiver);
    	if(mSubscription != null && !mSubscription.isUnsubscribed()){
    		mSubscription.unsubscribe();
    	}
    }

    private void initRxBus() {
    	mSubscription = RxBus.get().observable(RxEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RxEvent>() {
					@Override
					public void call(RxEvent rxEvent) {
						if(rxEvent == RxEvent.FINISH_GET_NET_CONFIG){
							// Built again, so the reload uses the AdMob id that the config stored.
							mAddataNativeConfigImg = null;
							loadAd();
						}
					}
				});
    }
    
    private void registerReceiver(){
    	// Package broadcasts carry a "package:" URI, so the filter needs this data scheme or it
    	// matches nothing.
    	IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    	filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
    	filter.addDataScheme("package");
    	registerReceiver(mInstallReceiver, filter);
    }
    
    private void updateInfo(){
    	//如果安装了91桌面
    	if(TelephoneUtil.isApkInstalled(this, GlobalHelper.PKG_91LAUNCHER)){
    		top_img.setImageResource(R.drawable.result_yes_img);
    		top_tv.setText(getString(R.string.dxb_result_launcher_install));
    	}else{
    		top_img.setImageResource(R.drawable.result_no_img);
    		top_tv.setText(getString(R.string.dxb_result_launcher_uninstall));
    	}
    }
    
    private ADdataNativeConfiguration mAddataNativeConfigImg;
    
    private void loadAd(){
    	// The configuration is built once and reused on every later load; the config event clears
    	// it first.
    	if(mAddataNativeConfigImg == null){
    		// Screen width divided by density, minus a 50 margin. A width of 1080 at density 3.0
    		// gives 310. A negative result falls back to 100.
    		float admobW = ScreenUtil.getCurrentScreenWidth(this) / ScreenUtil.getDensity() - 50;
        	if (admobW < 0) { //如果小于0，则使用100的宽
        		admobW = 100;
        	}
        	//支持从后台配置
        	String admobAdId = ConfigPreference.get().getAdMobAdId();
        	// Position 0 is passed to the callback. Every source except AdMob gets the NON_PID or
        	// NON_PID_STRING constant.
        	mAddataNativeConfigImg = prepareAdConfig(this, (int) admobW, 0, ADdataNativeConfiguration.NON_PID, ADdataNativeConfiguration.NON_PID, ADdataNativeConfiguration.NON_PID, ADdataNativeConfiguration.NON_PID_STRING, admobAdId);
    	}
		// Each call starts a new load with the cached configuration. Results arrive through
		// AdNativeCallBack.onLoadCallBack.
		ADdataFactory.getInstance().loadAdDataNative(mAddataNativeConfigImg);
    }
    
	
	private ADdataNativeConfiguration prepareAdConfig(Context context, int admobWidth, int pos, int customPid, int duPid, int moboveePid, String batmobiPid, String admobPid) {
		// The builder gets the application context so the configuration does not hold this
		// Activity.
		return new ADdataNativeConfiguration.Builder(context.getApplicationContext()).
				setADContainerWidthDip(admobWidth).
				setAdmobPid(admobPid).
				setBatmobiPid(batmobiPid).
				setCustomPid(customPid).
				setDuPid(duPid).
				setMoboVeePid(moboveePid).
				setNativeCallBack(new AdNativeCallBack(pos)).build();
	}
	
	/**
	 * Sends loaded ads to refreshAd. The click and error callbacks do nothing, so a failed load
	 * leaves the current layout as it is.
	 */
	private final class AdNativeCallBack implements ADdataFactory.ADdataNativeCallBack{

		private int cType;
		
		public AdNativeCallBack(int type){
			cType = type;
		}
		
		@Override
		public void onLoadCallBack(LauncherAD ad) {
			refreshAd(ad);
		}

		@Override
		public void onClickCallBack(ADType adType) {
			
		}

		@Override
		public void onErrorCallBack(int errorCode) {
			
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Reset by refreshAd whenever a new ad changes the layout, so the rects are measured again.
	 */
	private boolean initRect = false;
	private Rect rectleftBtn = new Rect(); //左按钮
	private Rect rectSmallLeftBtn = new Rect(); //小左按钮
	/**
	 * Covers only ad_container. Taps on the AdMob or small layouts are not logged as ad-area
	 * clicks.
	 */
	private Rect rectAd = new Rect();
	
	/**
	 * Runs on the first touch-up after each ad is shown rather than in onCreate, because views have
	 * no size before layout. Rects are in screen coordinates to match getRawX/getRawY.
	 */
	private void initAnalyticsRect() {
		if(!initRect){
			initRect = true;
			// One array is reused for all three views. Each getLocationOnScreen call overwrites it
			// before it is read.
			int loc[] = new int[2];
			left_btn.getLocationOnScreen(loc);
			rectleftBtn.left = loc[0];
			rectleftBtn.top = loc[1];
			// Rect.contains includes left and top but excludes right and bottom, so right = left +
			// width covers exactly the view's pixels.
			rectleftBtn.right = rectleftBtn.left + left_btn.getWidth();
			rectleftBtn.bottom = rectleftBtn.top + left_btn.getHeight();
			
			small_left_btn.getLocationOnScreen(loc);
			rectSmallLeftBtn.left = loc[0];
			rectSmallLeftBtn.top = loc[1];
			rectSmallLeftBtn.right = rectSmallLeftBtn.left + small_left_btn.getWidth();
			rectSmallLeftBtn.bottom = rectSmallLeftBtn.top + small_left_btn.getHeight();
			
			ad_container.getLocationOnScreen(loc);
			rectAd.left = loc[0];
			rectAd.top = loc[1];
			rectAd.right = rectAd.left + ad_container.getWidth();
			rectAd.bottom = rectAd.top + ad_container.getHeight();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Raw coordinates are screen-based, which matches the getLocationOnScreen rects.
		int rx = (int) ev.getRawX();
        int ry = (int) ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_UP){
        	initAnalyticsRect();
        	// The visibility check stops a rect from a hidden layout from being matched.
        	if(ad_container.getVisibility() == View.VISIBLE){
        		if(rectleftBtn.contains(rx, ry)){
        			HiAnalytics.submitEvent(this, 10000102, "5");
            		finish();
            		// Returning false without calling super means no view receives this ACTION_UP.
            		// onClick therefore does not fire and finish is not called twice.
            		return false;
            	}	
        	}
        	if(small_native_ad_layout.getVisibility() == View.VISIBLE){
        		if(rectSmallLeftBtn.contains(rx, ry)){
        			HiAnalytics.submitEvent(this, 10000102, "5");
            		finish();
            		return false;
            	}	
        	}
        	// The tap is logged and then still passed to super below, so the ad's own click
        	// handling runs.
        	if(rectAd.contains(rx, ry)){ //统计大广告区域点击事件
        		HiAnalytics.submitEvent(this, 10000102, "4");
        	}
        }
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.left_btn){
			finish();
		}else if(v.getId() == R.id.small_left_btn){
			finish();			
		}
	}

	/**
	 * Each ad leaves exactly one of the three layouts visible.
	 */
	private void refreshAd(LauncherAD ad){
		if(ad != null){
			// The shown layout changes, so the next touch-up measures the rects again.
			initRect = false;
			// AdMob ads use their own layout and fade in from transparent over 500 ms.
			if(ad.getMoboADType().mADSourceID == BussinessAnalyticsSource.ADMOB_AD_SOURCE_ID){ //显示admob广告
				ad_container.setVisibility(View.GONE);
				admobe_ad_layout.setVisibility(View.VISIBLE);
				small_native_ad_layout.setVisibility(View.GONE);
				ObjectAnimator.ofFloat(admobe_ad_layout, "alpha", 0f, 1f).setDuration(500).start();
				ad.showNativeData(admobe_ad_layout, admobe_ad_layout.findViewById(R.id.admobe_show_view));
			}else{
				String url = ad.getMoboADImage();
				// An ad with no large image uses the compact layout with icon, rating, title and
				// description.
				if(TextUtils.isEmpty(url)){
					admobe_ad_layout.setVisibility(View.GONE);
					ad_container.setVisibility(View.GONE);
					small_native_ad_layout.setVisibility(View.VISIBLE);
					ObjectAnimator.ofFloat(small_native_ad_layout, "alpha", 0f, 1f).setDuration(500).start();
					
					ImageView imageView = small_native_ad_layout.findViewById(R.id.small_ad_icon_img);
					ImageLoader.getInstance().displayImage(ad.getMoboADIcon(), imageView); 
					ad.showNativeData(small_native_ad_layout, small_native_ad_layout.findViewById(R.id.small_native_ad_content_layout));
					
					TextView titleTextView = small_native_ad_layout.findViewById(R.id.small_ad_tv);
					TextView descTextView = small_native_ad_layout.findViewById(R.id.small_ad_des_tv);
					RatingBar small_ad_ratingbar = small_native_ad_layout.findViewById(R.id.small_ad_ratingbar);
					small_ad_ratingbar.setRating(ad.getMoboADScore());
					titleTextView.setText(ad.getMoboADName());
					descTextView.setText(ad.getMoboADDescription());

					// This local variable hides the field of the same name. The field is the large
					// layout's button, used below through this.
					Button ad_right_btn = small_native_ad_layout.findViewById(R.id.small_ad_btn);
					// When the ad supplies no action text, the download label is used.
					ad_right_btn.setText(TextUtils.isEmpty(ad.getMoboADAction()) ? getString(R.string.dxb_btn_go_download) : ad.getMoboADAction());
				}else{
					admobe_ad_layout.setVisibility(View.GONE);
					small_native_ad_layout.setVisibility(View.GONE);
					// An ad with a large image uses the big layout, with the preview image loaded
					// by ImageLoader.
					ad_container.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(ad.getMoboADImage(), ad_preview_img);
					this.ad_right_btn.setText(TextUtils.isEmpty(ad.getMoboADAction()) ? getString(R.string.dxb_btn_go_download) : ad.getMoboADAction());
					ad_title_tv.setText(ad.getMoboADName());
					ad_des_tv.setText(ad.getMoboADDescription());
					ad.showNativeData(ad_container, ad_content);
				}
			}
		}
	}
}
