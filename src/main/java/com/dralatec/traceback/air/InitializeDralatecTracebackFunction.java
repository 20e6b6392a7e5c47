/*
 * Bridges an AIR native call that starts Dralatec Traceback. It reads a public key string, a
 * test-mode flag and a version-validation flag, builds a DralatecConfig from the two flags, and
 * calls initialize on the shared instance with the context's activity. The boolean it returns
 * tells whether initialize completed without a caught exception. Conversion, threading and
 * too-few-argument failures are logged through LogUtils with text rebuilt by decryptString, whose
 * start index here depends on the static offset.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecConfig;
import com.dralatec.traceback.DralatecTraceback;

/**
 * Initializes Dralatec Traceback with the test mode and version validation flags passed in.
 */
public class InitializeDralatecTracebackFunction implements FREFunction
{
	private static final byte[] encodedData = new byte[]{113, 124, -68, -13, -27, 1, 3, 2, 12, 14, -29, 18, -1, -1, 4, 2, -1, -7, 62, -58, -4, 6, -10, 12, 9, -10, 4, -16, 22, 70, -76, 9, -14, 13, -6, 12, 69, -68, -18, 9, 12, 3, -16, 2, 84, -18, 20, -79, 16, -16, 18, -11, 9, -14, 16, -12, 0, 72, 13, -70, -7, -4, 85, -44, 1, 4, -2, 83, -66, -14, 14, 5, -18, 12, -4, 8, 72, -37, -11, 14, -9, -18, -7, 6, 3, -16, 85, -81, 14, -14, 0, 4, 5, 79, -85, 22, -10, -8, 17, 44, 27, 5, 1, 3, 2, 12, 34, -32, -34, -10, 14, -2, 37, -39, -8, 83, -51, -29, 18, -1, -1, 4, 2, -1, -7, 35, -36, 6, -10, 12, 9, -10, 4, -16, 22, 32, -46, 8, 12, -16, 12, -5, 2, -44, 1, 4, -2, 83, -70, 3, -14, 1, 12, -4, 8, 72, -79, 16, -16, 18, -11, -5, 58, 27};
	private static int offset = 100;
	private static int step = 1;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		boolean initialized = false;

		try {
            String tbPubKey = args[0].getAsString();
            boolean testMode = args[1].getAsBool();
            // With fewer than three arguments, one of these reads throws
            // ArrayIndexOutOfBoundsException, which is caught below as an
            // IndexOutOfBoundsException.
            boolean validate = args[2].getAsBool();

            DralatecConfig.Builder builder = new DralatecConfig.Builder()
                    .setTestMode(testMode)
                    .setValidateVersions(validate);
            // Unchecked exceptions thrown by initialize are not caught, except index errors, which
            // would then be logged as an argument-count problem.
            DralatecTraceback.getInstance()
                    .initialize(context.getActivity(),
                            tbPubKey,
                            builder.build());
            initialized = true;

        } catch (FRETypeMismatchException e) {
            // offset is private and assigned only at its declaration, so offset - 3 is always 97
            // and reading starts at index 101.
            String tag = decryptString(encodedData[5], encodedData[98], (short) (offset - 3)).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (byte) (encodedData[56] | 0x26), 139).intern() + e.getLocalizedMessage());
        } catch (FREInvalidObjectException e) {
            String tag = decryptString(encodedData[5], encodedData[98], (short) (offset - 3)).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (byte) (encodedData[56] | 0x26), 139).intern() + e.getLocalizedMessage());
        } catch (FREWrongThreadException e) {
            String tag = decryptString(encodedData[5], encodedData[98], (short) (offset - 3)).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (byte) (encodedData[56] | 0x26), 139).intern() + e.getLocalizedMessage());
        } catch (IndexOutOfBoundsException e) {
            String tag = decryptString(encodedData[5], encodedData[98], (short) (offset - 3)).intern();
            // The appended args.length records how many arguments actually arrived.
            LogUtils.LogError(tag, decryptString(encodedData[5], encodedData[56], (short) encodedData[56]).intern() + args.length);
        }

        // This runs even after a logged initialization failure, so the caller receives false then.
        // It returns null only when this wrap itself fails.
        try
        {
            result = FREObject.newObject(initialized);
        }
        catch (FREWrongThreadException e)
        {
            String tag = decryptString(encodedData[5], encodedData[98], (short) (offset - 3)).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (byte) (encodedData[56] | 0x15), (short) (encodedData[162] + 1)).intern() + e.getLocalizedMessage());
        }
		return result;
	}

    // Decodes an obfuscated string from encodedData.
    private static String decryptString(int seed, byte lengthKey, int startKey)
    {
        // z starts at -1 because it rises before each write. The array holds 60 - lengthKey bytes,
        // and the first is seed * 14 + 69. Each next byte subtracts the entry at j and adds one,
        // with j starting at startKey + 4.
        int z = -1;
        int current = seed * 14 + 69;
        int j = startKey + 4;
        byte[] out = new byte[60 - lengthKey];
        while(true)
        {
            ++ z;
            out[z] = (byte) current;
            if(z == out.length - 1)
            {
                // Because the high byte is zero, each byte turns into a char from 0 to 255.
                return new String(out, 0);
            }
            byte op = encodedData[j];
            current = current - op + 1;
            ++ j;
        }
    }
}
