// Stand-in for the Minecraft server: a titled inventory of item slots.
package org.bukkit.inventory;

public class Inventory {

	private final ItemStack[] slots;
	private final String title;

	public Inventory(int size, String title) {
		this.slots = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	/**
	 * Nothing stacks here, and an item that does not fit is lost; Bukkit merges stacks and returns
	 * the leftovers.
	 */
	public void addItem(ItemStack item) {
		for(int i = 0; i < slots.length; i++) {
			if(slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}
}
