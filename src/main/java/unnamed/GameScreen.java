package unnamed;

import home.Main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The running game. UP and DOWN walk and LEFT and RIGHT turn while held, the number keys 1 to 5
 * take an inventory slot in hand and FIRE uses its item; the left soft key opens the note shop and
 * the right one quits.
 */
public final class GameScreen extends Canvas implements Runnable
{
    private final Main          midlet;
    private final Level         level;
    private final Player        player;
    private final SceneRenderer sceneRenderer;
    private final TextRenderer  textRenderer;
    private Thread              thread;
    private volatile boolean    running;
    private int                 heldAction;
    private int                 slot;

    public GameScreen(final Main midlet) {
        this.midlet = midlet;
        this.level = new Level("/map.txt");
        this.player = new Player(this.level.getMap().getStart(), SettingsTable.load("/setting.txt").getInt("Money"));
        this.level.getMap().getPlayers().addElement(this.player);
        this.sceneRenderer = new SceneRenderer(this.player.getBody().getTransform());
        this.textRenderer = new TextRenderer(midlet.getFont());
    }

    public final Level getLevel() {
        return this.level;
    }

    /**
     * Starts the loop, or resumes it when the shop hands the display back.
     */
    public final void activate() {
        this.running = true;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Ends the loop and waits for its last step.
     */
    public final void stop() {
        this.running = false;
        try {
            this.thread.join();
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public final void run() {
        while (this.running) {
            this.update();
            this.repaint();
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One step: the held key moves the player, the level updates and the item in hand's Meter ticks.
     */
    final void update() {
        final Body body = this.player.getBody();
        if (this.heldAction == UP || this.heldAction == DOWN) {
            body.move(this.level.getMap(), this.heldAction == UP ? 3 : -3);
        }
        if (this.heldAction == LEFT || this.heldAction == RIGHT) {
            body.turn(this.heldAction == LEFT ? -64 : 64, 1.0f);
        }
        this.level.update();
        final Item item = this.getItemInHand();
        if (item != null) {
            item.getMeter().tick();
        }
    }

    private Item getItemInHand() {
        return this.player.getInventory().getItems()[this.slot];
    }

    /**
     * With a loaded charge, one shot at the nearest enemy ahead that the player sees; with none,
     * a reload, which the Meter refuses when the charge is empty.
     */
    private void useItem(final Item item) {
        final Meter meter = item.getMeter();
        if (meter.getDrained() <= 0) {
            meter.start();
            return;
        }
        meter.reduceDrained(1);
        final Body body = this.player.getBody();
        final Vector enemies = this.level.getEnemies();
        Enemy nearest = null;
        for (int i = 0; i < enemies.size(); ++i) {
            final Enemy enemy = (Enemy)enemies.elementAt(i);
            final Matrix4 local = body.getTransform().toLocal(enemy.getBody().getTransform());
            // Ahead, within about 14 degrees of the heading.
            if (Math.abs(local.m03) * 4 < local.m23 && enemy.hasLineOfSight(this.level.getMap(), this.player)
                && (nearest == null || body.distanceTo(enemy.getBody()) < body.distanceTo(nearest.getBody()))) {
                nearest = enemy;
            }
        }
        if (nearest != null) {
            nearest.setHitPoints(nearest.getHitPoints() - item.getDamage());
        }
    }

    protected final void keyPressed(final int keyCode) {
        // -6 and -7 are the left and right soft keys.
        if (keyCode == -6) {
            this.stop();
            this.midlet.setCurrent(new NoteShopScreen(this.midlet, this, this.player));
        }
        else if (keyCode == -7) {
            this.midlet.quit();
        }
        else if (keyCode >= '1' && keyCode <= '5') {
            this.slot = keyCode - '1';
        }
        else if (this.getGameAction(keyCode) != FIRE) {
            this.heldAction = this.getGameAction(keyCode);
        }
        else if (this.getItemInHand() != null) {
            this.useItem(this.getItemInHand());
        }
    }

    protected final void keyReleased(final int keyCode) {
        this.heldAction = 0;
    }

    protected final void paint(final Graphics graphics) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        this.sceneRenderer.setGraphics(graphics);
        final Vector enemies = this.level.getEnemies();
        for (int i = 0; i < enemies.size(); ++i) {
            ((Enemy)enemies.elementAt(i)).render(this.sceneRenderer, 0, 0, width, height);
        }
        final SettingsTable gameText = this.midlet.getGameText();
        this.textRenderer.drawString(graphics, gameText.getString("HEALTH") + ":" + this.player.getHealth(), 2, 2, Graphics.TOP | Graphics.LEFT);
        this.textRenderer.drawString(graphics, gameText.getString("MONEY") + ":" + this.player.getMoney(), width - 2, 2, Graphics.TOP | Graphics.RIGHT);
        final Item item = this.getItemInHand();
        if (item != null) {
            // The item in hand: slot, loaded charge / remaining charge, and a bar while reloading.
            final Meter meter = item.getMeter();
            this.textRenderer.drawString(graphics, (this.slot + 1) + ": " + meter.getDrained() + " / " + meter.getAmount(), 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
            if (meter.isActive()) {
                graphics.fillRect(2, height - this.midlet.getFont().getHeight() - 6, (width - 4) * meter.getProgressPercent() / 100, 3);
            }
        }
    }
}
