/*
 * Prints a fixed version string to standard output when run.
 */
package air.com.sgn.cookiejam.gp;

public class GetVersionCode {

	public GetVersionCode() {
	}

	public static void main(String[] args) {
		System.out.println("8.90.210");
	}
}
