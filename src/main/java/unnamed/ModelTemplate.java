package unnamed;

/**
 * A mesh that each enemy copies, so that each animates a mesh of its own.
 */
public final class ModelTemplate
{
    private final Mesh mesh;

    public ModelTemplate(final Mesh mesh) {
        this.mesh = mesh;
    }

    public final Mesh instantiate() {
        final short[] vertices = new short[this.mesh.vertices.length];
        System.arraycopy(this.mesh.vertices, 0, vertices, 0, vertices.length);
        final Mesh copy = new Mesh(vertices);
        copy.setTexture(this.mesh.texture);
        return copy;
    }
}
