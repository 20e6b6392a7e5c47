/*
 * Turns SDK events into analytics requests and delivers them to the server through a queue.
 * buildAndEnqueue merges the event's own fields with session, version, device, screen and engine
 * values read from ConfigManager, then launches enqueueAndSend on an IO scope. Enqueued events sit
 * in a mutex-guarded deque; drainPendingEvents pops them one at a time and hands each to sendEvent
 * while the network is connected. An atomic flag lets only one drain run at a time, and
 * drainWhenOnline restarts draining whenever connectivity reports true.
 */
package unnamed

import com.solvivo.paymentlinks.config.ConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.ArrayDeque
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

object AnalyticHandler {

    /**
     * SupervisorJob keeps one failing child coroutine, such as a failed post, from cancelling the
     * scope's other coroutines.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Queue state for pending events
    val pendingEvents = ArrayDeque<AnalyticEventRequestDTO>()
    val sendMutex = Mutex()
    val isSending = AtomicBoolean(false)

    // Enqueue and attempt to send
    suspend fun enqueueAndSend(req: AnalyticEventRequestDTO) {
        // The add runs under the same lock as dequeueEvent, so a drain never sees the deque
        // half-changed.
        sendMutex.withLock { pendingEvents.addLast(req) }
        if (canSendPending() && ConfigManager.networkObserver.isConnected()) {
            drainPendingEvents()
        }
        Logger.log(tag = "AnalyticHandler.enqueueAndSend", message = req.toString())
    }

    // posts an analytic event request to the server
    fun sendEvent(req: AnalyticEventRequestDTO) {
        val payload = CancelSessionRequest(event = req, null)

        // launchIn returns at once, so the drain loop does not wait for this post to finish before
        // taking the next event.
        CheckoutConfigUtils.postAnalyticsEvent(payload)
            .onStart { }
            .onEach { }
            .onCompletion { }
            .launchIn(scope)
    }

    fun buildAndEnqueue(builder: SdkEvent, kyid: Int?) {
        val eventName = builder.getEventKey()
        val subcategory = builder.browserModeName
        // Category is always sent as null.
        val category: String? = null
        val pid = builder.getPurchaseId()
        val status = builder.getStatus()
        val cid = ConfigManager.sessionInfo.customerId
        val tid = ConfigManager.sessionInfo.traceId
        val sid = ConfigManager.sessionInfo.sessionId

        val appv = DeviceUtils.appVersion()
        val pkg  = ConfigManager.getVersionInfoModel().packageName
        val sdkv = ConfigManager.getVersionInfoModel().versionName

        val devId    = ConfigManager.getDeviceInfoModel().deviceId
        val devMake  = ConfigManager.getDeviceInfoModel().deviceManufacturer
        val devModel = ConfigManager.getDeviceInfoModel().deviceModel

        val locl = Locale.getDefault().toString()
        val density = ConfigManager.getDeviceInfoModel().screenInfoModel.screenDensityDpi.toString()
        val scrh = ConfigManager.getDeviceInfoModel().screenInfoModel.screenHeightPixels
        val scrw = ConfigManager.getDeviceInfoModel().screenInfoModel.screenWidthPixels
        val orientation = ConfigManager.getDeviceInfoModel().screenInfoModel.orientation

        val plat = ConfigManager.getDeviceInfoModel().platform
        val plv  = ConfigManager.getDeviceInfoModel().platformVersion

        val engn = ConfigManager.sessionInfo.engineName
        val engv = ConfigManager.sessionInfo.engineVersion
        val enge = ConfigManager.sessionInfo.engineSdkVersion
        // With no config loaded, the environment is sent as an empty string.
        val envr = ConfigManager.config?.environment ?: ""

        val payload = AnalyticEventRequestDTO(
            eventName, subcategory, category, pid, status, cid, tid, sid, kyid, DeviceUtils.currentTimestamp(),
            pkg, appv, devId, devMake, devModel, locl, density, scrh, scrw, orientation, plat, plv,
            engn, engv, enge, envr,
        )

        // Enqueuing runs in a new coroutine on the IO scope, so callers of this non-suspending
        // method never block on the mutex or the network.
        scope.launch { enqueueAndSend(payload) }
    }

    // true when an events URL is known, no drain is running and events are waiting
    fun canSendPending(): Boolean =
        !ConfigManager.bootLog?.eventsUrl.isNullOrEmpty()
                && !isSending.get()
                && pendingEvents.isNotEmpty()

    // dequeue an event from the pending list
    suspend fun dequeueEvent(): AnalyticEventRequestDTO? = sendMutex.withLock {
        // Returning null on an empty queue is what ends the drain loop.
        if (pendingEvents.isEmpty()) null else pendingEvents.removeFirst()
    }

    // Drain pending events when network connected
    suspend fun drainPendingEvents() {
        // Only the caller that flips the flag from false to true drains; any other caller returns
        // at once and leaves its event queued for the running drain.
        if (!isSending.compareAndSet(false, true)) return
        try {
            // Losing the network stops the loop with events left queued until connectivity next
            // reports true.
            while (ConfigManager.networkObserver.isConnected()) {
                val req = dequeueEvent() ?: break
                sendEvent(req)
            }
        } finally {
            // Clearing the flag in finally keeps a thrown exception from blocking every later
            // drain.
            isSending.set(false)
        }
        // An event queued after the loop's last dequeue but before the flag cleared is picked up here.
        if (canSendPending() && ConfigManager.networkObserver.isConnected()) {
            drainPendingEvents()
        }
    }

    /** Drains the queue each time the device comes back online. */
    fun drainWhenOnline(): Job = scope.launch {
        // filter passes only true values, so a drain starts on each connected report and not on
        // disconnects.
        ConfigManager.getNetworkObserver().connectivity.filter { it }.collect { drainPendingEvents() }
    }
}
