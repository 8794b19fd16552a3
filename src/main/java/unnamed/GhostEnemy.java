/*
 * Drives one ghost enemy. A static block loads the shared model, animation frames, hit points and
 * height once for the class, and each instance animates its own copy. Each update drops a dead
 * target and picks a new one from the map's players. It then aims straight at that target when in
 * line of sight, or at the next path waypoint otherwise. It sets state to chase (1), attack (2) or
 * idle (-1, no target), and both the movement and the render frame are chosen from that state.
 */
package unnamed;

import java.util.Vector;

public final class GhostEnemy extends Enemy
{
    private static final int     maxHitPoints;
    private static final int     modelHeight;
    private static short[][]     frames;
    private static ModelTemplate model;
    private              int     state;
    private              AnimatedModel animatedModel;
    private              Player     target;
    private              Point3     targetPosition;
    private static int attackPower;
    
    static {
        attackPower = 3;
        final SettingsTable setting = SettingsTable.load("/setting.txt");
        maxHitPoints = setting.getInt("Ghost");
        final Texture texture = Texture.load("/Ghost.png");
        texture.setFiltered(false);
        final Mesh[] meshes = ModelLoader.loadFrames("/Ghost.3d", 5.0f, 5.1f, 5.0f);
        meshes[0].setTexture(texture);
        // Height is the first frame's vertical extent; placeAt applies it along with the hit
        // points read from the "Ghost" setting.
        modelHeight = meshes[0].getMaxY() - meshes[0].getMinY();
        GhostEnemy.model = new ModelTemplate(meshes[0]);
        GhostEnemy.frames = AnimatedModel.extractFrames(meshes);
    }
    
    public GhostEnemy(final Point3 position) {
        this.state = -1;
        this.target = null;
        this.targetPosition = new Point3();
        // The frame data is shared by all ghosts, while each ghost animates its own instance of
        // the template mesh.
        this.animatedModel = new AnimatedModel(GhostEnemy.frames, GhostEnemy.model.instantiate());
        this.placeAt(position);
    }
    
    public final void placeAt(final Point3 position) {
        super.placeAt(position);
        // Placing the ghost again, for example on respawn, restores full hit points and the model
        // height.
        this.setHitPoints(GhostEnemy.maxHitPoints);
        this.setHeight(GhostEnemy.modelHeight);
    }

    public final void destroy() {
        super.destroy();
        this.target = null;
        // The mesh is freed before the animated model is released and nulled, because the mesh is
        // reached through that model.
        this.animatedModel.getMesh().free();
        this.animatedModel.release();
        this.animatedModel = null;
    }

    public final void render(final SceneRenderer sceneRenderer, final int x, final int y, final int width, final int height) {
        final Matrix4 viewMatrix = sceneRenderer.toViewSpace(this.getBody().getTransform());
        if (this.state == 1) {
            // Chasing advances the animation by 165 per tick and attacking by 520, so the attack
            // plays faster; idle leaves the last frame set.
            this.animatedModel.setFrame(this.getTick() * 165);
        }
        if (this.state == 2) {
            this.animatedModel.setFrame(this.getTick() * 520);
        }
        sceneRenderer.setTransform(this.animatedModel.getMesh(), viewMatrix);
        sceneRenderer.draw(this.animatedModel.getMesh(), x, y, width, height);
        this.applyDistanceFade(this.animatedModel.getMesh(), 1000);
        this.applyDepthFog(sceneRenderer, 1500);
    }
    
    protected final void update(final Level level) {
        if (this.getTick() % 1 == 0) {
            final LevelMap map = level.getMap();
            final Vector players = map.getPlayers();
            if (this.target != null && this.target.isDead()) {
                this.target = null;
            }
            if (this.target == null) {
                this.target = super.findTarget(players);
            }
            if (this.target != null) {
                boolean canSee = false;
                if (hasLineOfSight(map, this.target)) {
                    final Matrix4 transform = this.target.getBody().getTransform();
                    // These are the translation column of the target's transform, i.e. its world
                    // position.
                    this.targetPosition.set(transform.m03, transform.m13, transform.m23);
                    canSee = true;
                }
                else {
                    final PathNode node = findPath(map, this.getLocation(), this.target.getLocation());
                    // With no path found, targetPosition keeps its previous value, so the ghost
                    // keeps heading for the last known spot.
                    if (node != null) {
                        nextWaypoint(node, this.targetPosition);
                    }
                }
                this.lookAt(this.targetPosition.x, this.targetPosition.z);
                final long distance = this.getBody().distanceTo(this.target.getBody());
                // Example: body radii of 10 and 10 give 20 squared = 400, so attack starts once
                // distance is at most 840. Line of sight is also required, so a ghost behind a
                // wall keeps chasing.
                if (canSee && distance <= this.squared(this.getBody().getRadius() + this.target.getBody().getRadius()) * 2.1f) {
                    this.state = 2;
                }
                else {
                    if (this.getBody().isBlocked() && !canSee) {
                        // When a wall blocks the body and the target is out of sight, turning lets
                        // it slide around the obstacle instead of pushing into it.
                        this.getBody().turn(202, 1.2f);
                    }
                    // With a radius of 10 this threshold is 120 squared = 14400; farther away the
                    // body also turns on top of the lookAt heading.
                    if (distance > this.squared(this.getBody().getRadius() * 12)) {
                        this.getBody().turn(135, 1.5f);
                    }
                    this.state = 1;
                }
            }
            else {
                this.state = -1;
            }
        }
        if (this.state == 1) {
            // Movement runs after the decision above, so it uses the state set in this same
            // update.
            this.moveForward(150);
        }
        if (this.state == 2 && this.getTick() % 1 == 0) {
            // State 2 is only set while a target is held, and a dead target leads to a new search
            // or to idle, so target is non-null here.
            this.target.hit(this, GhostEnemy.attackPower);
        }
    }
}
