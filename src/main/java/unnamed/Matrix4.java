package unnamed;

/**
 * A transform that turns about the vertical axis only: m00, m20 is the right direction, m02, m22
 * the heading and m03, m13, m23 the translation; the other entries stay those of the identity.
 */
public final class Matrix4
{
    public float m00 = 1;
    public float m02;
    public float m03;
    public float m13;
    public float m20;
    public float m22 = 1;
    public float m23;

    /**
     * Heads along x, z; a zero direction keeps the heading.
     */
    final void face(final float x, final float z) {
        final float length = (float)Math.sqrt(x * x + z * z);
        if (length > 0) {
            this.m02 = x / length;
            this.m22 = z / length;
            this.m00 = this.m22;
            this.m20 = -this.m02;
        }
    }

    /**
     * Turns the heading to the right by the angle in radians.
     */
    final void rotate(final double angle) {
        final float cos = (float)Math.cos(angle);
        final float sin = (float)Math.sin(angle);
        this.face(this.m02 * cos + this.m00 * sin, this.m22 * cos + this.m20 * sin);
    }

    /**
     * The transform seen from this one: right of the heading in m03, up in m13, ahead in m23.
     */
    final Matrix4 toLocal(final Matrix4 transform) {
        final float x = transform.m03 - this.m03;
        final float z = transform.m23 - this.m23;
        final Matrix4 local = new Matrix4();
        local.m03 = x * this.m00 + z * this.m20;
        local.m13 = transform.m13 - this.m13;
        local.m23 = x * this.m02 + z * this.m22;
        return local;
    }
}
