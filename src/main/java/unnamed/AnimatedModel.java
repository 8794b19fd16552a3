/*
 * Animates one mesh by copying, at each setFrame, one stored vertex array over the mesh's own
 * vertices; extractFrames takes those arrays from loaded meshes by reference.
 */
package unnamed;

/**
 * Plays frames of vertices into one mesh; a frame lasts 1000 of the time that setFrame is given.
 */
public final class AnimatedModel
{
    private short[][] frames;
    private Mesh      mesh;

    public AnimatedModel(final short[][] frames, final Mesh mesh) {
        this.frames = frames;
        this.mesh = mesh;
    }

    public static short[][] extractFrames(final Mesh[] meshes) {
        final short[][] frames = new short[meshes.length][];
        for (int i = 0; i < meshes.length; ++i) {
            frames[i] = meshes[i].vertices;
        }
        return frames;
    }

    public final void setFrame(final int time) {
        // Time 2500 with 2 frames picks 2500 / 1000 % 2 = 0; the time must not be negative.
        final short[] frame = this.frames[time / 1000 % this.frames.length];
        System.arraycopy(frame, 0, this.mesh.vertices, 0, frame.length);
    }

    public final Mesh getMesh() {
        return this.mesh;
    }

    public final void release() {
        this.frames = null;
        this.mesh = null;
    }
}
