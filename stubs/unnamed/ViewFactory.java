// Stand-in for the Moloco ad SDK (not served): the factory that makes a static ad's view from the activity,
// ad state, mode, visibility flag, callbacks, close action, service locator, settings, padding (dp) and a flag.
package unnamed;

public interface ViewFactory {
    Object createView(Object activity, Object state, Object mode, Object visibility, Object callbacks,
            Object onClose, Object serviceLocator, Object config, Object padding, Object flag);
}
