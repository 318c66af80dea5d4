/*
 * Shows one native ad inside a view that starts hidden. loadAdData, when a network is available,
 * makes the view visible, inflates the ad layouts into it and starts a 2 s timer that clears
 * mIsShowAD. It then requests an ad from ADdataFactory with a configuration built from the pid
 * fields. The callback cancels the timer and fills either the layout for the ADMOB source or a
 * card, large when the ad has an image URL and small otherwise. An RxBus subscription reloads on
 * FINISH_GET_NET_CONFIG, and detaching from the window ends the timer, the configuration and the
 * subscription.
 */
package com.nd.android.pandatheme;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalneno.themedxb.R;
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
import com.nd.android.pandatheme.view.LargeADImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TSLoadingADView extends LinearLayout {

    /**
     * The pid fields are static, so all instances share them, and parseAllPidsInfo overwrites them
     * on every load.
     */
    public static int DU_PID = ADdataNativeConfiguration.NON_PID; // DU的广告位PID
    private static int MOBOVEE_PID = ADdataNativeConfiguration.NON_PID; // MOBOVEE的广告位PID
    private static int CUSTOM_PID = ADdataNativeConfiguration.NON_PID; // 自有广告位PID
    private static String ADMOB_PID = "";
    private static String BATMOBI_PID = "";

    private RelativeLayout mCommonLayout;
    private LinearLayout mAdCardContainer;

    //use for card ad
    private LinearLayout mAdCardLayout;
    private RelativeLayout mAdCardLargeLayout;
    private ImageView mAdCardSmallIcon;
    private LargeADImageView mAdCardLargeIcon;
    private ImageView mAdCardSmallMark;
    private TextView mAdCardTitle;
    private TextView mAdCardDesc;
    private TextView mAdCardInteractBtn;

    private int mLargeCardWidth;

    private Context mContext;

    private Handler mHandler;

    /**
     * Starts true and is cleared by stopLoadAd or by mLoadAdCountdownTask.
     */
    private boolean mIsShowAD; // 是否在展示广告

    private Subscription mSubscription;

    private ADdataNativeConfiguration configuration;

    private static final int SHOW_ANALYTICS = 0x01;
    private static final int CLICK_ANALYTICS = 0x02;

    public TSLoadingADView(Context context) {
        super(context);
        init(context);
    }

    public TSLoadingADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Example: 1080 px width at density 3.0 gives 360 + 0.5, truncated to 360, minus 15, so 345
     * dp.
     */
    private int mADContainerWidthDip;

    private void init(Context context) {
        mContext = context;

        // The no-argument Handler binds to the looper of the thread that constructs the view.
        mHandler = new Handler();

        mLargeCardWidth = ScreenUtil.getCurrentScreenWidth(mContext);
        float density = context.getResources().getDisplayMetrics().density;
        // 屏幕宽度换算为dp并四舍五入，再减去15dp
        mADContainerWidthDip = (int) (mLargeCardWidth / density + 0.5f) - 15;
        mIsShowAD = true;

        // Opened in the constructor and closed in onDetachedFromWindow.
        initRxBus();
    }

    private void initRxBus() {
        // Results arrive on the main thread. Each FINISH_GET_NET_CONFIG triggers another load that
        // builds a new configuration, once loadAdData has inflated the layouts the ad is shown in.
        mSubscription = RxBus.get().observable(RxEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxEvent>() {
            @Override
            public void call(RxEvent event) {
                if (event == RxEvent.FINISH_GET_NET_CONFIG && mCommonLayout != null) {
                    loadAd();
                }
            }
        });
    }

    /**
     * Every pid except the ADMOB one is reset to a "none" constant on each load. Only ADMOB_PID is
     * read from ConfigPreference, so a refreshed config can change it.
     */
    private void parseAllPidsInfo() {
        CUSTOM_PID = ADdataNativeConfiguration.NON_PID;
        DU_PID = ADdataNativeConfiguration.NON_PID;
        MOBOVEE_PID = ADdataNativeConfiguration.NON_PID;
        BATMOBI_PID = ADdataNativeConfiguration.NON_PID_STRING;

        ADMOB_PID = ConfigPreference.get().getAdMobAdId();

        Log.e("admob", "admobid:" + ADMOB_PID);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The view stays GONE if loadAdData returns early for lack of network.
        setVisibility(GONE);
    }

    public void stopLoadAd() {
        mIsShowAD = false;
    }

    public void loadAdData() {
        // Without a network there is no layout, no timer and no request.
        if (!TelephoneUtil.isNetworkAvailable(mContext)) {
            return;
        }

        setVisibility(VISIBLE);
        // The layouts must exist before loadAd, because the callbacks write into these views.
        // mCommonLayout being non-null also gates the RxBus reloads.
        inflateAdLayout();
        // The timer starts before the request. Either callback cancels it, so mIsShowAD is cleared
        // here only when no answer comes within 2 s.
        mHandler.postDelayed(mLoadAdCountdownTask, AD_COUNTDOWN_TIME);
        loadAd();
    }

    private void loadAd() {
        loadSDKAd();
    }

    private static final int AD_COUNTDOWN_TIME = 2 * 1000;

    private Runnable mLoadAdCountdownTask = new Runnable() {
        @Override
        public void run() {
            mIsShowAD = false;
        }
    };

    private void loadSDKAd() {
        parseAllPidsInfo();
        // Each load replaces the previous configuration, and onDetachedFromWindow resets only the
        // latest one.
        configuration = new ADdataNativeConfiguration.Builder(getContext())
                .setDuPid(DU_PID)
                .setMoboVeePid(MOBOVEE_PID)
                .setAdmobPid(ADMOB_PID)
                .setCustomPid(CUSTOM_PID)
                .setBatmobiPid(BATMOBI_PID)
                .setADContainerWidthDip(mADContainerWidthDip)
                .setNativeCallBack(mSDKAdListener)
                .build();
        ADdataFactory.getInstance().loadAdDataNative(configuration);
    }

    private LinearLayout admobe_ad_layout;

    private void inflateAdLayout() {
        // Inflating with a null root ignores the XML root's layout_ attributes, and addView then
        // gives it LinearLayout's default params.
        LinearLayout adLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_ts_loading_ad, null);
        mCommonLayout = adLayout.findViewById(R.id.view_ts_loading_common_ad_layout);
        mAdCardContainer = adLayout.findViewById(R.id.view_ts_loading_ad_card_container);

        admobe_ad_layout = adLayout.findViewById(R.id.admobe_ad_layout);

        mAdCardLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_ts_loading_ad_card, null);
        mAdCardLargeLayout = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_large_layout);
        mAdCardSmallIcon = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_small_icon);
        mAdCardLargeIcon = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_large_icon);
        mAdCardSmallMark = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_small_mark);
        mAdCardTitle = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_title);
        mAdCardDesc = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_desc);
        mAdCardInteractBtn = mAdCardLayout.findViewById(R.id.view_ts_loading_ad_card_interact);

        // The card is inflated separately into its container. admobe_ad_layout sits in adLayout
        // beside it, and the callback shows one of the two.
        mAdCardContainer.addView(mAdCardLayout);
        addView(adLayout);
    }

    private ADdataFactory.ADdataNativeCallBack mSDKAdListener = new ADdataFactory.ADdataNativeCallBack() {

        @Override
        public void onLoadCallBack(LauncherAD moboAD) {
            // Cancelling first means an ad that arrives within 2 s leaves mIsShowAD unchanged.
            mHandler.removeCallbacks(mLoadAdCountdownTask);
            mCommonLayout.setVisibility(VISIBLE);

            ADType adType = moboAD.getMoboADType();
            // 来源ID为6时使用admob布局
            if (adType.mADSourceID == BussinessAnalyticsSource.ADMOB_AD_SOURCE_ID) {
                mAdCardContainer.setVisibility(View.GONE);
                admobe_ad_layout.setVisibility(View.VISIBLE);
                moboAD.showNativeData(admobe_ad_layout, admobe_ad_layout.findViewById(R.id.admobe_show_view));
            } else {
                admobe_ad_layout.setVisibility(View.GONE);
                mAdCardContainer.setVisibility(View.VISIBLE);
                // An empty or null image URL selects the small card, with icon, title and
                // description. Otherwise the large area is also shown and given the image.
                String cardImgUrl = moboAD.getMoboADImage();
                if (TextUtils.isEmpty(cardImgUrl)) {
                    showSmallADLayout(moboAD);
                } else {
                    showLargeADLayout(moboAD);
                }
            }
        }

        @Override
        public void onErrorCallBack(int errorCode) {
            // On error only the timer is cancelled, and this view fills nothing.
            mHandler.removeCallbacks(mLoadAdCountdownTask);
        }

        @Override
        public void onClickCallBack(ADType adType) {

        }
    };

    private void showSmallADLayout(LauncherAD moboAD) {
        String cardTitle = moboAD.getMoboADName();
        String cardDesc = moboAD.getMoboADDescription();
        String cardAction = moboAD.getMoboADAction();
        showSmallADLayout(cardTitle, cardDesc, cardAction);
        // The ad binds to the container and card after the text is filled, and the icon load is
        // then started.
        moboAD.showNativeData(mAdCardContainer, mAdCardLayout);

        String smallIconUrl = moboAD.getMoboADIcon();
        loadAdImage(mAdCardSmallIcon, smallIconUrl);
    }

    private void showLargeADLayout(LauncherAD moboAD) {
        String cardTitle = moboAD.getMoboADName();
        String cardDesc = moboAD.getMoboADDescription();
        String cardAction = moboAD.getMoboADAction();
        showLargeADLayout(cardTitle, cardDesc, cardAction);
        moboAD.showNativeData(mAdCardContainer, mAdCardLayout);

        String smallIconUrl = moboAD.getMoboADIcon();
        loadAdImage(mAdCardSmallIcon, smallIconUrl);

        String cardImgUrl = moboAD.getMoboADImage();
        loadAdImage(mAdCardLargeIcon, cardImgUrl);
    }

    /**
     * The common layout fades in from alpha 0 over 500 ms, and the button always shows the
     * dxb_btn_go_download text.
     */
    private void showSmallADLayout(String cardTitle, String cardDesc, String cardAction) {
        mCommonLayout.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(mCommonLayout, "alpha", 0f, 1.0f).setDuration(500).start();

        mAdCardTitle.setText(cardTitle);
        mAdCardDesc.setText(cardDesc);
        mAdCardInteractBtn.setText(getContext().getString(R.string.dxb_btn_go_download));
    }

    /**
     * Reuses the small setup, then shows the large area and hides the small mark.
     */
    private void showLargeADLayout(String cardTitle, String cardDesc, String cardAction) {
        showSmallADLayout(cardTitle, cardDesc, cardAction);
        mAdCardLargeLayout.setVisibility(VISIBLE);
        mAdCardSmallMark.setVisibility(GONE);
    }

    private void loadAdImage(ImageView view, String url) {
        // ImageLoader delivers the image asynchronously, while the 500 ms fade starts at once on
        // the view.
        ImageLoader.getInstance().displayImage(url, view);
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f).setDuration(500).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After this, no timer or RxBus reload reaches the detached view.
        mHandler.removeCallbacks(mLoadAdCountdownTask);
        if (configuration != null) {
            configuration.reset();
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * A new SimpleDateFormat with the default locale and time zone is made per call. A null or
     * unparsable date, or an invalid pattern, ends in the catch and returns -1.
     */
    public static long date2Timestamp(String strDate, String format) { // 返回毫秒时间戳，解析失败返回-1
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(strDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
