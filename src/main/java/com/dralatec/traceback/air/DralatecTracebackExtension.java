/*
 * Serves as the AIR native extension's entry point. The runtime calls initialize, then
 * createContext for each context that ActionScript requests, and finally dispose, and each of
 * these steps writes a debug log line through LogUtils. createContext returns a new
 * DralatecTracebackExtensionContext, which supplies the callable functions. All log tag and
 * message text is built at run time by decodeExtensionString from decodeTable, not stored as
 * literals.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.dralatec.traceback.LogUtils;

public class DralatecTracebackExtension implements FREExtension
{
    /**
     * Holds the signed deltas that decodeExtensionString walks. Its entries also serve as the
     * numeric arguments of each call, so editing one entry can change the length, start and text
     * of several strings.
     */
    private static final byte[] decodeTable = {50, 90, 43, -16, 11, 15, 13, 14, 4, -18, 48, 50, 26, 2, 18, -21, 55, 24,
            -67, 67, 45, -2, 17, 17, 12, 14, 17, 23, -23, 66, 11, 0, 24, 20, 5, 21, 14, 20, 25, 12, 14, 19, 1, 20, 10, 26,
            4, 7, 26, 12, 32, -6, 30, 2, 11, 34, 0, -19, 59, 14, 21, 0, 34, 11};

    // Builds a string from the running sum of the deltas stored in decodeTable.
    private static String decodeExtensionString(short __completeFileSize, int __startPos, short __startSeed) {
        // The output length is three per unit of the first argument plus seven; for example, an
        // argument of 4 gives 19 characters.
        int size = __completeFileSize * 3 + 7;
        int value = __startSeed + 83;
        int pos = -1;
        byte[] table = decodeTable;
        int index = __startPos + 4;
        byte[] out = new byte[size];
        int last = size - 1;
        while (true) {
            pos++;
            out[pos] = (byte) value;
            if (pos == last) {
                // The two-argument String constructor takes each byte as the low eight bits of a
                // char with zero high bits, so negative bytes become characters 128 to 255.
                return new String(out, 0);
            }
            index++;
            value = value + table[index] - 15;
        }
    }

    @Override
    public void initialize() {
        // initialize, createContext and dispose pass identical tag arguments, so all three log
        // lines share one tag.
        LogUtils.LogDebug(decodeExtensionString((byte) (decodeTable[44] - 1), (byte) -decodeTable[42], (byte) decodeTable[31]).intern(),
                decodeExtensionString((byte) decodeTable[42], 38, (byte) (decodeTable[27] - 1)).intern());
    }

    @Override
    public FREContext createContext(String pContextType) {
        LogUtils.LogDebug(decodeExtensionString((byte) (decodeTable[44] - 1), (byte) -decodeTable[42], (byte) decodeTable[31]).intern(),
                decodeExtensionString((byte) decodeTable[13], (byte) (decodeTable[13] | 0x2d), (byte) -decodeTable[3]).intern());
        // Each call builds a separate context object; no instance is cached or reused.
        return new DralatecTracebackExtensionContext();
    }

    @Override
    public void dispose() {
        LogUtils.LogDebug(decodeExtensionString((byte) (decodeTable[44] - 1), (byte) -decodeTable[42], (byte) decodeTable[31]).intern(),
                decodeExtensionString((byte) decodeTable[31], (byte) decodeTable[50], (byte) decodeTable[22]).intern());
    }
}
