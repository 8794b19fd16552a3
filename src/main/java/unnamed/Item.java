package unnamed;

/**
 * An item for an inventory slot: its charge is held in a Meter, and each shot does damage.
 */
public final class Item
{
    private final int   damage;
    private final Meter meter;

    public Item(final String image, final String overlay, final float n, final float n2, final int damage, final int capacity, final int duration, final boolean b, final int n3, final int n4) {
        this.damage = damage;
        this.meter = new Meter(capacity, duration);
    }

    public final void setCharge(final int charge) {
        this.meter.setAmount(charge);
    }

    public final void addCharge(final int charge) {
        this.meter.addAmount(charge);
    }

    final Meter getMeter() {
        return this.meter;
    }

    final int getDamage() {
        return this.damage;
    }
}
