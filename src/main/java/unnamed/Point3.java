/*
 * A mutable point; x and z lie on the floor, y is height.
 */
package unnamed;

public final class Point3
{
    public float x;
    public float y;
    public float z;

    public final void set(final float x, final float y, final float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
