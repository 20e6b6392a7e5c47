/*
 * Groups two spherical-projection meshes with an index and records at construction whether both
 * references are the same object, by identity rather than equals.
 */
package unnamed;

import com.google.android.exoplayer2.video.spherical.Projection$Mesh;

public final class MeshPair {
    public final Projection$Mesh first;
    public final int index;
    public final boolean sameMesh;
    public final Projection$Mesh second;

    public MeshPair(Projection$Mesh first, Projection$Mesh second, int index) {
        this.first = first;
        this.second = second;
        this.index = index;
        this.sameMesh = first == second;
    }
}
