package home;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.SettingsTable;

/**
 * The MIDlet: loads the game's words and font, then shows and starts the GameScreen.
 */
public final class Main extends MIDlet
{
    private SettingsTable gameText;
    private Font          font;
    private GameScreen    gameScreen;

    protected final void startApp() {
        // The phone calls startApp again when it resumes the MIDlet; the game is made once.
        if (this.gameScreen == null) {
            this.gameText = SettingsTable.load("/text.txt");
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            this.gameScreen = new GameScreen(this);
            this.setCurrent(this.gameScreen);
            this.gameScreen.activate();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
        this.gameScreen.stop();
        this.gameScreen.getLevel().destroy();
    }

    public final void quit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    public final SettingsTable getGameText() {
        return this.gameText;
    }

    public final Font getFont() {
        return this.font;
    }

    public final void setCurrent(final Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }
}
