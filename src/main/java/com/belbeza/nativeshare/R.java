package com.belbeza.nativeshare;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }
        public static int Theme_Transparent = 2131952274;
    }
}
