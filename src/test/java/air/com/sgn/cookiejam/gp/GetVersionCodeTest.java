/*
 * Captures what GetVersionCode.main prints to standard output and checks it is exactly the
 * expected version string once trimmed.
 */
package air.com.sgn.cookiejam.gp;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {
    @Test
    public void printsTheVersion() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            GetVersionCode.main(new String[0]);
        } finally {
            // Restored even when main throws, so later tests print normally.
            System.setOut(out);
        }
        assertEquals("8.90.210", buffer.toString().trim());
    }
}
