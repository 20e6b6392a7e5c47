/*
 * Holds either GL buffers built from a projection sub-mesh, or, through the string constructor, a
 * string and a byte grid. writeBit and writeNeighbours fill that grid one bit at a time. The same
 * fields hold different types in the two cases, so the bit methods only work on instances built
 * from a string, and otherwise fail with ClassCastException.
 */
package unnamed;

import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.video.spherical.Projection;

import java.util.Arrays;

public final class MeshBuffers {

    public final Comparable vertices;

    public final Object textureCoords;

    public final int glMode;

    public final int vertexCount;

    public MeshBuffers(Projection.SubMesh subMesh) {
        this.vertexCount = subMesh.getVertexCount();
        this.vertices = GlUtil.createBuffer(subMesh.vertices);
        this.textureCoords = GlUtil.createBuffer(subMesh.textureCoords);
        int n = subMesh.mode;
        // Mode 1 maps to 5, mode 2 to 6, and any other mode to 4.
        this.glMode = n != 1 ? (n != 2 ? 4 : 6) : 5;
    }

    public final void writeBit(int y, int x, int pos, int bit) {

        // Positions outside the grid wrap around to the opposite edge
        if (y < 0) {
            y = y + this.vertexCount;
            // The column shift depends on the row count. With 8 rows, y = -1 becomes 7 and x moves
            // by 4 - (12 % 8) = 0. With 10 rows, x moves by 4 - (14 % 8) = -2.
            x = x + (4 - (this.vertexCount + 4) % 8);
        }

        if (x < 0) {
            x = x + this.glMode;
            y = y + (4 - (this.glMode + 4) % 8);
        }

        // Bit 1 selects the mask 1 << 7, the highest of the character's low eight bits, and bit 8
        // selects 1 << 0. The grid cell gets 1 when that bit is set, else 0.
        String tmp = (String) this.vertices;

        ((byte[]) this.textureCoords)[(y * this.glMode) + x] = (byte) (((tmp.charAt(pos) & (1 << (8 - bit))) == 0) ? 0 : 1);
    }



    /**
     * Spreads the eight low bits of the character at pos over cells above and left of (row, col),
     * with bit 8 landing on (row, col) itself. Negative coordinates wrap through writeBit.
     */
    public final void writeNeighbours(int row, int col, int pos) {
        writeBit(row - 2, col - 2, pos, 1);
        writeBit(row - 2, col - 1, pos, 2);
        writeBit(row - 1, col - 2, pos, 3);
        writeBit(row - 1, col - 1, pos, 4);
        writeBit(row - 1, col, pos, 5);
        writeBit(row, col - 2, pos, 6);
        writeBit(row, col - 1, pos, 7);
        writeBit(row, col, pos, 8);
    }


    public MeshBuffers(String string, int numCols, int numRows) {
        this.vertices = string;
        this.glMode = numCols;
        this.vertexCount = numRows;
        // Grid of numCols x numRows cells, all initially unset (-1)
        byte[] bytes = new byte[numCols * numRows];
        this.textureCoords = bytes;
        Arrays.fill(bytes, (byte) 255);

    }

}
