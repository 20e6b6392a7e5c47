/*
 * Bundles four values that two callers read in different ways. One constructor stores a string
 * pair, session data and a timestamp for handle, which forwards them together with a provider. The
 * other stores an uploader, a batch of events, a backend context and a delay for execute, which
 * runs up to two store transactions and returns null. Each method casts the fields to the types
 * its own constructor stored, so each object must be used only through the method that matches how
 * it was built.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredSessionTask implements Deferred.DeferredHandler, DeferredExecutable {
    public final Object context;
    public final Object payload;
    public final Object data;
    /**
     * Holds either the delay that execute adds to the clock or the timestamp that handle forwards
     * unchanged.
     */
    public final long timestamp;

    public DeferredSessionTask(EventUploader uploader, Iterable events, BackendContext backendContext, long delay) {
        this.context = uploader;
        this.payload = events;
        this.data = backendContext;
        this.timestamp = delay;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((String) this.context, (String) this.payload, this.timestamp, (StaticSessionData) this.data, provider);
    }

    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.context;
        Iterable events = (Iterable) this.payload;
        BackendContext backendContext = (BackendContext) this.data;
        EventStore eventStore = (EventStore) uploader.eventStore;
        // The attempt counter is raised only when the batch has at least one event. The next-call
        // time is written in every case, as the current time plus the delay: for example, 1000
        // plus 500 gives 1500.
        if (events.iterator().hasNext()) {
            eventStore.runInTransaction(new IndexedTransaction(21, eventStore, "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(EventStore.toIdList(events))));
        }
        eventStore.runInTransaction(new NextCallTimeUpdate(uploader.clock.getTime() + this.timestamp, backendContext));
        return null;
    }

    public DeferredSessionTask(String context, String payload, long timestamp, StaticSessionData data) {
        this.context = context;
        this.payload = payload;
        this.timestamp = timestamp;
        this.data = data;
    }
}
