package com.android.netapi;

public final class R {

    public static final class style {
        public static final int AppBaseTheme = 2131230723;
        public static final int AppTheme = 2131230847;
    }

    public static final class string {
        public static final int app_name = 2131165225;
    }
}
