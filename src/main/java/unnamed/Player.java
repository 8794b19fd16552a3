/*
 * Holds the player's body, inventory, health and money; GameScreen draws health and money, and
 * enemies skip a player whose isDead is true when choosing a target.
 */
package unnamed;

/**
 * The player: a body, health from 100, money to spend and an inventory.
 */
public final class Player
{
    private final Body      body = new Body();
    private final Inventory inventory = new Inventory();
    /**
     * Hit and setHealth can take this to zero or below, which isDead counts as dead.
     */
    private int             health = 100;
    private int             money;

    public Player(final Point3 position, final int money) {
        // Only the translation is set, so the heading stays the identity's, along +z.
        this.body.setPosition(position);
        this.money = money;
    }

    public final int getMoney() {
        return this.money;
    }

    public final void spendMoney(final int amount) {
        this.money -= amount;
    }

    public final int getHealth() {
        return this.health;
    }

    public final void setHealth(final int health) {
        this.health = health;
    }

    public final Inventory getInventory() {
        return this.inventory;
    }

    public final void hit(final Enemy enemy, final int damage) {
        this.health -= damage;
    }

    public final boolean isDead() {
        return this.health <= 0;
    }

    public final Body getBody() {
        return this.body;
    }

    public final Point3 getLocation() {
        return this.body.getLocation();
    }
}
