// Stand-in for the traceback SDK core (not served): the base of its Tapjoy connector, which the
// SDK's agent would load. Nothing in the project loads a connector.
package com.dralatec.traceback.integrations.tapjoy;

import android.content.Context;

import com.dralatec.traceback.IAgent;

public class BaseTapjoyConnector {
    public BaseTapjoyConnector(Context context, IAgent agent) {
    }
}
