// Stand-in for the Moloco ad SDK (not served): a callback its MRAID screen hands to the ad layout.
package unnamed;

public interface ActionCallback {
}
