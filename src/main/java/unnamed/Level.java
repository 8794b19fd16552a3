package unnamed;

import java.util.Vector;

/**
 * The map and the enemies on its spawn cells.
 */
public final class Level
{
    private final LevelMap map;
    private final Vector   enemies = new Vector();

    public Level(final String path) {
        this.map = new LevelMap(path);
        final Vector spawns = this.map.getSpawns();
        for (int i = 0; i < spawns.size(); ++i) {
            final Point3 spawn = (Point3)spawns.elementAt(i);
            this.enemies.addElement(this.map.getCellAt(spawn.x, spawn.z) == 'G' ? new GhostEnemy(spawn) : new SlenderEnemy(spawn));
        }
    }

    public final LevelMap getMap() {
        return this.map;
    }

    public final Vector getEnemies() {
        return this.enemies;
    }

    /**
     * One step of the game: an enemy whose hit points ran out respawns, then each enemy updates.
     */
    final void update() {
        for (int i = 0; i < this.enemies.size(); ++i) {
            final Enemy enemy = (Enemy)this.enemies.elementAt(i);
            if (enemy.getHitPoints() <= 0) {
                enemy.respawn(this);
            }
            enemy.step(this);
        }
    }

    public final void destroy() {
        for (int i = 0; i < this.enemies.size(); ++i) {
            ((Enemy)this.enemies.elementAt(i)).destroy();
        }
    }
}
