package unnamed;

/**
 * Reads a model in plain text: a line an animation frame, each the x y z coordinates of its
 * vertices separated by spaces.
 */
final class ModelLoader
{
    public static Mesh[] loadFrames(final String path, final float scaleX, final float scaleY, final float scaleZ) {
        final String[] lines = Mesh.split(Mesh.readText(path).trim(), '\n');
        final Mesh[] frames = new Mesh[lines.length];
        for (int i = 0; i < lines.length; ++i) {
            final String[] values = Mesh.split(lines[i].trim(), ' ');
            final short[] vertices = new short[values.length];
            for (int j = 0; j < values.length; ++j) {
                final float scale = j % 3 == 0 ? scaleX : j % 3 == 1 ? scaleY : scaleZ;
                vertices[j] = (short)(Float.parseFloat(values[j]) * scale);
            }
            frames[i] = new Mesh(vertices);
        }
        return frames;
    }
}
