/*
 * Bridges an AIR native call: the first argument's string goes to addExtraUserId on the shared
 * DralatecTraceback, and true is wrapped for the caller. FRE conversion and threading failures are
 * logged through LogUtils, with tag and message rebuilt at run time by decryptString from the
 * class's byte table, and null is returned instead.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecTraceback;

/**
 * Adds an ID for identifying the user.
 */
public class AddExtraUserIdFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;

		try {
            String userId = args[0].getAsString();

            DralatecTraceback.getInstance().addExtraUserId(userId);

            // Reached only when both the read and the SDK call finish without a caught exception.
            result = FREObject.newObject(true);

        } catch (FRETypeMismatchException e) {
            LogUtils.LogError(decryptString((byte) -encodedData[5], encodedData[18], encodedData[26]).intern(), decryptString(encodedData[31], encodedData[31], encodedData[31]).intern() + e.getLocalizedMessage());
        } catch (FREInvalidObjectException e) {
            LogUtils.LogError(decryptString((byte) -encodedData[5], encodedData[18], encodedData[26]).intern(), decryptString(encodedData[31], encodedData[31], encodedData[31]).intern() + e.getLocalizedMessage());
        } catch (FREWrongThreadException e) {
            LogUtils.LogError(decryptString((byte) -encodedData[5], encodedData[18], encodedData[26]).intern(), decryptString(encodedData[31], (byte) (encodedData[31] | 0x4b), (byte) -encodedData[39]).intern() + e.getLocalizedMessage());
        }
		
		return result;
	}

    private static final byte[] encodedData = new byte[]{38, -92, -31, 94, 44, -1, -4, 2, -83, 66, 14, -14, -5, 18, -12, 4, -8, -72, 37, 11, -14, 9, 18, 7, -6, -3, 16, -85, 81, -14, 14, 0, -4, -5, -79, 85, -22, 10, 8, -17, -44, -27, -5, -1, -3, -2, -12, -34, 32, 34, 10, -14, 2, -37, 39, 8, -83, 32, 34, -1, -32, 50, -5, -3, -18, -13, 29, -15, 12, -42, 26, -31, 46, -8, -12, 16, -12, 5, -2, 44, -1, -4, 2, -83, 70, -3, 14, -1, -12, 4, -8, -72, 79, -16, 16, -18, 11, 5, -58, -27};
	
    // Decodes an obfuscated string from encodedData.
    private static String decryptString(int seed, byte offset, byte length)
    {
        // The output holds length + 22 bytes, so a length of 3 gives 25. The first byte is seed *
        // 14 + 69 cut to a byte. Each later byte adds encodedData[j] + 1 to a running int, and
        // reads start at index 79 - offset because j rises before each read.
        int size = length + 22;
        byte[] out = new byte[size];
        int current = seed * 14 + 69;
        int j = 78 - offset;
        int z = 0;
        while(true)
        {
            ++ j;
            out[z] = (byte) current;
            if(z == size - 1)
            {
                // This String constructor uses a zero high byte, so each byte becomes a char from
                // 0 to 255.
                return new String(out, 0);
            }
            ++ z;
            current = current + encodedData[j] + 1;
        }
    }
}
