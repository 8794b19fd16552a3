package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Base of the enemies: a body on the level's map, hit points, a tick that counts its updates and
 * the steps that it hunts the players with.
 */
public abstract class Enemy
{
    private static final Random random = new Random();
    private final Body body = new Body();
    private Level level;
    private int tick;
    private int hitPoints;
    private int height;

    public void placeAt(final Point3 position) {
        this.body.setPosition(position);
    }

    public void destroy() {
        this.level = null;
    }

    public abstract void render(SceneRenderer sceneRenderer, int x, int y, int width, int height);

    protected abstract void update(Level level);

    /**
     * Moves to one of the map's spawn cells; placeAt restores the hit points.
     */
    protected void respawn(final Level level) {
        final Vector spawns = level.getMap().getSpawns();
        this.placeAt((Point3)spawns.elementAt(random.nextInt(spawns.size())));
    }

    final void step(final Level level) {
        this.level = level;
        this.update(level);
        ++this.tick;
    }

    final int getHitPoints() {
        return this.hitPoints;
    }

    protected final void setHitPoints(final int hitPoints) {
        this.hitPoints = hitPoints;
    }

    protected final void setHeight(final int height) {
        this.height = height;
    }

    public final Body getBody() {
        return this.body;
    }

    protected final int getTick() {
        return this.tick;
    }

    public final Point3 getLocation() {
        return this.body.getLocation();
    }

    /**
     * The nearest living player, or null.
     */
    protected final Player findTarget(final Vector players) {
        Player nearest = null;
        for (int i = 0; i < players.size(); ++i) {
            final Player player = (Player)players.elementAt(i);
            if (!player.isDead() && (nearest == null || this.body.distanceTo(player.getBody()) < this.body.distanceTo(nearest.getBody()))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /**
     * True when no wall cell lies on the line from this enemy to the player.
     */
    protected final boolean hasLineOfSight(final LevelMap map, final Player player) {
        final Matrix4 from = this.body.getTransform();
        final Matrix4 to = player.getBody().getTransform();
        final float x = to.m03 - from.m03;
        final float z = to.m23 - from.m23;
        final int steps = (int)Math.sqrt(x * x + z * z) / 8 + 1;
        for (int i = 1; i < steps; ++i) {
            if (map.getCellAt(from.m03 + x * i / steps, from.m23 + z * i / steps) == LevelMap.WALL) {
                return false;
            }
        }
        return true;
    }

    /**
     * A breadth-first search from the goal's cell, so that each node's next leads to the goal;
     * gives the node of the start's cell, or null when there is no way.
     */
    protected static PathNode findPath(final LevelMap map, final Point3 from, final Point3 to) {
        final int width = map.getWidth();
        final int fromCol = (int)(from.x / LevelMap.CELL);
        final int fromRow = (int)(from.z / LevelMap.CELL);
        final boolean[] seen = new boolean[width * map.getHeight()];
        final Vector queue = new Vector();
        queue.addElement(new PathNode((int)(to.x / LevelMap.CELL), (int)(to.z / LevelMap.CELL), null));
        for (int i = 0; i < queue.size(); ++i) {
            final PathNode node = (PathNode)queue.elementAt(i);
            if (node.col == fromCol && node.row == fromRow) {
                return node;
            }
            for (int side = 0; side < 4; ++side) {
                final int col = node.col + (side == 0 ? 1 : side == 1 ? -1 : 0);
                final int row = node.row + (side == 2 ? 1 : side == 3 ? -1 : 0);
                if (map.getCell(col, row) != LevelMap.WALL && !seen[row * width + col]) {
                    seen[row * width + col] = true;
                    queue.addElement(new PathNode(col, row, node));
                }
            }
        }
        return null;
    }

    /**
     * Sets the point to the centre of the path's next cell, or of its only one.
     */
    protected static void nextWaypoint(final PathNode node, final Point3 point) {
        final PathNode next = node.next == null ? node : node.next;
        final Point3 centre = LevelMap.centre(next.col, next.row);
        point.set(centre.x, centre.y, centre.z);
    }

    protected final void lookAt(final float x, final float z) {
        final Matrix4 transform = this.body.getTransform();
        transform.face(x - transform.m03, z - transform.m23);
    }

    /**
     * Moves speed / 100 units along the heading, up to the walls.
     */
    protected final void moveForward(final int speed) {
        this.body.move(this.level.getMap(), speed / 100.0f);
    }

    protected final int squared(final int n) {
        return n * n;
    }

    /**
     * Darkens the mesh with its depth from the camera, to black at range.
     */
    protected final void applyDistanceFade(final Mesh mesh, final int range) {
        mesh.shade = 255 - 255 * Math.min(range, Math.max(0, (int)mesh.transform.m23)) / range;
    }

    protected final void applyDepthFog(final SceneRenderer sceneRenderer, final int range) {
        sceneRenderer.setFogRange(range);
    }
}
