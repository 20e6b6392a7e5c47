/*
 * Interface joining CoroutineContextOwner and the kotlinx SendChannel contract, adding no members
 * of its own.
 */
package unnamed;

import kotlinx.coroutines.channels.SendChannel;

public interface SessionEventSink extends CoroutineContextOwner, SendChannel {
}
