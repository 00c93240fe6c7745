// Stand-in for the Minecraft server: an online player, with the permissions given at join.
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;
	private Inventory openInventory = new Inventory(36, "container.inventory");

	public Player(String name, Set<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public InetSocketAddress getAddress() {
		// Loopback with a port taken from the name hash, in place of a real player's remote
		// address.
		return new InetSocketAddress("127.0.0.1", 49152 + (name.hashCode() & 0x3fff));
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inv) {
		openInventory = inv;
		out.println("[" + name + " opens] " + inv.getName() + " (" + inv.getContents().length + " slots)");
		for(ItemStack item : inv.getContents()) {
			if(item != null) {
				out.println("  " + item);
			}
		}
	}
}
