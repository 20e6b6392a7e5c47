package com.dralatec.traceback.integrations.tapjoy;

import android.content.Context;

import com.dralatec.traceback.IAgent;

// Ignore warning in favor of the constructor visibility.
@SuppressWarnings("WeakerAccess")
public final class TracebackTapjoy extends BaseTapjoyConnector {

    /**
     * Minimal supported version on Tapjoy SDK.
     */
    public static final String SDK_MIN_SUPPORTED_VERSION = "11.8.0";

    /**
     * Maximum supported version on Tapjoy SDK.
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "12.2.0.1";

    /**
     * The current version of the connector.
     */
    public static final String CONNECTOR_VERSION = "4.1.1";

    /**
     * Higher than the Facebook connector's 4.0.0 despite the same CONNECTOR_VERSION.
     */
    public static final String MIN_AGENT_VERSION = "4.5.5";

    /**
     * Only forwards context and agent to BaseTapjoyConnector.
     */
    public TracebackTapjoy(Context context, IAgent agent) {
        super(context, agent);
    }
}
