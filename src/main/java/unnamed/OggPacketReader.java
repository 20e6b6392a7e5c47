/*
 * Reassembles Ogg packets from pages by reading each page header and following its lace values,
 * which may spread one packet over several segments and pages. readPacket keeps state between
 * calls: segmentIndex says where to resume in the current page, or holds -1 to read a new header,
 * and packetBuffer gathers bytes until a lace below 255 closes the packet. readLaceLength sums one
 * run of laces and reports how many it used through laceIndex.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class OggPacketReader {
    public int laceIndex;
    public boolean packetComplete;
    public final OggPageHeader header = new OggPageHeader();
    /**
     * 65025 is 255 segments of 255 bytes, the most one page can carry; ensureCapacity grows the
     * buffer when a packet spans pages.
     */
    public final ParsableByteArray packetBuffer = new ParsableByteArray(new byte[65025], 0);
    /**
     * -1 means no page is loaded yet, so the first readPacket call starts by reading a header.
     */
    public int segmentIndex = -1;

    // Sums lace values starting at the given segment until a lace below 255 ends the packet
    public final int readLaceLength(int i8) {
        // On return laceIndex holds the number of segments consumed; for example, laces 255, 255,
        // 10 from segment 0 give 520 with laceIndex 3, while reaching segmentCount first stops the
        // sum with the packet still open.
        int sum = 0;
        this.laceIndex = 0;
        int lastLace;
        do {
            int segIndex = this.laceIndex;
            int pos = i8 + segIndex;
            OggPageHeader oggPageHeader = this.header;
            if (pos >= oggPageHeader.segmentCount) {
                break;
            }
            int[] laceValues = oggPageHeader.laceValues;
            this.laceIndex = segIndex + 1;
            lastLace = laceValues[pos];
            sum += lastLace;
        } while (lastLace == 255);

        return sum;
    }

    public final boolean readPacket(ExtractorInput extractorInput) throws IOException {
        Assertions.checkState(extractorInput != null);
        // A finished packet is cleared here on the next call, not when it completes, so the caller
        // can read packetBuffer until calling again.
        boolean reading = this.packetComplete;
        ParsableByteArray packetBuffer = this.packetBuffer;
        if (reading) {
            this.packetComplete = false;
            packetBuffer.reset(0);
        }
        while (!this.packetComplete) {
            int currentSegment = this.segmentIndex;
            OggPageHeader oggPageHeader = this.header;
            if (currentSegment < 0) {
                // False from either call, for example at end of input, ends the read without a
                // packet.
                if (!oggPageHeader.skipToNextPage(extractorInput, C.LENGTH_UNSET) || !oggPageHeader.populate(extractorInput, true)) {
                    return false;
                }
                int payKey = oggPageHeader.headerSize;
                // A continued packet at the start of an empty buffer is skipped together with the header
                if ((oggPageHeader.headerType & 1) == 1 && packetBuffer.limit() == 0) {
                    payKey += this.readLaceLength(0);
                    // Reading resumes at the first segment after the skipped continuation; if the
                    // continuation filled the whole page, this equals segmentCount and the lace
                    // sum below is 0.
                    currentSegment = this.laceIndex + 0;
                } else {
                    currentSegment = 0;
                }
                if (!ExtractorUtil.skipFullyQuietly(extractorInput, payKey)) {
                    return false;
                }
                this.segmentIndex = currentSegment;
            }
            // payKey is now the byte count of the next run of segments in this page.
            int payKey = this.readLaceLength(this.segmentIndex);
            int nextSeg = this.segmentIndex + this.laceIndex;
            // A run that sums to 0 reads nothing and leaves packetComplete unchanged, so the loop
            // moves past it.
            if (payKey > 0) {
                packetBuffer.ensureCapacity(packetBuffer.limit() + payKey);
                if (!ExtractorUtil.readFullyQuietly(extractorInput, packetBuffer.getData(), packetBuffer.limit(), payKey)) {
                    return false;
                }
                packetBuffer.setLimit(packetBuffer.limit() + payKey);
                // The packet ends only if its last lace is under 255; a final 255 means it
                // continues on the next page.
                this.packetComplete = oggPageHeader.laceValues[nextSeg - 1] != 255;
            }
            // Once every segment of the page is used, the index is reset so the next pass loads a
            // new page header.
            this.segmentIndex = nextSeg == oggPageHeader.segmentCount ? C.INDEX_UNSET : nextSeg;
        }
        return true;
    }
}
