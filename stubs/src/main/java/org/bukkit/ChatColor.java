// Stand-in for the Bukkit API (not the real one): chat colours print as section-sign codes.
package org.bukkit;

public enum ChatColor {
    GOLD('6'),
    RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns each altChar that comes before a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll("\\Q" + altChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
