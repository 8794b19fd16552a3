package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image for a mesh's surface; filtered asks for it to be smoothed when scaled.
 */
public final class Texture
{
    private final Image image;
    private boolean     filtered = true;

    private Texture(final Image image) {
        this.image = image;
    }

    /**
     * A load failure is logged and gives a texture without an image.
     */
    public static Texture load(final String path) {
        try {
            return new Texture(Image.createImage(path));
        }
        catch (IOException ex) {
            System.out.println("ERROR create image " + path);
            return new Texture(null);
        }
    }

    public final void setFiltered(final boolean filtered) {
        this.filtered = filtered;
    }
}
