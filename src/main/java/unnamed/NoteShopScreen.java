/*
 * Shows a shop screen that cycles through six offers. Indices 0 to 4 are the player's inventory
 * slots and index 5 restores health to 100. Next and previous wrap around the list and load the
 * matching note image scaled to the screen. paint colours the grid and arrows green or red
 * depending on canAfford, and hides the buy label when the offer is not affordable. onConfirm
 * charges the player and then creates the item, adds charge or restores health. onBack disposes
 * the screen and hands the display back to the game screen.
 */
package unnamed;

import home.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class NoteShopScreen extends SoftKeyCanvas
{
    private final String[] noteImagePaths = {"/note1.jpg", "/note2.jpg", "/note3.jpg", "/note4.jpg", "/note5.jpg", "/note6.jpg"};
    private final int[] prices;
    private Main midlet;
    private GameScreen nextScreen;
    private Player player;
    private int selectedIndex;
    private Image noteImage;
    private Image background;
    
    public NoteShopScreen(final Main midlet, final GameScreen nextScreen, final Player player) {
        this.selectedIndex = 0;
        this.midlet = midlet;
        this.nextScreen = nextScreen;
        this.player = player;
        final SettingsTable gameText = midlet.getGameText();
        this.setupSoftKeys(midlet.getFont(), gameText.getString("BUY"), gameText.getString("BACK"));
        final SettingsTable setting = SettingsTable.load("/setting.txt");
        // Prices line up with noteImagePaths by index, read from keys Note1 to Note6.
        this.prices = new int[] { setting.getInt("Note1"), setting.getInt("Note2"), setting.getInt("Note3"), setting.getInt("Note4"), setting.getInt("Note5"), setting.getInt("Note6") };
        this.background = this.loadImage("/000.png");
        this.refreshNoteImage();
    }
    
    public final void dispose() {
        super.dispose();
        this.background = null;
        this.noteImage = null;
        this.player = null;
    }
    
    private void refreshNoteImage() {
        // The old image reference is dropped before loading, so it is not held while the new one
        // is created.
        this.noteImage = null;
        this.noteImage = this.loadImage(this.noteImagePaths[this.selectedIndex]);
    }
    
    private Image loadImage(final String path) {
        try {
            // Scales relative to a 240x320 layout; for example a 480x640 screen doubles the image.
            // A failed load prints an error and returns null.
            return ImageScaler.scale(Image.createImage(path), this.getWidth() / 240.0f, this.getHeight() / 320.0f);
        }
        catch (Exception ex) {
            System.out.println("ERROR create image " + path);
            return null;
        }
    }

    private int currentPrice() {
        // Health (index 5) always costs its full price; an empty slot costs full price to buy the
        // item; an owned slot costs a third to recharge, e.g. 100 gives 33 by integer division.
        if (this.selectedIndex == 5) {
            return this.prices[this.selectedIndex];
        }
        if (this.isSlotEmpty()) {
            return this.prices[this.selectedIndex];
        }
        if (this.isSlotOwned()) {
            return this.prices[this.selectedIndex] / 3;
        }
        // selectedIndex stays within 0 to 5 through the wrapping in onNext and onPrevious, so this
        // value is reached only for an index outside that range.
        return Short.MAX_VALUE;
    }
    
    private boolean canAfford() {
        // Health is not offered when it is already at 100, whatever the player's money.
        return (this.selectedIndex != 5 || this.player.getHealth() != 100) && this.player.getMoney() >= this.currentPrice();
    }
    
    private boolean isSlotEmpty() {
        final Item[] items = this.player.getInventory().getItems();
        // Index 5 is outside the slot range, so both this check and isSlotOwned are false for the
        // health offer.
        return this.selectedIndex >= 0 && this.selectedIndex < 5 && items[this.selectedIndex] == null;
    }
    
    private boolean isSlotOwned() {
        final Item[] items = this.player.getInventory().getItems();
        return this.selectedIndex >= 0 && this.selectedIndex < 5 && items[this.selectedIndex] != null;
    }
    
    protected final void paint(final Graphics graphics) {
        final int width = this.getWidth();
        final int height = this.getHeight();
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        // Example: height 320 gives margin 40, space 240 and gridHeight 240, a multiple of the 15
        // cells.
        final int margin = height / 8;
        final int space = height - (margin << 1);
        final int cells = 15;
        final int gridHeight = space - space % cells;
        if (this.canAfford()) {
            this.setConfirmLabel(this.midlet.getGameText().getString("BUY"));
            drawGradientGrid(graphics, 0, margin, width, gridHeight, cells, 0, 255, 0);
        }
        else {
            // A null label hides the buy soft key while the offer cannot be afforded.
            this.setConfirmLabel(null);
            drawGradientGrid(graphics, 0, margin, width, gridHeight, cells, 255, 0, 0);
        }
        final TextRenderer text = this.getTextRenderer();
        final SettingsTable gameText = this.midlet.getGameText();
        text.drawString(graphics, gameText.getString("MONEY") + ":" + this.player.getMoney(), width - 2, 2, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(this.noteImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (this.isSlotOwned()) {
            // Lines up with the note's bottom-left corner.
            graphics.drawImage(this.background, width / 2 - this.noteImage.getWidth() / 2, height / 2 + this.noteImage.getHeight() / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        // The price text sits 2 pixels below the note image, so it assumes noteImage loaded.
        text.drawString(graphics, gameText.getString("CENA") + ":" + this.currentPrice(), width / 2, height / 2 + this.noteImage.getHeight() / 2 + 2, Graphics.TOP | Graphics.HCENTER);
        this.drawSoftKeys(graphics);
        final int arrowScale = 15;
        // Example: on 240x320 each arrow is 16 pixels wide and 42 tall, pointing outward from 4
        // pixels inside each edge.
        final int arrowHalfHeight = height / arrowScale;
        drawGradientTriangle(graphics, 4, height / 2, 4 + width / arrowScale, height / 2 - arrowHalfHeight, 4 + width / arrowScale, height / 2 + arrowHalfHeight);
        drawGradientTriangle(graphics, width - 4, height / 2, width - 4 - width / arrowScale, height / 2 - arrowHalfHeight, width - 4 - width / arrowScale, height / 2 + arrowHalfHeight);
    }
    
    private void drawGradientTriangle(final Graphics graphics, final int x1, final int y1, final int x2, final int y2, final int x3, final int y3) {
        final int min = Math.min(y1, Math.min(y2, y3));
        final int max = Math.max(y1, Math.max(y2, y3));
        // Example: a triangle 42 pixels tall gives 14 bands; with zero bands nothing is drawn.
        final int bands = (max - min) / 3;
        for (int i = 0; i < bands; ++i) {
            if (this.canAfford()) {
                graphics.setColor(0, Math.min(255, i * 255 / bands), 0);
            }
            else {
                graphics.setColor(Math.min(255, i * 255 / bands), 0, 0);
            }
            // Each clip starts lower and reaches to the bottom, so later, brighter fills overdraw
            // the lower part and the triangle brightens top to bottom.
            graphics.setClip(0, min + (max - min) * i / bands, this.getWidth(), max);
            graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
        }
        // Restores the full-screen clip so later drawing is not cut off.
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
    }
    
    // Grid of cells that fade out with their distance from the area's centre.
    private static void drawGradientGrid(final Graphics graphics, final int x, final int y, final int width, final int height, final int cells, final int red, final int green, final int blue) {
        // Needs a width and height of at least cells, or a step becomes zero and the loop never
        // advances.
        final int cellWidth = width / cells;
        final int cellHeight = height / cells;
        final int centreX = (x + width) / 2;
        final int centreY = (y + height) / 2;
        // Example: x 0, y 40, width 240, height 240 give centre 120,140 and maxDistance
        // (120+100)/2 = 110.
        final int maxDistance = (Math.abs(centreX - x) + Math.abs(centreY - y)) / 2;
        for (int i = y; i < y + height; i += cellHeight) {
            for (int j = x; j < x + width; j += cellWidth) {
                int distance = (Math.abs(centreX - j) + Math.abs(centreY - i)) / 2;
                if (distance < 0) {
                    distance = 0;
                }
                if (distance > maxDistance) {
                    distance = maxDistance;
                }
                // Brightness falls linearly to 0 at maxDistance; in the example the corner cell at
                // 0,40 has distance 110 and is drawn black.
                final int brightness = maxDistance - distance;
                graphics.setColor(red * brightness / maxDistance, green * brightness / maxDistance, blue * brightness / maxDistance);
                graphics.drawRect(j, i, cellWidth, cellHeight);
            }
        }
    }
    
    protected final void onBack() {
        try {
            this.dispose();
            // The collect and short pause come after dispose has dropped the images, before the
            // next screen is shown.
            System.gc();
            Thread.sleep(50L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The game screen is activated before it becomes the displayed screen, and the reference
        // is cleared afterwards.
        this.nextScreen.activate();
        this.midlet.setCurrent(this.nextScreen);
        this.nextScreen = null;
    }
    
    protected final void onConfirm() {
        if (!this.canAfford()) {
            return;
        }
        if (this.isSlotEmpty()) {
            final Item[] items = this.player.getInventory().getItems();
            // Money is taken before the item is created; a new item starts with a charge of 100.
            this.player.spendMoney(this.currentPrice());
            items[this.selectedIndex] = SettingsTable.createItem(this.selectedIndex);
            items[this.selectedIndex].setCharge(100);
            this.repaint();
        }
        else if (this.isSlotOwned()) {
            final Item[] ownedItems = this.player.getInventory().getItems();
            this.player.spendMoney(this.currentPrice());
            ownedItems[this.selectedIndex].addCharge(100);
            this.repaint();
        }
        else if (this.selectedIndex == 5) {
            this.player.spendMoney(this.currentPrice());
            this.player.setHealth(100);
            this.repaint();
        }
    }
    
    protected final void onNext() {
        ++this.selectedIndex;
        this.selectedIndex %= this.noteImagePaths.length;
        this.refreshNoteImage();
        this.repaint();
    }
    
    protected final void onPrevious() {
        --this.selectedIndex;
        if (this.selectedIndex < 0) {
            this.selectedIndex += this.noteImagePaths.length;
        }
        this.refreshNoteImage();
        this.repaint();
    }
}
