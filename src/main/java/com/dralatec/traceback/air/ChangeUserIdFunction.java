/*
 * Bridges an AIR native call that replaces the user ID: the first argument's string goes to
 * changeUserId on the shared DralatecTraceback, and true is returned. Each caught FRE failure logs
 * a tag and message rebuilt at run time and then returns null. Only a successful call updates the
 * static step from offset before returning.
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
 * Changes the identification of your user.
 */
public class ChangeUserIdFunction implements FREFunction {
    private static final byte[] encodedData = new byte[]{34, 10, -73, 117, -5, -1, -3, -2, -12, -34, 32, 34, 10, -14, 2, -37, 39, 8, -83, 34, 36, -8, 12, -8, -3, -17, 29, -15, 12, -42, 26, -31, 46, -8, -12, 16, -12, 5, -2, 44, -1, -4, 2, -83, 66, 14, -14, -5, 18, -12, 4, -8, -72, 37, 11, -14, 9, 18, 7, -6, -3, 16, -85, 81, -14, 14, 0, -4, -5, -79, 85, -22, 10, 8, -17, -44, -27, 44, -1, -4, 2, -83, 70, -3, 14, -1, -12, 4, -8, -72, 79, -16, 16, -18, 11, 5, -58, -27};
    private static int offset = 1;
    private static int step = 0;

    @Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		
		try {
            // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which propagates
            // because no catch here covers it.
            String userId = args[0].getAsString();

            DralatecTraceback.getInstance().changeUserId(userId);

            result = FREObject.newObject(true);

        } catch (FRETypeMismatchException e) {
            String tag = decryptString((byte) -encodedData[2], (byte) -encodedData[5], (byte) -encodedData[6]).intern();
            LogUtils.LogError(tag, decryptString(encodedData[66], encodedData[66], (byte) -encodedData[25]).intern() + e.getLocalizedMessage());
            return result;
        } catch (FREInvalidObjectException e) {
            String tag = decryptString((byte) -encodedData[2], (byte) -encodedData[5], (byte) -encodedData[6]).intern();
            LogUtils.LogError(tag, decryptString(encodedData[66], encodedData[66], (byte) -encodedData[25]).intern() + e.getLocalizedMessage());
            return result;
        } catch (FREWrongThreadException e) {
            String tag = decryptString((byte) -encodedData[2], (byte) -encodedData[5], (byte) -encodedData[6]).intern();
            LogUtils.LogError(tag, decryptString((byte) (encodedData[16] - 1), encodedData[66], encodedData[66]).intern() + e.getLocalizedMessage());
            return result;
        }

        int previous = offset + 13;
        step = previous % 128;
		return result;
	}

    // Decodes an obfuscated string from encodedData; offset and step only serve as scrambling counters.
    private static String decryptString(short indexKey, short seed, short lengthKey)
    {
        // The output length is 39 - lengthKey. The first byte is seed * 14 + 69, and each later
        // byte adds the entry at j plus one. j starts at 77 - indexKey and is read before it
        // rises.
        int size = 39 - lengthKey;
        byte[] out = new byte[size];
        int j = 77 - indexKey;
        int current = seed * 14 + 69;
        int z = 0;
        while(true)
        {
            out[z] = (byte) current;
            if(z == size - 1)
            {
                // The zero high byte of this constructor maps each byte to a char from 0 to 255.
                return new String(out, 0);
            }
            ++ z;
            byte op = encodedData[j];
            // Each byte moves offset forward by 56 modulo 128 by way of step; for example, from
            // offset 1, step becomes 52 and offset becomes 57.
            step = (offset + 51) % 128;
            ++ j;
            current = current + op + 1;
            offset = (step + 5) % 128;
        }
    }
}
