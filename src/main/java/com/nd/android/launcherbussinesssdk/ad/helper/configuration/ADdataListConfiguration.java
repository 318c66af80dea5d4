/*
 * Holds the placement ids and cache sizes for list ads. Callers fill them through the nested
 * Builder, whose build() checks the fields the current channel requires and then copies them into
 * the configuration. The Builder wraps the caller's list callback in an ADdataListCallBackWrapper,
 * and the resource managers read that wrapper, the pids, the cache sizes and the context through
 * the getters. reset() detaches the wrapped callback when the caller is done.
 */
package com.nd.android.launcherbussinesssdk.ad.helper.configuration;

import android.content.Context;

import com.dalneno.themedxb.util.ChannelUtil;
import com.dalneno.themedxb.util.StringUtil;
import com.nd.android.launcherbussinesssdk.ad.ADdataFactory;
import com.nd.android.launcherbussinesssdk.ad.helper.callback.ADdataListCallBackWrapper;

public class ADdataListConfiguration extends BaseConfiguration {
    private String mBatmobiPid;
    private int mBatmobiPidCache;
    private int mCustomPid;
    private int mDuPid;
    private int[] mDuPids;
    private int mDuPidCache;
    private int mDuPidsCache;
    private int mMoboVeePid;
    private int mMoboVeePidCache;
    private Context mContext;
    private ADdataListCallBackWrapper mListCallBackWrapper;

    /**
     * Copies every Builder field as it stands and does no validation, so only Builder.build()
     * applies the channel checks.
     */
    public ADdataListConfiguration(Builder builder) {
        this.mDuPid = builder.mDuPid;
        this.mDuPids = builder.mDuPids;
        this.mDuPidCache = builder.mDuPidCache;
        this.mDuPidsCache = builder.mDuPidsCache;
        this.mMoboVeePid = builder.mMoboVeePid;
        this.mMoboVeePidCache = builder.mMoboVeePidCache;
        this.mBatmobiPid = builder.mBatmobiPid;
        this.mBatmobiPidCache = builder.mBatmobiPidCache;
        this.mCustomPid = builder.mCustomPid;
        this.mContext = builder.mContext;
        this.mListCallBackWrapper = builder.mListCallBackWrapper;
    }

    public int getMoboVeePid() {
        return this.mMoboVeePid;
    }

    public int getDuPid() {
        return this.mDuPid;
    }

    public int getCustomPid() {
        return this.mCustomPid;
    }

    public ADdataListCallBackWrapper getListCallBack() {
        return this.mListCallBackWrapper;
    }

    public Context getContext() {
        return this.mContext;
    }

    public int getBatmobiPidCache() {
        return mBatmobiPidCache;
    }

    public int getDuPidCache() {
        return mDuPidCache;
    }

    public int getDuPidsCache() {
        return mDuPidsCache;
    }

    public int getMoboVeePidCache() {
        return mMoboVeePidCache;
    }

    public int[] getDuPids() {
        return mDuPids;
    }

    public String getBatmobiPid() {
        return mBatmobiPid;
    }

    /**
     * Pids start at NON_PID, NON_PIDS or NON_PID_STRING so the checks can tell that a pid was
     * never set. Cache sizes start at 0, which equals NULL_PID, so the checks treat an untouched
     * cache size as missing.
     */
    public static class Builder {
        private ADdataListCallBackWrapper mListCallBackWrapper;
        private ADdataFactory.ADdataListCallBack mListCallBack;
        private Context mContext;
        private int mDuPid = NON_PID;
        private int mDuPidCache;
        private int[] mDuPids = NON_PIDS;
        private int mDuPidsCache;
        private int mMoboVeePid = NON_PID;
        private int mMoboVeePidCache;
        private String mBatmobiPid = NON_PID_STRING;
        private int mBatmobiPidCache;
        private int mCustomPid = NON_PID;

        /**
         * Keeps the application context rather than the given one, so the configuration does not
         * hold a shorter-lived context such as an Activity. A null context throws here.
         */
        public Builder(Context context) {
            this.mContext = context.getApplicationContext();
        }

        public Builder setMoboVeePid(int moboVeePid) {
            this.mMoboVeePid = moboVeePid;
            return this;
        }


        public Builder setDuPid(int duPid) {
            this.mDuPid = duPid;
            return this;
        }

        public Builder setBatmobiPid(String batmobiPid) {
            this.mBatmobiPid = batmobiPid;
            return this;
        }

        public Builder setBatmobiPidCache(int pidCache) {
            this.mBatmobiPidCache = pidCache;
            return this;
        }

        public Builder setDuPidCache(int pidCache) {
            this.mDuPidCache = pidCache;
            return this;
        }

        /**
         * The array reference is stored as given, so later changes to the caller's array show
         * through getDuPids().
         */
        public Builder setDuPids(int[] duPids) {
            this.mDuPids = duPids;
            return this;
        }

        public Builder setDuPidsCache(int pidsCache) {
            this.mDuPidsCache = pidsCache;
            return this;
        }


        public Builder setMoboVeePidCache(int pidCache) {
            this.mMoboVeePidCache = pidCache;
            return this;
        }


        public Builder setCustomPid(int customPid) {
            this.mCustomPid = customPid;
            return this;
        }

        /**
         * Builds the wrapper from mContext, which the constructor has already set. Calling this
         * again replaces both the callback and its wrapper.
         */
        public Builder setListCallBack(ADdataFactory.ADdataListCallBack listCallBack) {
            this.mListCallBack = listCallBack;
            this.mListCallBackWrapper = new ADdataListCallBackWrapper(this.mContext,
                    mListCallBack);
            return this;
        }

        public ADdataListConfiguration build() {
            // Validation runs before construction, so a configuration that fails the channel rules
            // is never created.
            initParamsChekout();
            return new ADdataListConfiguration(this);
        }

        private void initParamsChekout() {
            // Google Play channels need a callback, a custom pid, a DU pid or pid array with a
            // nonzero cache for one of them, a non-empty Batmobi pid and a nonzero Batmobi cache.
            // The Mobomarket channel needs a custom pid, a MoboVee pid, a nonzero MoboVee cache
            // and a callback. Any other channel is not checked. For example, on a Google Play
            // channel with setDuPid(5) called but both DU cache sizes left at 0, the cache test is
            // true and build() throws.
            switch (ChannelUtil.CHANNEL_TYPE) {
                case ChannelUtil.CUSTOMIZE_GP_CHANNEL:
                case ChannelUtil.GP_CHANNEL:
                    if (mListCallBack == null
                            || (mDuPid == NON_PID && mDuPids == NON_PIDS)
                            || mCustomPid == NON_PID
                            || (mDuPidCache == NULL_PID && mDuPidsCache == NULL_PID)
                            || StringUtil.isEmpty(mBatmobiPid)
                            || mBatmobiPidCache == NULL_PID)
                        throw new IllegalArgumentException("IllegalArgument:GoogleAD,please check out again.");
                    break;
                case ChannelUtil.MOBOMARKET_CHANNEL:
                    if (mCustomPid == NON_PID
                            || mMoboVeePid == NON_PID
                            || mMoboVeePidCache == NULL_PID
                            || mListCallBack == null)
                        throw new IllegalArgumentException("IllegalArgument:OutGoogleAD,please check out again.");
                    break;
            }
        }
    }

    /**
     * Does nothing when no list callback was set, because the wrapper is only created in
     * setListCallBack.
     */
    public void reset() {
        if (mListCallBackWrapper != null)
            mListCallBackWrapper.setCallbackNull();
    }
}
