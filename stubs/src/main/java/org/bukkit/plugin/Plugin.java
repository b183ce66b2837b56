// Stand-in for the Bukkit API (not the real one): a loaded plug-in, as other parts of the API take it.
package org.bukkit.plugin;

public interface Plugin {
}
