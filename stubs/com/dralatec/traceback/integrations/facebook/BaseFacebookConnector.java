// Stand-in for the traceback SDK core (not served): the base of its Facebook connector, which the
// SDK's agent would load. Nothing in the project loads a connector.
package com.dralatec.traceback.integrations.facebook;

import android.content.Context;

import com.dralatec.traceback.IAgent;

public class BaseFacebookConnector {
    public BaseFacebookConnector(Context context, IAgent agent) {
    }
}
