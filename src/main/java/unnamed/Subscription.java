/*
 * Contract of two calls: deliver takes a DisplayChangeListener, and unregister takes no arguments.
 */
package unnamed;

public interface Subscription {
    void deliver(DisplayChangeListener displayChangeListener);

    void unregister();
}
