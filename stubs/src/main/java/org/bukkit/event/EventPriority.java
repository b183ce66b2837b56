// Stand-in for the Bukkit API (not the real one): handlers run in this order, LOWEST first.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, NORMAL
}
