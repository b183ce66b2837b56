// Stand-in for the Bukkit API (not the real one): chat colours print as section-sign codes.
package org.bukkit;

public enum ChatColor {
    GOLD('6'),
    RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
