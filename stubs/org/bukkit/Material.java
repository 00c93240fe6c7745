// Stand-in for the Minecraft server: the one item type that Report.java uses.
package org.bukkit;

public enum Material {
	SKULL_ITEM
}
