package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game's 3D renderer, which is not rebuilt here: it draws each mesh as an
 * upright box with the bounds of its current frame, grey by the mesh's shade and scaled by its
 * distance, and leaves out what is behind the camera or beyond the fog range.
 */
public final class SceneRenderer
{
    private static final int EYE_HEIGHT = 24;
    private final Matrix4    camera;
    private Graphics         graphics;
    private int              fogRange = Integer.MAX_VALUE;

    public SceneRenderer(final Matrix4 camera) {
        this.camera = camera;
    }

    public final void setGraphics(final Graphics graphics) {
        this.graphics = graphics;
    }

    public final void setFogRange(final int fogRange) {
        this.fogRange = fogRange;
    }

    public final Matrix4 toViewSpace(final Matrix4 transform) {
        final Matrix4 view = this.camera.toLocal(transform);
        view.m13 -= EYE_HEIGHT;
        return view;
    }

    public final void setTransform(final Mesh mesh, final Matrix4 transform) {
        mesh.transform = transform;
    }

    public final void draw(final Mesh mesh, final int x, final int y, final int width, final int height) {
        final Matrix4 view = mesh.transform;
        if (view.m23 < 1 || view.m23 > this.fogRange) {
            return;
        }
        // 90 degrees across: at depth d the screen is 2d wide.
        final float scale = width / 2.0f / view.m23;
        final int left = x + width / 2 + (int)((view.m03 - mesh.getExtent(0, -1)) * scale);
        final int right = x + width / 2 + (int)((view.m03 + mesh.getExtent(0, 1)) * scale);
        final int top = y + height / 2 - (int)((view.m13 + mesh.getMaxY()) * scale);
        final int bottom = y + height / 2 - (int)((view.m13 + mesh.getMinY()) * scale);
        this.graphics.setColor(mesh.shade, mesh.shade, mesh.shade);
        this.graphics.fillRect(left, top, right - left, bottom - top);
    }
}
