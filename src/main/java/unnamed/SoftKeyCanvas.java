package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen with a confirm label over the left soft key and a back label over the right one. The
 * left soft key and FIRE confirm, the right soft key goes back, LEFT and RIGHT step through.
 */
abstract class SoftKeyCanvas extends Canvas
{
    private TextRenderer textRenderer;
    private String       confirmLabel;
    private String       backLabel;

    protected final void setupSoftKeys(final Font font, final String confirmLabel, final String backLabel) {
        this.textRenderer = new TextRenderer(font);
        this.confirmLabel = confirmLabel;
        this.backLabel = backLabel;
    }

    /**
     * Null draws no confirm label.
     */
    protected final void setConfirmLabel(final String confirmLabel) {
        this.confirmLabel = confirmLabel;
    }

    protected final void drawSoftKeys(final Graphics graphics) {
        if (this.confirmLabel != null) {
            this.textRenderer.drawString(graphics, this.confirmLabel, 2, this.getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        this.textRenderer.drawString(graphics, this.backLabel, this.getWidth() - 2, this.getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final TextRenderer getTextRenderer() {
        return this.textRenderer;
    }

    public void dispose() {
        this.textRenderer = null;
    }

    protected final void keyPressed(final int keyCode) {
        // -6 and -7 are the left and right soft keys.
        final int action = keyCode == -6 || keyCode == -7 ? 0 : this.getGameAction(keyCode);
        if (keyCode == -6 || action == FIRE) {
            this.onConfirm();
        }
        else if (keyCode == -7) {
            this.onBack();
        }
        else if (action == LEFT) {
            this.onPrevious();
        }
        else if (action == RIGHT) {
            this.onNext();
        }
    }

    protected abstract void onConfirm();

    protected abstract void onBack();

    protected abstract void onPrevious();

    protected abstract void onNext();
}
