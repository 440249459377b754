// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only eight of Bukkit's chat colours and formats are defined here; their codes match
     * Bukkit's.
     */
    AQUA('b'), BLUE('9'), DARK_GRAY('8'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
