/*
 * Boots the game MIDlet once in a headless emulator, then drives it through its public calls. The
 * static fields hold the shared game objects that startGame fetches and every test changes. reset
 * puts them back before each test. With the loop stopped, each test advances the game only by
 * calling update and the key handlers. It then checks health, money, item meters and how many
 * pixels a fresh paint lights.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import home.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs through home.Main under the headless emulator, started once. Each test stops the
 * game's loop, puts the player and the enemies back and steps the game itself.
 */
public class GameTest
{
    /**
     * Shared by all tests and set only once, in startGame; any test's changes carry over unless
     * reset undoes them.
     */
    private static Main     main;
    private static GameScreen screen;
    private static LevelMap map;
    private static Player   player;
    private static Item[]   items;
    private static Enemy    ghost;
    private static Enemy    slender;

    @BeforeClass
    public static void startGame() throws InterruptedException {
        // Set before the emulator starts, so it runs without a display.
        System.setProperty("java.awt.headless", "true");
        // Keeps records in memory and loads the MIDlet with the system class loader, which the
        // casts to Main and GameScreen below rely on.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "home.Main"});
        main = (Main)MIDletBridge.getCurrentMIDlet();
        // setCurrent takes effect later, so this waits for the game screen before the level is
        // read from it.
        screen = (GameScreen)shown(GameScreen.class);
        map = screen.getLevel().getMap();
        player = (Player)map.getPlayers().elementAt(0);
        items = player.getInventory().getItems();
        // Enemy 1 is the ghost and enemy 0 is slender; reset places each on the spawn with the
        // same index.
        ghost = (Enemy)screen.getLevel().getEnemies().elementAt(1);
        slender = (Enemy)screen.getLevel().getEnemies().elementAt(0);
    }

    @Before
    public void reset() {
        // Stops the game loop, so only the test's own update calls move the game.
        screen.stop();
        player.setHealth(100);
        // Spending the difference leaves 300 money, the sum the shop test counts down from.
        player.spendMoney(player.getMoney() - 300);
        player.getBody().setPosition(map.getStart());
        // Faces +z, which the walking test relies on when it expects z to grow by 3.
        player.getBody().getTransform().face(0, 1);
        ghost.placeAt((Point3)map.getSpawns().elementAt(1));
        slender.placeAt((Point3)map.getSpawns().elementAt(0));
        // Empties every slot, so a test holds only the items it creates.
        for (int i = 0; i < items.length; ++i) {
            items[i] = null;
        }
    }

    /** The screen on display once it is of the type: Display.setCurrent takes effect later. */
    private static Object shown(final Class type) throws InterruptedException {
        // Gives up after 100 tries of 20 ms (2 s) and returns whatever is current, even if it is
        // of another type.
        for (int i = 0; i < 100 && !type.isInstance(Display.getDisplay(main).getCurrent()); ++i) {
            Thread.sleep(20L);
        }
        return Display.getDisplay(main).getCurrent();
    }

    private static void waitForLoop() throws InterruptedException {
        // The ghost's tick only advances while the loop runs, so a changed tick shows the loop is
        // live.
        final int tick = ghost.getTick();
        for (int i = 0; i < 100 && ghost.getTick() == tick; ++i) {
            Thread.sleep(20L);
        }
        assertTrue(ghost.getTick() > tick);
    }

    /** How many pixels are not black in the rectangle x, y, w, h of the painted canvas. */
    private static int lit(final Canvas canvas, final int x, final int y, final int w, final int h) {
        // Paints into an off-screen image of the canvas's size, so the count does not depend on
        // the display.
        final Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        if (canvas instanceof GameScreen) {
            ((GameScreen)canvas).paint(image.getGraphics());
        }
        else {
            ((NoteShopScreen)canvas).paint(image.getGraphics());
        }
        final int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, x, y, w, h);
        int count = 0;
        for (int i = 0; i < pixels.length; ++i) {
            // Masks off alpha, so any pixel with a non-zero red, green or blue value counts.
            count += (pixels[i] & 0xFFFFFF) == 0 ? 0 : 1;
        }
        return count;
    }

    @Test
    public void gameStartsAndPlayerWalksAndTurns() throws InterruptedException {
        // Starts the loop and checks that it ticks, then stops it so the steps below are manual.
        screen.activate();
        waitForLoop();
        screen.stop();
        final Matrix4 transform = player.getBody().getTransform();
        // Key -1 held for one update moves the player 3 units forward along z.
        screen.keyPressed(-1);
        screen.update();
        screen.keyReleased(-1);
        assertEquals(map.getStart().z + 3, transform.m23, 0.01f);
        // Something is drawn in the top 20 rows of the left half, while the centre column between
        // 20 px margins stays black with no enemy ahead.
        assertTrue(lit(screen, 0, 0, screen.getWidth() / 2, 20) > 0);
        assertEquals(0, lit(screen, screen.getWidth() / 2, 20, 1, screen.getHeight() - 40));
        // Key -4 held for one update turns the player, which raises m02 above 0.05.
        screen.keyPressed(-4);
        screen.update();
        screen.keyReleased(-4);
        assertTrue(transform.m02 > 0.05f);
        // Facing the ghost, its box is drawn in the middle of the view.
        transform.face(ghost.getBody().getTransform().m03 - transform.m03, ghost.getBody().getTransform().m23 - transform.m23);
        assertTrue(lit(screen, screen.getWidth() / 2, 20, 1, screen.getHeight() - 40) > 0);
    }

    @Test
    public void ghostFollowsPathAroundWallsAndAttacks() {
        // The ghost cannot see the player at the start, so any hit must come after it walks around
        // walls.
        assertFalse(ghost.hasLineOfSight(map, player));
        // Runs up to 2000 steps until the first hit; the hits then come 3 per update (97, then
        // 94).
        for (int i = 0; i < 2000 && player.getHealth() == 100; ++i) {
            screen.update();
        }
        assertEquals(97, player.getHealth());
        screen.update();
        assertEquals(94, player.getHealth());
    }

    @Test
    public void slenderStaysAndHitsOnlyWithinItsReach() {
        final Point3 location = slender.getLocation();
        screen.update();
        assertEquals(100, player.getHealth());
        // The centre of cell (1,3) is within slender's reach; two updates cost 2 health, and its z
        // does not change.
        player.getBody().setPosition(LevelMap.centre(1, 3));
        screen.update();
        screen.update();
        assertEquals(98, player.getHealth());
        assertEquals(location.z, slender.getLocation().z, 0.01f);
    }

    @Test
    public void lineOfSightAndPathAroundAWall() {
        final PathNode path = Enemy.findPath(map, ghost.getLocation(), player.getLocation());
        int steps = 0;
        // Every step of the path goes to an edge-adjacent cell that is not a wall, 10 steps in all
        // from the ghost's spawn to the start.
        for (PathNode node = path; node.next != null; node = node.next, ++steps) {
            assertEquals(1, Math.abs(node.col - node.next.col) + Math.abs(node.row - node.next.row));
            assertTrue(map.getCell(node.next.col, node.next.row) != LevelMap.WALL);
        }
        assertEquals(10, steps);
        final Point3 waypoint = new Point3();
        // The waypoint is the centre of the second node, the first cell to move into.
        Enemy.nextWaypoint(path, waypoint);
        assertEquals(LevelMap.centre(path.next.col, path.next.row).z, waypoint.z, 0.01f);
        // Cell (20,1) cannot be reached, so findPath gives null.
        assertNull(Enemy.findPath(map, ghost.getLocation(), LevelMap.centre(20, 1)));
        player.getBody().setPosition(LevelMap.centre(2, 1));
        assertTrue(ghost.hasLineOfSight(map, player));
    }

    @Test
    public void noteShopSellsRechargesAndHeals() throws InterruptedException {
        // Key -6 opens the shop. There, -5 buys item 0 for 30 with 100 loaded, and -6 adds 100
        // more for 10. With -3's entry selected, -5 costs nothing at full health, but at 50 health
        // it restores 100 for 45.
        screen.keyPressed(-6);
        final NoteShopScreen shop = (NoteShopScreen)shown(NoteShopScreen.class);
        shop.keyPressed(-5);
        assertEquals(270, player.getMoney());
        assertEquals(100, items[0].getMeter().getAmount());
        shop.keyPressed(-6);
        assertEquals(260, player.getMoney());
        assertEquals(200, items[0].getMeter().getAmount());
        shop.keyPressed(-3);
        shop.keyPressed(-5);
        assertEquals(260, player.getMoney());
        player.setHealth(50);
        shop.keyPressed(-5);
        assertEquals(100, player.getHealth());
        assertEquals(215, player.getMoney());
        shop.keyPressed(-4);
        shop.keyPressed(-4);
        // The BUY label over the left soft key, below the grid.
        final int height = shop.getHeight();
        assertTrue(lit(shop, 0, height - height / 8 + 2, shop.getWidth() / 2, height / 8 - 2) > 0);
        // Painted while 215 money is enough, to compare with the paint after spending.
        final Image image = Image.createImage(shop.getWidth(), height);
        shop.paint(image.getGraphics());
        // With 5 money left, the buy fails, the slot stays empty and the BUY label goes dark.
        player.spendMoney(210);
        shop.keyPressed(-5);
        assertNull(items[1]);
        assertEquals(5, player.getMoney());
        assertEquals(0, lit(shop, 0, height - height / 8 + 2, shop.getWidth() / 2, height / 8 - 2));
        // A grid line left of the note: green, then red.
        final int[] pixel = new int[2];
        image.getRGB(pixel, 0, 1, 22, height / 2 - 20, 1, 1);
        shop.paint(image.getGraphics());
        image.getRGB(pixel, 1, 1, 22, height / 2 - 20, 1, 1);
        // The first pixel has only green set and the second only red, so the grid line turns from
        // green to red once the note cannot be afforded.
        assertTrue((pixel[0] & 0xFF00FF) == 0 && (pixel[0] & 0xFF00) != 0);
        assertTrue((pixel[1] & 0xFFFF) == 0 && (pixel[1] & 0xFF0000) != 0);
        // Key -7 returns to the game, which restarts the loop; the next reset stops it again.
        shop.keyPressed(-7);
        shown(GameScreen.class);
        waitForLoop();
    }

    @Test
    public void settingsAndTextsLoadAndMissingKeysGiveNull() {
        assertEquals(SettingsTable.load("/setting.txt").getInt("Ghost"), ghost.getHitPoints());
        assertEquals("Buy", main.getGameText().getString("BUY"));
        // Keys and values are trimmed and split at the first '='. A repeated key keeps its last
        // value (2), and a line with no '=' gives no entry.
        final SettingsTable table = new SettingsTable(" key = a=b \nno value\nnumber=1\nnumber=2");
        assertEquals("a=b", table.getString("key"));
        assertEquals(2, table.getInt("number"));
        assertNull(table.getString("no value"));
    }

    @Test
    public void itemReloadsFromItsChargeThenFiresLoadedShots() {
        items[1] = SettingsTable.createItem(1);
        items[1].setCharge(5);
        final Meter meter = items[1].getMeter();
        // The reload bar is 3 px high, above a line of text at the bottom.
        final int bar = screen.getHeight() - main.getFont().getHeight() - 6;
        // Key '2' selects slot 2, holding items[1]. Firing starts a reload from the charge of 5,
        // which is half done after one update. Two updates later 4 shots are loaded and 1 charge
        // remains, and each shot lowers getDrained by one.
        screen.keyPressed('2');
        screen.keyPressed(-5);
        screen.update();
        assertEquals(50, meter.getProgressPercent());
        assertTrue(lit(screen, 0, bar, screen.getWidth(), 3) > 0);
        screen.update();
        screen.update();
        assertEquals(0, lit(screen, 0, bar, screen.getWidth(), 3));
        assertEquals(4, meter.getDrained());
        assertEquals(1, meter.getAmount());
        screen.keyPressed(-5);
        assertEquals(3, meter.getDrained());
        meter.setAmount(0);
        // With nothing loaded and no charge, the fire key leaves the meter inactive.
        meter.reduceDrained(3);
        screen.keyPressed(-5);
        assertFalse(meter.isActive());
    }

    @Test
    public void shotsTakeHitPointsAndTheLevelRespawnsTheEnemy() {
        items[2] = SettingsTable.createItem(2);
        items[2].setCharge(100);
        items[2].getMeter().drain();
        screen.keyPressed('3');
        // Stands at cell (1,3), facing -z toward slender, which hits for 1 on the next update.
        player.getBody().setPosition(LevelMap.centre(1, 3));
        player.getBody().getTransform().face(0, -1);
        screen.update();
        assertEquals(99, player.getHealth());
        // A shot lowers only the enemy ahead: slender falls to 110 while the ghost keeps 100.
        screen.keyPressed(-5);
        assertEquals(110, slender.getHitPoints());
        assertEquals(100, ghost.getHitPoints());
        // Two more shots and an update respawn slender with 200 hit points on a cell whose
        // character is not '.'.
        screen.keyPressed(-5);
        screen.keyPressed(-5);
        screen.update();
        assertEquals(200, slender.getHitPoints());
        assertTrue(map.getCellAt(slender.getLocation().x, slender.getLocation().z) != '.');
    }
}
