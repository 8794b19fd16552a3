package unnamed;

/**
 * A round body on the floor; its transform holds the position and the heading.
 */
public final class Body
{
    private static final int RADIUS = 10;
    private final Matrix4 transform = new Matrix4();
    private boolean blocked;

    public final Matrix4 getTransform() {
        return this.transform;
    }

    /**
     * The squared distance in the floor plane.
     */
    public final long distanceTo(final Body body) {
        final float x = body.transform.m03 - this.transform.m03;
        final float z = body.transform.m23 - this.transform.m23;
        return (long)(x * x + z * z);
    }

    public final int getRadius() {
        return RADIUS;
    }

    /**
     * True when the last move was stopped by a wall.
     */
    public final boolean isBlocked() {
        return this.blocked;
    }

    /**
     * Turns by amount * scale in 4096ths of a circle, to the right when positive.
     */
    public final void turn(final int amount, final float scale) {
        this.transform.rotate(amount * scale * Math.PI / 2048);
    }

    final void setPosition(final Point3 position) {
        this.transform.m03 = position.x;
        this.transform.m13 = position.y;
        this.transform.m23 = position.z;
    }

    final Point3 getLocation() {
        final Point3 location = new Point3();
        location.set(this.transform.m03, this.transform.m13, this.transform.m23);
        return location;
    }

    /**
     * Moves along the heading; each axis stops on its own where the body would reach a wall.
     */
    final void move(final LevelMap map, final float distance) {
        final Matrix4 transform = this.transform;
        final float x = transform.m03 + transform.m02 * distance;
        final float z = transform.m23 + transform.m22 * distance;
        this.blocked = false;
        if (fits(map, x, transform.m23)) {
            transform.m03 = x;
        }
        else {
            this.blocked = true;
        }
        if (fits(map, transform.m03, z)) {
            transform.m23 = z;
        }
        else {
            this.blocked = true;
        }
    }

    private static boolean fits(final LevelMap map, final float x, final float z) {
        return map.getCellAt(x - RADIUS, z - RADIUS) != LevelMap.WALL && map.getCellAt(x + RADIUS, z - RADIUS) != LevelMap.WALL
            && map.getCellAt(x - RADIUS, z + RADIUS) != LevelMap.WALL && map.getCellAt(x + RADIUS, z + RADIUS) != LevelMap.WALL;
    }
}
