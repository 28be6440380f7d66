package com.evlevia.easyretrofit;

public final class R {
    private R() {
    }

    public static final class string{
        private string() {
        }
        public static final int app_name = 2131755084;
        public static final int err404 = 2131755183;
        public static final int err500 = 2131755184;
        public static final int err502 = 2131755185;
        public static final int errDefault = 2131755186;
        public static final int errTimeout = 2131755187;
    }
}
