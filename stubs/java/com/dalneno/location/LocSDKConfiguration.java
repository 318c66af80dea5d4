package com.dalneno.location;

/**
 * Stand-in for the location SDK's configuration: it keeps the settings it is given.
 */
public class LocSDKConfiguration {
    public final String pid;
    public final String channelId;
    public final boolean forwardIfLocationFail;
    public final boolean updateIfGpsFail;
    public final boolean updateIfNetworkFail;
    public final boolean debug;
    public final boolean expire;

    private LocSDKConfiguration(Builder b) {
        pid = b.pid;
        channelId = b.channelId;
        forwardIfLocationFail = b.forwardIfLocationFail;
        updateIfGpsFail = b.updateIfGpsFail;
        updateIfNetworkFail = b.updateIfNetworkFail;
        debug = b.debug;
        expire = b.expire;
    }

    public static class Builder {
        private String pid;
        private String channelId;
        private boolean forwardIfLocationFail;
        private boolean updateIfGpsFail;
        private boolean updateIfNetworkFail;
        private boolean debug;
        private boolean expire;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setForwardIfLocationFail(boolean forward) {
            this.forwardIfLocationFail = forward;
            return this;
        }

        public Builder setUpdateIfGpsFail(boolean update) {
            this.updateIfGpsFail = update;
            return this;
        }

        public Builder setUpdateIfNetworkFail(boolean update) {
            this.updateIfNetworkFail = update;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder enableExpire(boolean expire) {
            this.expire = expire;
            return this;
        }

        public LocSDKConfiguration build() {
            return new LocSDKConfiguration(this);
        }
    }
}
