/*
 * Tracks an amount that is spent in timed runs. start begins a run only when the amount is nonzero
 * and no run is under way, and each tick advances it. Once elapsed passes duration, the run ends
 * and drain moves up to capacity from amount into drained. Callers then read drained and consume
 * it with reduceDrained.
 */
package unnamed;

final class Meter
{
    private final short capacity;
    private short       amount;
    private short       drained;
    private final short duration;
    /**
     * -1 means no run; 0 up to duration is the progress of the current run.
     */
    private short       elapsed = -1;

    public Meter(final int capacity, final int duration) {
        this.capacity = (short)capacity;
        this.duration = (short)duration;
    }
    
    public final void setAmount(final int amount) {
        this.amount = (short)amount;
    }
    
    public final void addAmount(final int amount) {
        // The compound assignment narrows to short, so totals beyond the short range wrap around.
        this.amount += amount;
    }
    
    final void start() {
        if (this.amount == 0) {
            return;
        }
        if (this.elapsed == -1) {
            this.elapsed = 0;
        }
    }
    
    final void tick() {
        if (this.elapsed >= 0) {
            ++this.elapsed;
        }
        if (this.elapsed > this.duration) {
            this.elapsed = -1;
            this.drain();
        }
    }
    
    final void drain() {
        // Example: capacity 6 and amount 20 leave drained at 6 and amount at 14.
        this.drained = (short)Math.min(this.capacity, this.amount);
        this.amount -= this.drained;
    }
    
    // Active while a run is under way.
    final boolean isActive() {
        if (this.elapsed != -1) {
            return true;
        }
        return false;
    }
    
    final int getProgressPercent() {
        // Example: duration 40 and elapsed 10 give 25; while idle, elapsed is -1, so the result is
        // negative.
        return 100 * this.elapsed / this.duration;
    }
    
    final int getDrained() {
        return this.drained;
    }
    
    final int getAmount() {
        return this.amount;
    }
    
    final void reduceDrained(final int count) {
        this.drained -= count;
    }
}
