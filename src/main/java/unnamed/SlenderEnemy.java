/*
 * Drives one slender enemy with the same pursuit logic as the ghost, but with its own model, hit
 * points from "Slender" and attack power 1. Each update keeps or finds a live target, aims at it
 * in line of sight or at the next path waypoint, and sets state to chase (1), attack (2) or idle
 * (-1). Movement, the attack hit and render all act on that state. respawn also resets the state
 * to idle.
 */
package unnamed;

import java.util.Vector;

public final class SlenderEnemy extends Enemy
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
        attackPower = 1;
        final SettingsTable setting = SettingsTable.load("/setting.txt");
        maxHitPoints = setting.getInt("Slender");
        final Texture texture = Texture.load("/slender.png");
        texture.setFiltered(false);
        final Mesh[] meshes = ModelLoader.loadFrames("/slender.3d", 0.7f, 1.2f, 0.8f);
        meshes[0].setTexture(texture);
        // Height is the first frame's vertical extent; placeAt applies it with the configured hit
        // points.
        modelHeight = meshes[0].getMaxY() - meshes[0].getMinY();
        SlenderEnemy.model = new ModelTemplate(meshes[0]);
        SlenderEnemy.frames = AnimatedModel.extractFrames(meshes);
    }
    
    public SlenderEnemy(final Point3 position) {
        this.state = -1;
        this.target = null;
        this.targetPosition = new Point3();
        // Each instance animates its own copy of the template mesh, while the frame data stays
        // shared.
        this.animatedModel = new AnimatedModel(SlenderEnemy.frames, SlenderEnemy.model.instantiate());
        this.placeAt(position);
    }
    
    public final void placeAt(final Point3 position) {
        super.placeAt(position);
        // Placing the enemy again restores full hit points and the model height.
        this.setHitPoints(SlenderEnemy.maxHitPoints);
        this.setHeight(SlenderEnemy.modelHeight);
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
            this.animatedModel.setFrame(this.getTick() * 0);
        }
        if (this.state == 2) {
            this.animatedModel.setFrame(this.getTick() * 0 * 5);
        }
        // The mesh gets the body's view-space transform before drawing; fade and fog then use
        // distances 1000 and 1500.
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
                    // These are the translation column of the target's transform, its world
                    // position.
                    this.targetPosition.set(transform.m03, transform.m13, transform.m23);
                    canSee = true;
                }
                else {
                    final PathNode node = findPath(map, this.getLocation(), this.target.getLocation());
                    // With no path found, targetPosition keeps its previous value and the enemy
                    // keeps facing the last known spot.
                    if (node != null) {
                        nextWaypoint(node, this.targetPosition);
                    }
                }
                this.lookAt(this.targetPosition.x, this.targetPosition.z);
                final long distance = this.getBody().distanceTo(this.target.getBody());
                // Example: radii 10 and 10 give 400, so attack starts once distance is at most
                // 24000, a far wider reach than the ghost's factor of 2.1. Line of sight is still
                // required.
                if (canSee && distance <= this.squared(this.getBody().getRadius() + this.target.getBody().getRadius()) * 60.0f) {
                    this.state = 2;
                }
                else {
                    // Unlike the ghost, this turns whenever the body is blocked, visible target or
                    // not, and there is no extra turn at long distance.
                    if (this.getBody().isBlocked()) {
                        this.getBody().turn(0, 1.2f);
                    }
                    this.state = 1;
                }
            }
            else {
                this.state = -1;
            }
        }
        if (this.state == 1) {
            this.moveForward(0);
        }
        if (this.state == 2 && this.getTick() % 1 == 0) {
            // State 2 is only set while a target is held, so target is non-null here.
            this.target.hit(this, SlenderEnemy.attackPower);
        }
    }
    
    protected final void respawn(final Level level) {
        super.respawn(level);
        // Clearing the state keeps the enemy from acting on a chase or attack decided before the
        // respawn until the next update decides again.
        this.state = -1;
    }
}
