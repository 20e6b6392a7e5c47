/*
 * Supplies the table of ActionScript-callable functions for one extension context. getFunctions
 * maps nine name strings to new FREFunction instances, which the runtime then invokes by name. The
 * constructor, getFunctions and dispose each log a debug line under the same tag. Every name and
 * log string is built at run time by decodeContextString from decodeTable, so the key each
 * function is registered under exists only as table data plus call arguments.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dralatec.traceback.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class DralatecTracebackExtensionContext
        extends FREContext
{
    /**
     * decodeContextString walks these deltas from index 240 minus its position argument, and the
     * surrounding code also indexes them directly for call arguments. The start index and the next
     * size minus 1 entries must stay within the table's bounds.
     */
    private static final byte[] decodeTable = {31, 76, -35, -63, 20, 8, 28, 8, 13, -1, 45, 1, 28, -26, 42, 1, 30, -33,
            48, 12, 34, 1, -18, 62, 8, 4, 32, 4, 21, 14, 11, 15, 13, 14, 4, -18, 48, 50, 26, 2, 18, -21, 55, 24, -67, 67,
            45, -2, 17, 17, 12, 14, 17, 23, -23, 66, 11, 0, 24, 20, 5, 21, 14, -28, 59, 14, 21, 0, 34, 11, 27, 14, 20, 16,
            13, 18, -3, 32, 10, 18, 18, 15, -1, 28, 21, 27, -30, 62, 8, 4, 32, 4, 21, 14, 13, 30, -31, 62, 8, 4, 32, 4,
            21, 14, 20, 20, 10, 26, 4, 7, 26, 12, 32, -6, 1, 33, 26, 3, -6, 43, 15, 13, 14, 4, -15, 59, 14, 7, 18, 13, 20,
            10, 26, 4, 7, 26, 12, 32, -6, -3, 43, 15, 13, 14, 4, 2, 45, -2, 17, 17, 12, 14, 17, 23, -5, 33, 26, 3, -4, 45,
            1, 28, -26, 42, -15, 62, 8, 4, 32, 4, 21, 14, 20, 10, 26, 4, 7, 26, 12, 32, -6, -3, 43, 15, 13, 14, 4, 2, 45,
            -2, 17, 17, 12, 14, 17, 23, -22, 62, 8, 4, 32, 4, 21, 14, 18, 15, -16, 66, 11, 13, -2, 3, 45, 1, 28, -26, 42,
            2, 23, 17, 22, -2, -2, 28, 21, 27, -30, 62, 8, 4, 32, 4, 21, 14, 20, 25, 12, 14, 19, 1, 1, 30, -16, 45, 1, 28,
            -32, 59, 14, 20, 1, 24, 21, -31, 62, 8, 4, 32, 4, 21, 14};
    private static int parity = 1;
    /**
     * getFunctions adds this value to, or masks it into, the position arguments of three function
     * names, so changing it moves where those names are read from the table.
     */
    private static int keySeed = 233;

    // Builds an interned string from the running sum of the deltas stored in decodeTable.
    private static String decodeContextString(int __startSeed, int __startPos, byte __startSeedByte) {
        // The length is 43 minus the first argument, so that argument must stay below 43 to yield
        // at least one character; for example, an argument of 40 gives three characters.
        int size = 43 - __startSeed;
        byte[] table = decodeTable;
        byte[] out = new byte[size];
        // Each character after the first equals the previous value plus the next table entry minus
        // 15, cut to a byte when it is stored.
        int value = 115 - __startSeedByte;
        int index = 240 - __startPos;
        int pos = 0;
        while (true) {
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == size) {
                // Interning here means equal names share one String instance.
                return new String(out, 0).intern();
            }
            byte delta = table[index];
            if ((parity + 49) % 2 != 0) {
            }
            index++;
            value = value + delta - 15;
            pos = next;
        }
    }

    public DralatecTracebackExtensionContext() {
        byte b = (byte) decodeTable[39];
        // The constructor, getFunctions and dispose pass the same tag arguments, so their log
        // lines share one tag.
        String tag = decodeContextString(b, (short) (b | 0xd0), (byte) decodeTable[26]);
        byte b1 = (byte) decodeTable[26];
        LogUtils.LogDebug(tag, decodeContextString(b1, (short) (b1 | 0x8a), (byte) decodeTable[73]));
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        byte b = (byte) decodeTable[39];
        LogUtils.LogDebug(decodeContextString(b, (short) (b | 0xd0), (byte) decodeTable[26]),
                decodeContextString((byte) decodeTable[0], 146, (byte) decodeTable[19]));
        // Every call builds a fresh map and fresh function objects, each constructed without
        // arguments.
        Map<String, FREFunction> functions = new HashMap<>();
        functions.put(decodeContextString((byte) decodeTable[78], (short) (decodeTable[45] + 1), (byte) decodeTable[78]), new InitializeDralatecTracebackFunction());
        byte b2 = (byte) decodeTable[57];
        functions.put(decodeContextString(b2, (short) (b2 | 0x6e), (byte) decodeTable[78]), new InitializeDralatecTracebackWithUserIdFunction());
        functions.put(decodeContextString((byte) decodeTable[48], 135, (byte) decodeTable[78]), new initializeWithDralatecConfig());
        // While keySeed keeps its initial 233, this position argument is 236, so this name is read
        // from index 240 - 236 = 4 onward.
        functions.put(decodeContextString((byte) decodeTable[0], (short) (keySeed + 3), (byte) decodeTable[73]), new ChangeUserIdFunction());
        functions.put(decodeContextString((byte) (decodeTable[16] - 1), 36, (byte) decodeTable[40]), new AddExtraUserIdFunction());
        byte b3 = (byte) decodeTable[28];
        short s = (short) decodeTable[57];
        functions.put(decodeContextString(b3, s, (byte) s), new SetUserConsentFunction());
        // With keySeed at 233, keySeed & 0x3f7 is 225, so this name starts at index 15; on the
        // next line, keySeed & 0x3b0 is 160, so that name starts at index 80.
        functions.put(decodeContextString((byte) decodeTable[70], (short) (keySeed & 0x3f7), (byte) decodeTable[57]), new SetDebugFunction());
        functions.put(decodeContextString((byte) decodeTable[6], (short) (keySeed & 0x3b0), (byte) decodeTable[40]), new AddTagsFunction());
        functions.put(decodeContextString((byte) decodeTable[235], (short) decodeTable[53], (byte) decodeTable[11]), new RemoveTagsFunction());
        return functions;
    }

    @Override
    public void dispose() {
        byte b = (byte) decodeTable[39];
        LogUtils.LogDebug(decodeContextString(b, (short) (b | 0xd0), (byte) decodeTable[26]),
                decodeContextString(36, (short) -decodeTable[113], (byte) decodeTable[31]));
    }
}
