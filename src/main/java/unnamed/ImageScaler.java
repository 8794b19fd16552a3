/*
 * Scales an image by sampling the nearest source pixel through its ARGB array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageScaler
{
    /**
     * A copy of the image scaled by sx and sy, nearest pixel, at least 1 by 1.
     */
    static Image scale(final Image image, final float sx, final float sy) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int scaledWidth = Math.max(1, (int)(width * sx));
        final int scaledHeight = Math.max(1, (int)(height * sy));
        final int[] pixels = new int[width * height];
        final int[] scaled = new int[scaledWidth * scaledHeight];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < scaledHeight; ++y) {
            for (int x = 0; x < scaledWidth; ++x) {
                // The source row is y * height / scaledHeight and the column x * width /
                // scaledWidth; width 4 scaled by 0.5 samples columns 0 and 2.
                scaled[y * scaledWidth + x] = pixels[y * height / scaledHeight * width + x * width / scaledWidth];
            }
        }
        // True keeps each pixel's alpha.
        return Image.createRGBImage(scaled, scaledWidth, scaledHeight, true);
    }
}
