package unnamed;

/**
 * Five slots, empty at the start.
 */
public final class Inventory
{
    private final Item[] items = new Item[5];

    public final Item[] getItems() {
        return this.items;
    }
}
