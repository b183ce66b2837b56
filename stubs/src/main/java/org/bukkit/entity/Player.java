// Stand-in for the Bukkit API (not the real one): a player simulated by console lines.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private String displayName;
    private boolean op;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
        this.displayName = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** The host's rule for permissions that no plugin.yml declares: only operators hold them. */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[to " + name + "] " + message);
    }
}
