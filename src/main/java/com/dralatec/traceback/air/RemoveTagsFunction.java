/*
 * Handles the ActionScript call that removes tags. When at least one argument is given, the first
 * is cast to an array, turned into a string list by TagsUtils and passed to DralatecTraceback's
 * removeTags; the call then returns an AIR true. The only failure caught is a wrong-thread error
 * while creating that return value. It is logged with strings built by decodeTagsString, and the
 * call then returns null.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecTraceback;

public class RemoveTagsFunction implements FREFunction {
    private static int state = 0;
    private static int nextState = 1;
    private static final byte[] decodeTable = {117, -67, -9, 89, -5, -1, -3, -2, -12, -34, 32, 34, 10, -14, 2, -37, 39, 8,
            -83, 49, 18, 7, 1, 6, -18, -18, 12, 5, 11, -46, 46, -8, -12, 16, -12, 5, -2, 44, -1, -4, 2, -83, 66, 14, -14,
            -5, 18, -12, 4, -8, -72, 37, 11, -14, 9, 18, 7, -6, -3, 16, -85, 81, -14, 14, 0, -4, -5, -79, 85, -22, 10, 8,
            -17, -44, -27};

    // Builds a string from the running sum of the deltas stored in decodeTable.
    private static String decodeTagsString(int __completeFileSize, int __startPos, short __startSeed) {
        byte[] table = decodeTable;
        // The length is five per unit of the first argument plus 34. The start index falls by 33
        // per unit of the position argument and is incremented before the first read, so a
        // position of 1 reads entry 4 first.
        int size = __completeFileSize * 5 + 34;
        byte[] out = new byte[size];
        // The first character is 83 minus fourteen times the seed argument.
        int value = 83 - __startSeed * 14;
        int index = 36 - __startPos * 33;
        int pos = 0;
        while (true) {
            int next = pos + 1;
            index++;
            out[pos] = (byte) value;
            if (next == size) {
                return new String(out, 0);
            }
            byte delta = table[index];
            int counter = state + 29;
            nextState = counter % 128;
            if (counter % 2 == 0) {
            }
            // Each following character is the previous value plus the table entry plus one.
            value = delta + value + 1;
            pos = next;
        }
    }

    @Override
    public FREObject call(FREContext pContext, FREObject[] pArgs) {
        // With no arguments, the removal is skipped but true is still returned. A first argument
        // that is not an array fails the cast with a ClassCastException, which is not caught here.
        if (pArgs.length > 0) {
            DralatecTraceback.getInstance().removeTags(TagsUtils.freArrayToStringList((FREArray) pArgs[0]));
            int i = nextState + 121;
            state = i % 128;
            if (i % 2 != 0) {
            }
        }
        FREObject returnValue;
        try {
            returnValue = FREObject.newObject(true);
        } catch (FREWrongThreadException e) {
            LogUtils.LogError(decodeTagsString((byte) decodeTable[64], (byte) decodeTable[22], (byte) decodeTable[64]).intern(),
                    decodeTagsString((byte) decodeTable[22], (byte) decodeTable[64], (byte) decodeTable[22]).intern() + e.getLocalizedMessage());
            return null;
        }
        int i3 = state + 17;
        nextState = i3 % 128;
        if (i3 % 2 == 0) {
        }
        return returnValue;
    }
}
