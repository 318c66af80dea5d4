/*
 * Shows a loading screen with an ad view and a tappable countdown label. A background thread
 * counts down once per second, posts the label text to the UI thread and finishes the activity
 * when it reaches zero. Tapping the label stops the ad view, finishes the activity and records an
 * event. Back presses are ignored. Pausing or destroying the activity interrupts the thread, whose
 * interrupt handler also finishes the activity.
 */
package com.nd.android.pandatheme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.analytics.HiAnalytics;

import java.lang.ref.WeakReference;

public class PandaThemeLoadingActivity extends Activity implements View.OnClickListener {

    /**
     * Seconds on the countdown: "6S" is shown first, then 5 through 1, and the activity finishes
     * about six seconds after start.
     */
    private int mDuration = 6;

    private TSLoadingADView mADView;

    private TextView mCountDownText;

    private Thread mCountDownT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ts_loading);
        mADView = findViewById(R.id.act_ts_loading_ad_view);
        mCountDownText = findViewById(R.id.act_ts_loading_countdowntext);
        mCountDownText.setOnClickListener(this);

        loadAd();
        // The thread's first pass posts the same "6S" text, so setting the label after start()
        // shows the same value.
        mCountDownT = new Thread(new CountDownRunnable(this, mDuration));
        mCountDownT.start();
        setCountDownText(mDuration + "S");
    }

    private void loadAd() {
        mADView.loadAdData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The interrupt makes the runnable's sleep throw, and its catch finishes the activity, so
        // leaving the screen ends it instead of pausing the count.
        if (mCountDownT != null && mCountDownT.isAlive()) {
            mCountDownT.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownT != null && mCountDownT.isAlive()) {
            mCountDownT.interrupt();
        }
    }

    /**
     * Empty override: back does nothing, so only the label tap or the countdown closes the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v == mCountDownText && mCountDownText != null) {
            mADView.stopLoadAd();
            this.finish();
            HiAnalytics.submitEvent(this.getApplicationContext(), 10000102, "10");
        }
    }

    private void setCountDownText(String text) {
        mCountDownText.setText(text);
    }

    private static class CountDownRunnable implements Runnable {
        /**
         * A weak reference, so the thread does not keep the activity reachable. The loop stops
         * once get() returns null.
         */
        private WeakReference<PandaThemeLoadingActivity> mLoadingActivity;
        private int mDuration = 6;

        private CountDownRunnable(PandaThemeLoadingActivity activity, int duration) {
            this.mLoadingActivity = new WeakReference<PandaThemeLoadingActivity>(activity);
            this.mDuration = duration;
        }

        @Override
        public void run() {
            int was = mDuration;
            // Trace with 6: the loop posts "6S" and sleeps, and so on down to "1S". When was is 0
            // it finishes the activity without posting.
            while (was >= 0 && null != mLoadingActivity.get()) {
                // This local strong reference keeps the activity reachable for the rest of the
                // iteration, including the posted Runnable.
                final PandaThemeLoadingActivity actToFinish = mLoadingActivity.get();
                if (was == 0) {
                    actToFinish.finish();
                    break;
                }
                // A final copy for the inner Runnable, since was keeps changing after the post.
                final int s = was;
                actToFinish.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actToFinish.setCountDownText(s + "S");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    actToFinish.finish();
                    break;
                }
                was--;
            }
        }
    }

}
