package com.renlavel.android.gms.games.externals;

public final class R {

    private R() {}

    public static final class string {
        public static final int app_name = 0x7f0f0023;
        private string() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f050039;
        public static final int colorPrimary = 0x7f05003c;
        public static final int colorPrimaryDark = 0x7f05003d;

        private color() {}
    }
}
