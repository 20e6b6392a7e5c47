/*
 * Provider that builds one of two context-derived values on each get call: the app package name,
 * or a new event store database helper.
 */
package unnamed;

import android.content.Context;

public final class ServiceProvider2 implements Provider2 {
    public final ContextSource contextProvider;
    public final int kind;

    public ServiceProvider2(ContextSource contextProvider, int k) {
        this.kind = k;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // A null package name is passed to reportNull with the non-null provides message;
                // if that call returns, get returns null.
                String packageName = ((Context) this.contextProvider.get()).getPackageName();
                if (packageName == null) {
                    NullChecks.reportNull("Cannot return null from a non-@Nullable @Provides method");
                    packageName = null;
                }
                return packageName;
            default:
                Context ctx = (Context) this.contextProvider.get();
                int version = EventStoreOpenHelper.schemaVersion;
                // Nothing is cached, so every get creates a fresh helper for the same database
                // name and schema version.
                return new EventStoreOpenHelper(ctx, "com.google.android.datatransport.events", version);
        }
    }
}
