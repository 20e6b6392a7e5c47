/*
 * Creates Firebase components by handing the container to one of eleven static registrar methods,
 * chosen by the index fixed at construction. Each factory instance therefore always produces the
 * same kind of component, and registering several instances with different indices covers all
 * eleven methods.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class FirebaseComponentFactory implements ComponentFactory {

    /**
     * Indices 0 to 9 each pick one method. Any other value, including negatives and 10 or more,
     * uses the default branch.
     */
    public final int registrarIndex;

    public FirebaseComponentFactory(int registrarIndex) {
        this.registrarIndex = registrarIndex;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // The container is passed unchanged to the chosen method, and that method's result is
        // returned as is.
        switch (this.registrarIndex) {
            case 0:
                return DefaultUserAgentPublisher.a(container);
            case 1:
                return ExecutorsRegistrar.g(container);
            case 2:
                return ExecutorsRegistrar.e(container);
            case 3:
                return ExecutorsRegistrar.a(container);
            case 4:
                return ExecutorsRegistrar.d(container);
            case 5:
                return FirebaseInstallationsRegistrar.a(container);
            case 6:
                return FirebaseSessionsRegistrar.b(container);
            case 7:
                return FirebaseSessionsRegistrar.a(container);
            case 8:
                return TransportRegistrar.c(container);
            case 9:
                return TransportRegistrar.b(container);
            default:
                return TransportRegistrar.a(container);
        }
    }
}
