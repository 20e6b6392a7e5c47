/*
 * Turns an AIR FREArray into a Java list of strings, reading elements in index order. Log text for
 * failures is rebuilt at runtime by a private decoder that walks a byte table, adding stored
 * deltas to a running value. Any of three FRE exceptions ends the loop early.
 */
package com.dralatec.traceback.air;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TagsUtils {

    /**
     * Delta table read by decodeString; entries 6 and 7 also serve as the seeds passed to it, so
     * editing them changes both seeds and decoded text.
     */
    private static final byte[] scrambledBytes = {65, 109, -61, -97, -2, 2, 0, 1, -9, -31, 35, 37, 13, -11, 5,
            -34, 42, 11, -80, 54, 15, 8, -16, 33, -9, 5, 9, 47, 2, -1, 5, -80, 69, 14, 1,
            10, -15, 15, 4, -9, 7, -5, -69, 40, 14, -11, -2, 51, 2, -15, 26, -87, 86, -3,
            -77, 46, 31, 12, 3, -56, -24};

    public static List<String> freArrayToStringList(FREArray freArray) {

        List<String> list = new ArrayList<String>();

        // The first failure is logged and ends the conversion; the items read so far are returned.
        try {
            for (long i = 0; i < freArray.getLength(); i++) {
                // An element that cannot be read as a string raises the type-mismatch case below.
                list.add(freArray.getObjectAt((int) i).getAsString());
            }
        } catch (FREInvalidObjectException e) {
            // All three handlers log the same decoded tag and message prefix, with the exception
            // text appended.
            LogUtils.LogError(decodeString(scrambledBytes[7], scrambledBytes[7], scrambledBytes[6]).intern(),
                    decodeString(scrambledBytes[6], scrambledBytes[6], scrambledBytes[7]).intern() + e.getLocalizedMessage());
        } catch (FREWrongThreadException e) {
            LogUtils.LogError(decodeString(scrambledBytes[7], scrambledBytes[7], scrambledBytes[6]).intern(),
                    decodeString(scrambledBytes[6], scrambledBytes[6], scrambledBytes[7]).intern() + e.getLocalizedMessage());
        } catch (FRETypeMismatchException e) {
            LogUtils.LogError(decodeString(scrambledBytes[7], scrambledBytes[7], scrambledBytes[6]).intern(),
                    decodeString(scrambledBytes[6], scrambledBytes[6], scrambledBytes[7]).intern() + e.getLocalizedMessage());
        }

        return list;
    }

    // Rebuilds a string from running deltas stored in scrambledBytes.
    private static String decodeString(byte offsetSeed, byte lengthSeed, byte startSeed) {
        // A zero length fails on the first write below, and a negative one fails at allocation.
        int length = 35 - lengthSeed * 11;
        byte[] source = scrambledBytes;
        byte[] decoded = new byte[length];
        // Index is advanced before each read, so the first delta used is at index plus one.
        int index = 26 - offsetSeed * 23;
        int value = 83 - startSeed * 14;
        int position = 0;
        while (true) {
            decoded[position] = (byte) value;
            if (++position == length) {
                // The zero high byte maps each stored byte to a char from 0 to 255.
                return new String(decoded, 0);
            }
            index++;
            // Value stays an int here and is narrowed only when stored.
            value = value + source[index] - 2;
        }
    }
}
