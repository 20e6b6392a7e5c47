/*
 * Bridges an AIR native call that adds tags. When the argument list is not empty, its first
 * element is treated as an FREArray, converted by TagsUtils to a string list and passed to addTags
 * on the shared DralatecTraceback. The caller gets true, or null if wrapping the result fails;
 * that failure is logged with text rebuilt at run time.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecTraceback;

/**
 * Adds the tags passed as an array.
 */
public class AddTagsFunction implements FREFunction {
    private static final byte[] encodedData = new byte[]{31, 76, -35, -63, -44, 1, 4, -2, 83, -66, -14, 14, 5, -18, 12, -4, 8, 72, -37, -11, 14, -9, -18, -7, 6, 3, -16, 85, -81, 14, -14, 0, 4, 5, 79, -85, 22, -10, -8, 17, 44, 27, 5, 1, 3, 2, 12, 34, -32, -34, -10, 14, -2, 37, -39, -8, 83, -32, -34, 1, 17, -12, -5, -11, 46, -46, 8, 12, -16, 12, -5, 2};
    private static int offset = 0;
    private static int step = 1;

    @Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;

        // With zero arguments, tagging is skipped but the call still returns true.
        switch (args.length > 0 ? 0 : 1) {
            case 0:
                DralatecTraceback.getInstance().addTags(TagsUtils.freArrayToStringList((FREArray) args[0]));
                break;
        }
        try {
            result = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            LogUtils.LogError(decryptString(encodedData[31], encodedData[5], encodedData[31]).intern(), decryptString(encodedData[5], encodedData[31], encodedData[5]).intern() + e.getLocalizedMessage());
            return null;
        }
        // offset and step are static, so this write is shared by every call and also feeds the
        // updates made inside decryptString.
        int previous = offset + 65;
        step = previous % 128;
        return result;
    }

    // Decodes an obfuscated string from encodedData; offset and step only serve as scrambling counters.
    private static String decryptString(byte indexKey, short lengthKey, byte seed) {
        // The length is 39 minus eight times lengthKey, so a lengthKey of 2 gives 23 bytes. Reads
        // start at 42 - indexKey * 38 because j rises before each read. Each later byte subtracts
        // the value read and adds one.
        int size = 39 - (lengthKey << 3);
        byte[] out = new byte[size];
        int last = size - 1;
        int j = 41 - indexKey * 38;
        int current = 83 - seed * 14;
        int z = 0;

        while (true) {
            out[z] = (byte) current;
            ++j;
            if (z == last) {
                return new String(out, 0);
            }
            ++z;
            byte op = encodedData[j];
            offset = (step + 71) % 128;
            current = current - op + 1;
            offset = (step + 45) % 128;
        }
    }
}
