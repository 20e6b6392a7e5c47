// Stand-in for the Adobe AIR runtime (not served): the entry activity that AIR's packager adds to
// the app's own package, where the mobile context looks for the main activity.
package air.com.sgn.cookiejam.gp;

public class AppEntry extends com.adobe.air.AppEntry {
}
