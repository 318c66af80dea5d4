package com.dalneno.http;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230745;
        public static final int activity_vertical_margin = 2131230796;
    }

    public static final class layout {
        public static final int activity_main = 2130903066;
    }

    public static final class string {
        public static final int app_name = 2131099711;
    }
}
