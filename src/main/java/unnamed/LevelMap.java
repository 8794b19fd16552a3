package unnamed;

import java.util.Vector;

/**
 * A map read from a text resource, a line a row of cells CELL units wide: '#' is a wall, 'P' the
 * player's start, and 'G' and 'S' the cells of the ghost and Slender, which are the spawn cells.
 */
public final class LevelMap
{
    static final int  CELL = 64;
    static final char WALL = '#';
    private final String[] rows;
    private final Vector   players = new Vector();
    private final Vector   spawns = new Vector();
    private Point3         start;

    public LevelMap(final String path) {
        this.rows = Mesh.split(Mesh.readText(path), '\n');
        for (int row = 0; row < this.rows.length; ++row) {
            for (int col = 0; col < this.rows[row].length(); ++col) {
                final char cell = this.getCell(col, row);
                if (cell == 'P') {
                    this.start = centre(col, row);
                }
                if (cell == 'G' || cell == 'S') {
                    this.spawns.addElement(centre(col, row));
                }
            }
        }
    }

    static Point3 centre(final int col, final int row) {
        final Point3 centre = new Point3();
        centre.set((col + 0.5f) * CELL, 0, (row + 0.5f) * CELL);
        return centre;
    }

    /**
     * The cell's character; outside the map, a wall.
     */
    final char getCell(final int col, final int row) {
        if (row < 0 || row >= this.rows.length || col < 0 || col >= this.rows[row].length()) {
            return WALL;
        }
        return this.rows[row].charAt(col);
    }

    final char getCellAt(final float x, final float z) {
        return this.getCell((int)(x / CELL), (int)(z / CELL));
    }

    public final Vector getPlayers() {
        return this.players;
    }

    final Vector getSpawns() {
        return this.spawns;
    }

    final Point3 getStart() {
        return this.start;
    }

    final int getWidth() {
        return this.rows[0].length();
    }

    final int getHeight() {
        return this.rows.length;
    }
}
