/*
 * Bridges an AIR native call that starts Dralatec Traceback with a known user. It reads a public
 * key, a user ID and two flags for test mode and version validation, puts the ID and flags into a
 * DralatecConfig, and calls initialize on the shared instance with the context's activity. The
 * caller gets true only if that sequence finished without a caught exception. Otherwise it gets
 * false after a LogUtils error whose text decryptString rebuilds at run time.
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
 * Initializes Dralatec Traceback with a user ID and the test mode and version validation flags passed in.
 */
public class InitializeDralatecTracebackWithUserIdFunction implements FREFunction
{
	private static final byte[] encodedData = new byte[]{78, 42, -81, -107, -27, 1, 3, 2, 12, 14, -29, 18, -1, -1, 4, 2, -1, -7, 62, -58, -4, 6, -10, 12, 9, -10, 4, -16, 22, 70, -76, 9, -14, 13, -6, 12, 69, -68, -18, 9, 12, 3, -16, 2, 84, -19, 21, -79, 16, -16, 18, -11, 9, -14, 16, -12, 0, 72, 13, -70, -7, -4, 85, -44, 1, 4, -2, 83, -66, -14, 14, 5, -18, 12, -4, 8, 72, -37, -11, 14, -9, -18, -7, 6, 3, -16, 85, -81, 14, -14, 0, 4, 5, 79, -85, 22, -10, -8, 17, 44, 27, 5, 1, 3, 2, 12, 34, -32, -34, -10, 14, -2, 37, -39, -8, 83, -51, -29, 18, -1, -1, 4, 2, -1, -7, 35, -36, 6, -10, 12, 9, -10, 4, -16, 22, 32, -46, 8, 12, -16, 12, -5, 2, -44, 1, 4, -2, 83, -70, 3, -14, 1, 12, -4, 8, 72, -79, 16, -16, 18, -11, -5, 58, 27};
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		boolean initialized = false;

		try {
            String tbPubKey = args[0].getAsString();
            String userId = args[1].getAsString();
            boolean testMode = args[2].getAsBool();
            // Four arguments are required; a shorter array throws ArrayIndexOutOfBoundsException
            // here, which is logged below together with args.length.
            boolean validate = args[3].getAsBool();

            // Unlike InitializeDralatecTracebackFunction, this sets the user ID on the builder, so
            // the ID is part of the config passed to initialize.
            DralatecConfig.Builder builder = new DralatecConfig.Builder()
                    .setTestMode(testMode)
                    .setUserId(userId)
                    .setValidateVersions(validate);
            DralatecTraceback.getInstance()
                    .initialize(context.getActivity(),
                            tbPubKey,
                            builder.build());
            initialized = true;

        } catch (FRETypeMismatchException e) {
            // Each byte widens to int with its sign before the OR, so the mask only sets bits and
            // a negative entry stays negative.
            String tag = decryptString(encodedData[5], (short) (encodedData[5] | 0x60), encodedData[46]).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (short) (encodedData[56] | 0x8b), encodedData[56]).intern() + e.getLocalizedMessage());
        } catch (FREInvalidObjectException e) {
            String tag = decryptString(encodedData[5], (short) (encodedData[5] | 0x60), encodedData[46]).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (short) (encodedData[56] | 0x8b), encodedData[56]).intern() + e.getLocalizedMessage());
        } catch (FREWrongThreadException e) {
            String tag = decryptString(encodedData[5], (short) (encodedData[5] | 0x60), encodedData[46]).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (short) (encodedData[56] | 0x8b), encodedData[56]).intern() + e.getLocalizedMessage());
        } catch (IndexOutOfBoundsException e) {
            String tag = decryptString(encodedData[5], (short) (encodedData[5] | 0x60), encodedData[46]).intern();
            // Appending args.length lets the log show how many arguments arrived.
            LogUtils.LogError(tag, decryptString(encodedData[5], (short) encodedData[56], (byte) (encodedData[56] | 0x26)).intern() + args.length);
        }

        try {
            // This runs even after a logged initialization failure, so the caller then gets false.
            // It returns null only when creating this object fails.
            result = FREObject.newObject(initialized);
        } catch (FREWrongThreadException e) {
            String tag = decryptString(encodedData[5], (short) (encodedData[5] | 0x60), encodedData[46]).intern();
            LogUtils.LogError(tag, decryptString(encodedData[56], (short) (encodedData[56] | 0x3b), encodedData[98]).intern() + e.getLocalizedMessage());
        }
		return result;
	}
	
    // Decodes an obfuscated string from encodedData.
    private static String decryptString(byte seed, int offset, int length)
    {
        // The output holds length + 22 bytes, so a length of 3 gives 25. The first byte is seed *
        // 14 + 69. Each later byte subtracts encodedData[j] and adds one, with j starting at
        // offset + 4 and rising after each read.
        byte[] out = new byte[length + 22];
        int current = seed * 14 + 69;
        int j = offset + 4;
        int z = 0;
        while(true)
        {
            out[z] = (byte) current;
            if(z == out.length - 1)
            {
                // The zero high byte maps every byte to a char from 0 to 255.
                return new String(out, 0);
            }
            ++ z;
            byte op = encodedData[j];
            ++ j;
            current = current - op + 1;
        }
    }
}
