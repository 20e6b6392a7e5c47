// Stand-in for Fabric Crashlytics (not served): the core that carries the previous-crash listener.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    final CrashlyticsListener listener;

    CrashlyticsCore(CrashlyticsListener listener) {
        this.listener = listener;
    }

    public CrashlyticsListener getListener() {
        return listener;
    }

    public static class Builder {
        private CrashlyticsListener listener;

        public Builder listener(CrashlyticsListener listener) {
            this.listener = listener;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(listener);
        }
    }
}
