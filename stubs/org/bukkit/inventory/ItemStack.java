// Stand-in for the Minecraft server: a stack of items. It also keeps the NBT tag that a real
// server turns into item meta, so that a tag set through CraftItemStack stays on the item.
package org.bukkit.inventory;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private short durability;
	private ItemMeta meta = new ItemMeta();
	private NBTTagCompound tag;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public NBTTagCompound getTag() {
		return tag;
	}

	public void setTag(NBTTagCompound tag) {
		this.tag = tag;
	}

	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.durability = durability;
		copy.meta = meta.clone();
		copy.tag = tag == null ? null : tag.clone();
		return copy;
	}

	public String toString() {
		return type + " x" + amount + " durability " + durability + " name " + meta.getDisplayName() + " lore " + meta.getLore() + " SkullOwner " + (tag == null ? null : tag.getString("SkullOwner"));
	}
}
