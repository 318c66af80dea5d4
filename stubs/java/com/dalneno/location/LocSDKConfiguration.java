package com.dalneno.location;

/**
 * Stand-in for the location SDK's configuration: it keeps the pid and channel that
 * LocationSDKManager.init logs; the other settings have nothing to act on here.
 */
public class LocSDKConfiguration {
    public final String pid;
    public final String channelId;

    private LocSDKConfiguration(Builder b) {
        pid = b.pid;
        channelId = b.channelId;
    }

    public static class Builder {
        private String pid;
        private String channelId;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setForwardIfLocationFail(boolean forward) {
            return this;
        }

        public Builder setUpdateIfGpsFail(boolean update) {
            return this;
        }

        public Builder setUpdateIfNetworkFail(boolean update) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder enableExpire(boolean expire) {
            return this;
        }

        public LocSDKConfiguration build() {
            return new LocSDKConfiguration(this);
        }
    }
}
