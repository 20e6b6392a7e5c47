package com.belbeza.gs.plugin.core.unity;

public final class R {
    private R() {
    }

    /**
     * Styles
     */
    public static final class style {
        public static int Popup = 0x7f13015a;

        private style() {
        }
    }
}
