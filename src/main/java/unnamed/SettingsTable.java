/*
 * Reads a text resource of key=value lines into a table of strings, with int and float lookups
 * parsed from it. Enemies and the shop read their tuning values through load. It also builds the
 * five shop items by slot index.
 */
package unnamed;

import java.util.Hashtable;

public class SettingsTable
{
    private Hashtable values;
    
    public SettingsTable() {
    }
    
    public static Item createItem(final int index) {
        if (index == 0) {
            // Slots 0 to 4 each map to one fixed item configuration; any other index returns null.
            return new Item("/flashlight.png", "/000.png", 1.0f, 1.0f, 0, 4, 2, false, 0, 0);
        }
        if (index == 1) {
            return new Item("/dark.png", "/000.png", 1.0f, 1.0f, 40, 4, 2, false, 0, 0);
        }
        if (index == 2) {
            return new Item("/dark.png", "/000.png", 0.755f, 1.0f, 90, 5, 2, false, 0, 0);
        }
        if (index == 3) {
            return new Item("/dark.png", "/000.png", 0.82f, 0.9f, 35, 2, 2, false, 0, 0);
        }
        if (index == 4) {
            return new Item("/dark.png", "/000.png", 0.55f, 0.9f, 20, 1, 1, false, 0, 0);
        }
        return null;
    }
    
    public static SettingsTable load(final String path) {
        return new SettingsTable(Mesh.readText(path));
    }
    
    public SettingsTable(final String text) {
        this.values = new Hashtable();
        // Each key and value is trimmed. The value is everything after the first '=', so it may
        // itself contain '='. A repeated key keeps the last value.
        final String[] lines = Mesh.split(text, '\n');
        for (int i = 0; i < lines.length; ++i) {
            // Lines without '=' are skipped.
            final int index = lines[i].indexOf('=');
            if (index >= 0) {
                this.values.put(lines[i].substring(0, index).trim(), lines[i].substring(index + 1).trim());
            }
        }
    }
    
    public String getString(final String key) {
        final String value = (String)this.values.get(key);
        if (value == null) {
            // A missing key prints a message and returns null.
            System.out.println("Stringer: " + key + " not found");
        }
        return value;
    }
    
    public int getInt(final String key) {
        // With a missing key, Integer.parseInt receives null and throws NumberFormatException.
        return Integer.parseInt(this.getString(key));
    }
    
    public float getFloat(final String key) {
        // With a missing key, Float.parseFloat receives null and throws NullPointerException.
        return Float.parseFloat(this.getString(key));
    }
}
