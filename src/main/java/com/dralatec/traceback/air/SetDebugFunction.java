/*
 * Sets the static LogUtils.logDebug flag, shared across the extension, from the boolean in the
 * first ActionScript argument, and returns an AIR true. Read failures, including a missing
 * argument, are logged as errors; they leave the flag unchanged and true is still returned. If
 * creating the return value fails on the wrong thread, the call logs this and returns null. All
 * error text is built by decodeDebugString.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;

public class SetDebugFunction
        implements FREFunction
{
    private static int state = 0;
    private static int nextState = 1;
    private static final byte[] decodeTable = {113, 124, -68, -13, 5, 1, 3, 2, 12, 34, -32, -34, -10, 14, -2, 37, -39,
            -8, 83, -50, -17, -14, 49, -32, 4, -18, 15, 34, -46, 8, 12, -16, 12, -5, 2, -44, 1, 4, -2, 83, -66, -14, 14, 5,
            -18, 12, -4, 8, 72, -37, -11, 14, -9, -18, -7, 6, 3, -16, 85, -81, 14, -14, 0, 4, 5, 79, -85, 22, -10, -8, 17,
            44, 27, -34, 9, 19, -30, 12, -2, -6, 70, -61, -2, 9, 36, -32, 4, -18, 15, 72, -76, 9, -14, 13, -6, 12, 69,
            -68, -18, 9, 12, 3, -16, 2, 84, -16, 18, -79, 16, -16, 18, -11, 9, -14, 16, -12, 71, 13, -70, -7, -4, 85, -44,
            1, 4, -2, 83, -70, 3, -14, 1, 12, -4, 8, 72, -79, 16, -16, 18, -11, -5, 58, 27};

    // Builds a string by subtracting the deltas stored in decodeTable from a running value.
    private static String decodeDebugString(byte __completeFileSize, byte __startPos, int __startSeed) {
        byte[] table = decodeTable;
        // The length is the first argument plus 22, so any byte from -21 upward gives at least one
        // character. The first character is seven times the seed argument plus 69.
        int size = __completeFileSize + 22;
        byte[] out = new byte[size];
        int last = size - 1;
        // index is incremented before the first read, so reading starts at 122 minus the position
        // argument; for example, the position 118 used below reads entry 4 first.
        int index = 121 - __startPos;
        int value = __startSeed * 7 + 69;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                return new String(out, 0);
            }
            pos++;
            byte delta = table[index];
            int counter = state + 77;
            nextState = counter % 128;
            if (counter % 2 == 0) {
            }
            // Each delta is subtracted, so each next value is the previous value minus the entry
            // plus one.
            value = value - delta + 1;
        }
    }

    @Override
    public FREObject call(FREContext pContext, FREObject[] pArgs) {
        FREObject returnValue = null;
        try {
            // An empty argument array throws an ArrayIndexOutOfBoundsException, a subclass of
            // IndexOutOfBoundsException, which is caught below and logged with the argument count.
            LogUtils.logDebug = pArgs[0].getAsBool();
        } catch (FRETypeMismatchException e) {
            // Every catch logs under the same tag, and the three read failures also share one
            // message prefix followed by the exception's localized message.
            LogUtils.LogError(decodeDebugString((byte) -decodeTable[12], (byte) 118, (byte) decodeTable[7]).intern(),
                    decodeDebugString((byte) decodeTable[62], (byte) decodeTable[62], (byte) decodeTable[62]).intern() + e.getLocalizedMessage());
        } catch (FREInvalidObjectException e2) {
            LogUtils.LogError(decodeDebugString((byte) -decodeTable[12], (byte) 118, (byte) decodeTable[7]).intern(),
                    decodeDebugString((byte) decodeTable[62], (byte) decodeTable[62], (byte) decodeTable[62]).intern() + e2.getLocalizedMessage());
        } catch (FREWrongThreadException e3) {
            LogUtils.LogError(decodeDebugString((byte) -decodeTable[12], (byte) 118, (byte) decodeTable[7]).intern(),
                    decodeDebugString((byte) decodeTable[62], (byte) decodeTable[62], (byte) decodeTable[62]).intern() + e3.getLocalizedMessage());
        } catch (IndexOutOfBoundsException e4) {
            LogUtils.LogError(decodeDebugString((byte) -decodeTable[12], (byte) 118, (byte) decodeTable[7]).intern(),
                    decodeDebugString((byte) (decodeTable[72] + 1), (byte) decodeTable[22], (byte) decodeTable[5]).intern() + pArgs.length);
        }
        try {
            // This step runs after every read outcome, so true is returned even when the flag was
            // not changed.
            returnValue = FREObject.newObject(true);
        } catch (FREWrongThreadException e5) {
            LogUtils.LogError(decodeDebugString((byte) -decodeTable[12], (byte) 118, (byte) decodeTable[7]).intern(),
                    decodeDebugString((byte) decodeTable[70], (byte) (decodeTable[70] | 0x46), (byte) decodeTable[62]).intern() + e5.getLocalizedMessage());
            // returnValue is still null here, so the wrong-thread case returns null.
            return returnValue;
        }
        int i = nextState + 83;
        state = i % 128;
        if (i % 2 != 0) {
        }
        return returnValue;
    }
}
