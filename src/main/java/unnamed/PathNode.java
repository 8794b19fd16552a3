package unnamed;

/**
 * One cell of a path; next is the following cell towards the path's end.
 */
final class PathNode
{
    final int col;
    final int row;
    final PathNode next;

    PathNode(final int col, final int row, final PathNode next) {
        this.col = col;
        this.row = row;
        this.next = next;
    }
}
