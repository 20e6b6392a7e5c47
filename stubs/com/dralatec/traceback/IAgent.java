// Stand-in for the traceback SDK core (not served): the agent that connectors report to.
package com.dralatec.traceback;

public interface IAgent {
}
