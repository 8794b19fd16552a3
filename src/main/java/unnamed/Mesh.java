package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Vertices as x, y, z triples with a texture, the transform that the renderer gives it and its
 * shade; also reads the game's text resources.
 */
public final class Mesh
{
    short[] vertices;
    Texture texture;
    Matrix4 transform;
    int     shade = 255;

    Mesh(final short[] vertices) {
        this.vertices = vertices;
    }

    public final void setTexture(final Texture texture) {
        this.texture = texture;
    }

    public final int getMinY() {
        return -this.getExtent(1, -1);
    }

    public final int getMaxY() {
        return this.getExtent(1, 1);
    }

    /**
     * The largest coordinate on the axis (0 to 2) times sign, 1 or -1.
     */
    final int getExtent(final int axis, final int sign) {
        int extent = -Short.MAX_VALUE;
        for (int i = axis; i < this.vertices.length; i += 3) {
            extent = Math.max(extent, sign * this.vertices[i]);
        }
        return extent;
    }

    public final void free() {
        this.vertices = null;
        this.texture = null;
    }

    /**
     * The resource as UTF-8 text, or null when it can't be read.
     */
    public static String readText(final String path) {
        try {
            final InputStream in = Mesh.class.getResourceAsStream(path);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                out.write(b);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        }
        catch (IOException ex) {
            System.out.println("ERROR read " + path);
            return null;
        }
    }

    public static String[] split(final String text, final char separator) {
        final Vector parts = new Vector();
        int start = 0;
        for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start)) {
            parts.addElement(text.substring(start, end));
            start = end + 1;
        }
        parts.addElement(text.substring(start));
        final String[] array = new String[parts.size()];
        parts.copyInto(array);
        return array;
    }
}
