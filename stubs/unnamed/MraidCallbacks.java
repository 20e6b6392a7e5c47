// Stand-in for the Moloco ad SDK (not served): the MRAID screen's callbacks, kept by its container view.
package unnamed;

public interface MraidCallbacks {
}
