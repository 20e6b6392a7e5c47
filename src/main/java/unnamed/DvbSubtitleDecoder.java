/*
 * Decodes bit-packed subtitle data for drawing on an Android Canvas. parseClutDefinition turns
 * YCrCb colour entries into three ARGB tables with 2-bit, 4-bit and 8-bit indices. parseObjectData
 * splits an object payload into top-field and bottom-field byte arrays. paintPixelData run-length
 * decodes such an array into one-pixel-high rectangles, moving down two rows per line so each
 * field fills alternate rows. The static methods share no state; the instance only holds paints, a
 * canvas and default tables.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.Util;

public final class DvbSubtitleDecoder {
    public Bitmap bitmap;
    public final Canvas canvas;
    public final DisplayDefinition displayDef;
    /**
     * DST_OVER draws behind what is already on the canvas, so colour shows only where existing
     * pixels are transparent.
     */
    public final Paint dstOverPaint;
    public final PageComposition pageComposition;
    public final PixelBuffer pixelBuffer;
    /**
     * SRC replaces destination colour and alpha outright, so it can also clear pixels to
     * transparent.
     */
    public final Paint srcPaint;
    /**
     * Lookup tables that widen a 2-bit code to a 4-bit or 8-bit palette index, or a 4-bit code to
     * an 8-bit one. paintPixelData uses them unless a map-table block in the data replaces them.
     */
    public static final byte[] defaultMap2To4 = {0, 7, 8, 15};
    public static final byte[] defaultMap2To8 = {0, 119, -120, -1};
    public static final byte[] defaultMap4To8 = {0, 17, 34, 51, 68, 85, 102, 119, -120, -103, -86, -69, -52, -35, -18, -1};

    public DvbSubtitleDecoder(int bitmapWidth, int bitmapHeight) {
        Paint paint = new Paint();
        this.srcPaint = paint;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setPathEffect(null);
        Paint paint2 = new Paint();
        this.dstOverPaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        paint2.setPathEffect(null);
        this.canvas = new Canvas();
        this.displayDef = new DisplayDefinition(719, 575, 0, 719, 0, 575);
        // Default colour state: id 0, a four-entry 2-bit table and the generated 4-bit and 8-bit
        // tables. These are the same tables parseClutDefinition starts from before applying
        // entries.
        this.pageComposition = new PageComposition(0, new int[]{0, -1, -16777216, -8421505}, createDefault4BitClut(), createDefault8BitClut());
        this.pixelBuffer = new PixelBuffer(bitmapWidth, bitmapHeight);
    }

    /**
     * Reads length values of sourceBitDepth bits each and keeps the low 8 bits of each. It
     * advances data by length * sourceBitDepth bits; for example, length 4 at depth 4 consumes 16
     * bits.
     */
    public static byte[] readByteArray(ParsableBitArray data, int length, int sourceBitDepth) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) data.readBits(sourceBitDepth);
        }
        return result;
    }

    /**
     * Builds 16 entries with index 0 transparent. For indices 1-7, bits 0, 1 and 2 switch on red,
     * green and blue at 255; for 8-15 they switch them on at 127. Example: i=5 sets red and blue,
     * giving 0xFFFF00FF; i=13 gives 0xFF7F007F.
     */
    public static int[] createDefault4BitClut() {
        int[] clut = new int[16];
        clut[0] = 0;
        for (int i = 1; i < 16; i++) {
            if (i < 8) {
                int r = (i & 1) != 0 ? 255 : 0;
                int g = (i & 2) != 0 ? 255 : 0;
                int b = (i & 4) != 0 ? 255 : 0;
                clut[i] = packArgb(255, r, g, b);
            } else {
                int r2 = (i & 1) != 0 ? 127 : 0;
                int g2 = (i & 2) != 0 ? 127 : 0;
                int b2 = (i & 4) != 0 ? 127 : 0;
                clut[i] = packArgb(255, r2, g2, b2);
            }
        }
        return clut;
    }

    /**
     * Fills all 256 entries. Indices below 8 get full-intensity primaries at alpha 63. The rest
     * are split by bits 3 and 7 (mask 136): bits 0-2 add a low step and bits 4-6 a high step to
     * red, green and blue.
     */
    public static int[] createDefault8BitClut() {
        int[] clut = new int[256];
        clut[0] = 0;
        for (int i = 0; i < 256; i++) {
            if (i < 8) {
                int r = (i & 1) != 0 ? 255 : 0;
                int g = (i & 2) != 0 ? 255 : 0;
                int b = (i & 4) != 0 ? 255 : 0;
                clut[i] = packArgb(63, r, g, b);
            } else {
                // Example: i=17 falls in case 0, so red = 85+170 = 255 and green and blue are 0,
                // giving 0xFFFF0000. i=145 falls in case 128, so red = 43+127+85 = 255 and the
                // others are 127, giving 0xFFFF7F7F.
                switch (i & 136) {
                    case 0:
                        int r2 = ((i & 1) != 0 ? 85 : 0) + ((i & 16) != 0 ? 170 : 0);
                        int g2 = ((i & 2) != 0 ? 85 : 0) + ((i & 32) != 0 ? 170 : 0);
                        int b2 = ((i & 4) != 0 ? 85 : 0) + ((i & 64) != 0 ? 170 : 0);
                        clut[i] = packArgb(255, r2, g2, b2);
                        break;
                    case 8:
                        int r3 = ((i & 1) != 0 ? 85 : 0) + ((i & 16) != 0 ? 170 : 0);
                        int g3 = ((i & 2) != 0 ? 85 : 0) + ((i & 32) != 0 ? 170 : 0);
                        int b3 = ((i & 4) != 0 ? 85 : 0) + ((i & 64) != 0 ? 170 : 0);
                        clut[i] = packArgb(127, r3, g3, b3);
                        break;
                    case 128:
                        int r4 = ((i & 1) != 0 ? 43 : 0) + 127 + ((i & 16) != 0 ? 85 : 0);
                        int g4 = ((i & 2) != 0 ? 43 : 0) + 127 + ((i & 32) != 0 ? 85 : 0);
                        int b4 = ((i & 4) != 0 ? 43 : 0) + 127 + ((i & 64) != 0 ? 85 : 0);
                        clut[i] = packArgb(255, r4, g4, b4);
                        break;
                    case 136:
                        int r5 = ((i & 1) != 0 ? 43 : 0) + ((i & 16) != 0 ? 85 : 0);
                        int g5 = ((i & 2) != 0 ? 43 : 0) + ((i & 32) != 0 ? 85 : 0);
                        int b5 = ((i & 4) != 0 ? 43 : 0) + ((i & 64) != 0 ? 85 : 0);
                        clut[i] = packArgb(255, r5, g5, b5);
                        break;
                }
            }
        }
        return clut;
    }

    /**
     * Shifts without masking, so r, g and b must lie within 0-255 or they spill into the next
     * channel. For alpha only the low 8 bits survive the 24-bit shift, so (byte)255 = -1 still
     * yields 0xFF000000.
     */
    public static int packArgb(int a, int r, int g, int b) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Reads typed blocks, each starting with an 8-bit type, and draws each run from (x, y)
     * rightward. Map tables read from the data last only for the rest of this call. With a null
     * paint nothing is drawn, but x still advances. A type not matched by the switch consumes only
     * its type byte.
     */
    public static void paintPixelData(byte[] pixelData, int[] colors, int bitDepth, int x, int y, Paint paint, Canvas canvas) {
        ParsableBitArray data = new ParsableBitArray(pixelData);
        int x2 = x;
        int y2 = y;
        byte[] defaultMap = null;
        byte[] map2To4 = null;
        byte[] map2To8 = null;
        while (data.bitsLeft() != 0) {
            boolean endOfString = false;
            int pixelCode = 0;
            switch (data.readBits(8)) {
                // 2-bit pixel code string
                case 16:
                    byte[] defaultMap2;
                    // Depth 3 widens 2-bit codes through a 2-to-8 map and depth 2 through a 2-to-4
                    // map. Any other depth indexes colors with the raw code.
                    if (bitDepth == 3) {
                        if (map2To8 == null) {
                            defaultMap2 = defaultMap2To8;
                        } else {
                            defaultMap2 = map2To8;
                        }
                    } else if (bitDepth == 2) {
                        if (map2To4 == null) {
                            defaultMap2 = defaultMap2To4;
                        } else {
                            defaultMap2 = map2To4;
                        }
                    } else {
                        defaultMap2 = null;
                    }
                    do {
                        // A non-zero code is one pixel. After a zero code: flag 1 gives 3-10
                        // pixels of a read code; flags 01 give one pixel of code 0; flags 00 plus
                        // 2 bits give end, 2 pixels of 0, 12-27 or 29-284 pixels of a read code.
                        // Example: bits 00 1 101 10 give 8 pixels of code 2.
                        int paletteEntry = data.readBits(2);
                        int stripLength2 = 0;
                        if (paletteEntry != 0) {
                            stripLength2 = 1;
                        } else if (data.readBit()) {
                            stripLength2 = data.readBits(3) + 3;
                            paletteEntry = data.readBits(2);
                        } else if (data.readBit()) {
                            stripLength2 = 1;
                            paletteEntry = 0;
                        } else {
                            switch (data.readBits(2)) {
                                case 0:
                                    endOfString = true;
                                    paletteEntry = 0;
                                    break;
                                case 1:
                                    stripLength2 = 2;
                                    paletteEntry = 0;
                                    break;
                                case 2:
                                    stripLength2 = data.readBits(4) + 12;
                                    paletteEntry = data.readBits(2);
                                    break;
                                case 3:
                                    stripLength2 = data.readBits(8) + 29;
                                    paletteEntry = data.readBits(2);
                                    break;
                                default:
                                    paletteEntry = 0;
                                    break;
                            }
                        }
                        // The end marker has length zero, so it draws nothing. x advances by each
                        // run so the next run starts right after it.
                        if (stripLength2 != 0 && paint != null) {
                            if (defaultMap2 != null) {
                                paletteEntry = defaultMap2[paletteEntry] & 0xFF;
                            }
                            paint.setColor(colors[paletteEntry]);
                            canvas.drawRect(x2, y2, x2 + stripLength2, y2 + 1, paint);
                        }
                        x2 += stripLength2;
                    } while (!endOfString);
                    // Skips padding bits so the next type byte starts on a byte boundary.
                    data.byteAlign();
                    continue;
                // 4-bit pixel code string
                case 17:
                    // 4-bit codes are widened only at depth 3, using a table from a type-34 block
                    // if one was read, otherwise defaultMap4To8.
                    byte[] defaultMap4 = bitDepth == 3 ? (defaultMap == null ? defaultMap4To8 : defaultMap) : null;
                    do {
                        // A non-zero code is one pixel. Zero then 0 then 3 bits gives 3-9 pixels
                        // of code 0, or the end if those bits are 0. Zero,1,0 gives 4-7 pixels of
                        // a read code. Zero,1,1 then 2 bits gives 1 or 2 pixels of code 0, or 9-24
                        // or 25-280 pixels of a read code.
                        int pixelCode2 = data.readBits(4);
                        int stripLength3 = 0;
                        if (pixelCode2 != 0) {
                            stripLength3 = 1;
                            pixelCode = pixelCode2;
                        } else if (data.readBit()) {
                            if (data.readBit()) {
                                switch (data.readBits(2)) {
                                    case 0:
                                        stripLength3 = 1;
                                        pixelCode = 0;
                                        break;
                                    case 1:
                                        stripLength3 = 2;
                                        pixelCode = 0;
                                        break;
                                    case 2:
                                        stripLength3 = data.readBits(4) + 9;
                                        pixelCode = data.readBits(4);
                                        break;
                                    case 3:
                                        stripLength3 = data.readBits(8) + 25;
                                        pixelCode = data.readBits(4);
                                        break;
                                }
                            } else {
                                int stripLength4 = data.readBits(2);
                                stripLength3 = stripLength4 + 4;
                                pixelCode = data.readBits(4);
                            }
                        } else {
                            int readBits = data.readBits(3);
                            if (readBits != 0) {
                                stripLength3 = readBits + 2;
                            } else {
                                endOfString = true;
                            }
                            pixelCode = 0;
                        }
                        if (stripLength3 != 0 && paint != null) {
                            if (defaultMap4 != null) {
                                pixelCode = defaultMap4[pixelCode] & 0xFF;
                            }
                            paint.setColor(colors[pixelCode]);
                            canvas.drawRect(x2, y2, x2 + stripLength3, y2 + 1, paint);
                        }
                        x2 += stripLength3;
                    } while (!endOfString);
                    data.byteAlign();
                    continue;
                // 8-bit pixel code string
                case 18:
                    do {
                        // 8-bit codes index colors directly, with no map. A zero code followed by
                        // 0 and 7 bits gives that many pixels of code 0, and a count of 0 ends the
                        // string. Followed by 1, it reads a 7-bit length and an 8-bit code. Every
                        // unit takes 8, 16 or 24 bits, so no byteAlign is needed.
                        int pixelCode3 = data.readBits(8);
                        int stripLength5 = 0;
                        if (pixelCode3 != 0) {
                            stripLength5 = 1;
                            pixelCode = pixelCode3;
                        } else if (!data.readBit()) {
                            int readBits2 = data.readBits(7);
                            if (readBits2 != 0) {
                                stripLength5 = readBits2;
                            } else {
                                endOfString = true;
                            }
                            pixelCode = 0;
                        } else {
                            stripLength5 = data.readBits(7);
                            pixelCode = data.readBits(8);
                        }
                        if (stripLength5 != 0 && paint != null) {
                            paint.setColor(colors[pixelCode]);
                            canvas.drawRect(x2, y2, x2 + stripLength5, y2 + 1, paint);
                        }
                        x2 += stripLength5;
                    } while (!endOfString);
                    continue;
                // Map-table blocks: four 4-bit entries for 2-to-4, four 8-bit entries for 2-to-8,
                // and sixteen 8-bit entries for 4-to-8. Each replaces the static default for later
                // strings in this call.
                case 32:
                    map2To4 = readByteArray(data, 4, 4);
                    continue;
                case 33:
                    map2To8 = readByteArray(data, 4, 8);
                    continue;
                case 34:
                    defaultMap = readByteArray(data, 16, 8);
                    continue;
                // End of line: the next line of this field is two lines down
                case 240:
                    x2 = x;
                    y2 += 2;
                    continue;
            }
        }
    }

    /**
     * Reads a colour table of sectionLength bytes: an 8-bit id, 8 skipped bits, then entries until
     * the remaining count reaches zero or below. It starts from freshly built default tables, so
     * entries the data does not define keep their default colours.
     */
    public static PageComposition parseClutDefinition(ParsableBitArray data, int sectionLength) {
        int y;
        int cr;
        int cb;
        int t;
        int defaultClutId = data.readBits(8);
        data.skipBits(8);
        int sectionLength2 = sectionLength - 2;
        int[] clutEntries2Bit = {0, -1, -16777216, -8421505};
        int[] clutEntries4Bit = createDefault4BitClut();
        int[] clutEntries8Bit = createDefault8BitClut();
        while (sectionLength2 > 0) {
            int entryId = data.readBits(8);
            int flags = data.readBits(8);
            // Flag bit 7 selects the 2-bit table, otherwise bit 6 the 4-bit table, otherwise the
            // 8-bit table. entryId must be below the chosen table's length (4, 16 or 256), or the
            // store throws ArrayIndexOutOfBoundsException.
            int[] clutEntries = (flags & 128) != 0 ? clutEntries2Bit : (flags & 64) != 0 ? clutEntries4Bit : clutEntries8Bit;
            // Bit 0 means full 8-bit Y, Cr, Cb and T, six bytes with id and flags. Otherwise 6, 4,
            // 4 and 2 bits are scaled up to 8-bit range in four bytes; for example, a 6-bit Y of
            // 63 becomes 252.
            if ((flags & 1) != 0) {
                y = data.readBits(8);
                cr = data.readBits(8);
                cb = data.readBits(8);
                t = data.readBits(8);
                sectionLength2 -= 6;
            } else {
                y = data.readBits(6) << 2;
                cr = data.readBits(4) << 4;
                cb = data.readBits(4) << 4;
                t = data.readBits(2) << 6;
                sectionLength2 -= 4;
            }
            // A Y of zero forces a fully transparent entry: t=255 gives alpha 255-255 = 0.
            if (y == 0) {
                cr = 0;
                cb = 0;
                t = 255;
            }
            // YCrCb to RGB, with t as transparency
            double yValue = y;
            double crValue = cr - 128;
            double cbValue = cb - 128;
            // Example: Y=128 and Cr=Cb=128 give zero offsets, so R=G=B=128, and with t=0 the entry
            // is 0xFF808080. Results outside 0-255 are clamped before packing.
            int green = (int) (yValue - 0.34414d * cbValue - crValue * 0.71414d);
            int blue = (int) (cbValue * 1.772d + yValue);
            clutEntries[entryId] = packArgb((byte) (255 - (t & 255)), Util.constrainValue((int) (1.402d * crValue + yValue), 0, 255), Util.constrainValue(green, 0, 255), Util.constrainValue(blue, 0, 255));
        }
        return new PageComposition(defaultClutId, clutEntries2Bit, clutEntries4Bit, clutEntries8Bit);
    }

    /**
     * Reads a 16-bit id, 4 skipped bits, a 2-bit coding method, one flag and one skipped bit.
     * Method 0 carries pixel data. Method 1's counted 16-bit codes are skipped, and method 1, like
     * any other method, yields empty field arrays.
     */
    public static ObjectData parseObjectData(ParsableBitArray data) {
        byte[] topFieldData;
        byte[] bytes;
        int id = data.readBits(16);
        data.skipBits(4);
        int codingMethod = data.readBits(2);
        boolean nonModifyingColorFlag = data.readBit();
        data.skipBits(1);
        byte[] topFieldData2 = Util.EMPTY_BYTE_ARRAY;
        byte[] bottomFieldData = topFieldData2;
        if (codingMethod == 1) {
            int numberOfCodes = data.readBits(8);
            data.skipBits(numberOfCodes * 16);
            topFieldData = bottomFieldData;
            bytes = topFieldData2;
        } else if (codingMethod == 0) {
            int topFieldDataLength = data.readBits(16);
            int bottomFieldDataLength = data.readBits(16);
            if (topFieldDataLength > 0) {
                byte[] topFieldData3 = new byte[topFieldDataLength];
                data.readBytes(topFieldData3, 0, topFieldDataLength);
                topFieldData2 = topFieldData3;
            }
            // With no bottom-field data the top array is reused for the bottom, so both fields
            // draw the same lines. Both stay empty if neither length is positive.
            if (bottomFieldDataLength <= 0) {
                topFieldData = topFieldData2;
                bytes = topFieldData2;
            } else {
                byte[] bottomFieldData2 = new byte[bottomFieldDataLength];
                data.readBytes(bottomFieldData2, 0, bottomFieldDataLength);
                topFieldData = topFieldData2;
                bytes = bottomFieldData2;
            }
        } else {
            topFieldData = bottomFieldData;
            bytes = topFieldData2;
        }
        return new ObjectData(id, nonModifyingColorFlag, topFieldData, bytes);
    }
}
