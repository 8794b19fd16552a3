package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in its font, in white so that it shows on the dark screens.
 */
final class TextRenderer
{
    private final Font font;

    TextRenderer(final Font font) {
        this.font = font;
    }

    final void drawString(final Graphics graphics, final String text, final int x, final int y, final int anchor) {
        graphics.setFont(this.font);
        graphics.setColor(0xFFFFFF);
        graphics.drawString(text, x, y, anchor);
    }
}
