// Stand-in for the Minecraft server: the server's own item stack, with its NBT tag.
package net.minecraft.server.v1_8_R3;

public class ItemStack {

	public final org.bukkit.inventory.ItemStack bukkitItem;

	public ItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
		this.bukkitItem = bukkitItem;
	}

	public boolean hasTag() {
		return bukkitItem.getTag() != null;
	}

	public NBTTagCompound getTag() {
		return bukkitItem.getTag();
	}

	public void setTag(NBTTagCompound tag) {
		bukkitItem.setTag(tag);
	}
}
