/*
 * Connects the ActionScript consent call to the DralatecTraceback singleton and reports argument
 * problems through LogUtils instead of throwing them. With no arguments, nothing is forwarded and
 * true is still returned. Type, invalid-object and wrong-thread failures while reading or
 * forwarding the boolean are each logged with the exception's localized message. Only a
 * wrong-thread failure while creating the result makes the call return null. The error text is
 * built at run time by decodeConsentString from decodeTable.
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
 * AIR native function that passes the first argument's boolean to DralatecTraceback.setUserConsent
 * and returns true.
 */
public class SetUserConsentFunction
        implements FREFunction
{
    private static int state = 0;
    private static int nextState = 1;
    /**
     * decodeConsentString walks these signed deltas and also reads entries directly for its
     * arguments, so changing one entry can alter the length, start and content of several strings.
     */
    private static final byte[] decodeTable = {73, -94, -43, 115, 5, 1, 3, 2, 12, 34, -32, -34, -10, 14, -2, 37, -39,
            -8, 83, -50, -17, -14, 32, -29, 15, -12, 48, -43, 2, -4, 15, -8, -5, 47, -46, 8, 12, -16, 12, -5, 2, -44, 1, 4,
            -2, 83, -66, -14, 14, 5, -18, 12, -4, 8, 72, -37, -11, 14, -9, -18, -7, 6, 3, -16, 85, -81, 14, -14, 0, 4, 5,
            79, -85, 22, -10, -8, 17, 44, 27, -34, 9, 19, -30, 12, -2, -6, 70, -61, -2, 9, 36, -32, 4, -18, 15, 72, -76,
            9, -14, 13, -6, 12, 69, -68, -18, 9, 12, 3, -16, 2, 84, -16, 18, -79, 16, -16, 18, -11, 9, -14, 16, -12, 71,
            13, -70, -7, -4, 85, -44, 1, 4, -2, 83, -70, 3, -14, 1, 12, -4, 8, 72, -79, 16, -16, 18, -11, -5, 58, 27};

    // Builds a string by subtracting the deltas stored in decodeTable from a running value.
    private static String decodeConsentString(int __completeFileSize, int __startPos, int __startSeed) {
        // Here the second argument sets the length (plus 22) and the first sets the start. The
        // first read is at the first argument plus 4; for example, the argument 124 used below
        // reads entry 128 first.
        int size = __startPos + 22;
        byte[] table = decodeTable;
        byte[] out = new byte[size];
        // The first character is seven times the seed argument plus 69.
        int value = __startSeed * 7 + 69;
        int index = __completeFileSize + 4;
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == size) {
                return new String(out, 0);
            }
            // Each later character is the previous value minus the entry plus one; the int value
            // may leave the byte range and is cut to a byte only when it is stored.
            value = value - table[index] + 1;
            index++;
            int counter = state + 15;
            nextState = counter % 128;
            if (counter % 2 == 0) {
            }
            pos = next;
        }
    }

    @Override
    public FREObject call(FREContext pContext, FREObject[] pArgs) {
        FREObject returnValue = null;
        try {
            // The length check keeps an empty call from reaching pArgs[0], so that call is skipped
            // without logging.
            if (pArgs.length > 0) {
                int i = state + 23;
                nextState = i % 128;
                if (i % 2 == 0) {
                }
                // getAsBool runs before setUserConsent, so a failed read leaves consent unchanged.
                DralatecTraceback.getInstance().setUserConsent(pArgs[0].getAsBool());
            }
            int i1 = nextState + 55;
            state = i1 % 128;
            if (i1 % 2 != 0) {
            }
        } catch (FRETypeMismatchException e) {
            LogUtils.LogError(decodeConsentString((byte) decodeTable[68], (byte) decodeTable[114], (byte) decodeTable[7]).intern(),
                    decodeConsentString(124, (byte) decodeTable[68], (byte) decodeTable[68]).intern() + e.getLocalizedMessage());
        } catch (FREInvalidObjectException e2) {
            LogUtils.LogError(decodeConsentString((byte) decodeTable[68], (byte) decodeTable[114], (byte) decodeTable[7]).intern(),
                    decodeConsentString(124, (byte) decodeTable[68], (byte) decodeTable[68]).intern() + e2.getLocalizedMessage());
        } catch (FREWrongThreadException e3) {
            LogUtils.LogError(decodeConsentString((byte) decodeTable[68], (byte) decodeTable[114], (byte) decodeTable[7]).intern(),
                    decodeConsentString(124, (byte) decodeTable[68], (byte) decodeTable[68]).intern() + e3.getLocalizedMessage());
        } catch (IndexOutOfBoundsException e4) {
            // Unlike the other catches, this message ends with the argument count rather than an
            // exception message.
            LogUtils.LogError(decodeConsentString((byte) decodeTable[68], (byte) decodeTable[114], (byte) decodeTable[7]).intern(),
                    decodeConsentString(75, (byte) (decodeTable[78] + 1), (byte) decodeTable[5]).intern() + pArgs.length);
        }
        try {
            // This step also runs after any caught failure, so the caller gets true even when
            // consent was not set.
            returnValue = FREObject.newObject(true);
        } catch (FREWrongThreadException e5) {
            LogUtils.LogError(decodeConsentString((byte) decodeTable[68], (byte) decodeTable[114], (byte) decodeTable[7]).intern(),
                    decodeConsentString((byte) decodeTable[15], (byte) decodeTable[76], (byte) decodeTable[68]).intern() + e5.getLocalizedMessage());
            // returnValue is still null at this point, so the caller receives null.
            return returnValue;
        }
        int i2 = nextState + 111;
        state = i2 % 128;
        if (i2 % 2 != 0) {
        }
        return returnValue;
    }
}
