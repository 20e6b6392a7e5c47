// Stand-in for the Chartboost ad SDK (not served).
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level {
        ALL
    }
}
