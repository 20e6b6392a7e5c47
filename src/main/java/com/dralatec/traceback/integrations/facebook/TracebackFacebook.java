package com.dralatec.traceback.integrations.facebook;

import android.content.Context;

import com.dralatec.traceback.IAgent;

// Ignore warning in favor of the constructor visibility.
@SuppressWarnings("WeakerAccess")
public final class TracebackFacebook extends BaseFacebookConnector {

    /**
     * Minimal supported version on Facebook SDK.
     */
    public static final String SDK_MIN_SUPPORTED_VERSION = "4.22.0";

    /**
     * Maximum supported version on Facebook SDK.
     */
    public static final String SDK_MAX_SUPPORTED_VERSION = "5.2.0";

    /**
     * The current version of the connector.
     */
    public static final String CONNECTOR_VERSION = "4.1.1";

    /**
     * This bounds the agent version, not the Facebook SDK; the Tapjoy connector of the same
     * version asks for 4.5.5.
     */
    public static final String MIN_AGENT_VERSION = "4.0.0";

    /**
     * Only forwards to BaseFacebookConnector; this class adds no behaviour.
     */
    public TracebackFacebook(Context context, IAgent agent) {
        super(context, agent);
    }
}
