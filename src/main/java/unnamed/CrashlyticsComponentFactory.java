/*
 * Firebase component factory that, when the container asks it to create a component, hands the
 * container to the static a helper on the stored registrar and returns what that helper builds.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;

public final class CrashlyticsComponentFactory implements ComponentFactory {
    // 0 builds through the NDK registrar, anything else through the plain one.
    public final int type;
    /**
     * Its runtime class must match type. For example, a plain CrashlyticsRegistrar paired with
     * type 0 passes construction but fails with ClassCastException on the first create call.
     */
    public final ComponentRegistrar registrar;

    public CrashlyticsComponentFactory(ComponentRegistrar registrar, int type) {
        this.type = type;
        this.registrar = registrar;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        int kind = this.type;
        ComponentRegistrar componentRegistrar = this.registrar;
        // The registrar is only cast here, inside create, so a mismatch shows up at component
        // creation rather than when the factory is built.
        switch (kind) {
            case 0:
                return CrashlyticsNdkRegistrar.a(
                        (CrashlyticsNdkRegistrar) componentRegistrar, componentContainer);
            default:
                return CrashlyticsRegistrar.a(
                        (CrashlyticsRegistrar) componentRegistrar, componentContainer);
        }
    }
}
