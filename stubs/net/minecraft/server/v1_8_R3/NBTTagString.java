// Stand-in for the Minecraft server: a text value in an NBT tag.
package net.minecraft.server.v1_8_R3;

public class NBTTagString {

	private final String data;

	public NBTTagString(String data) {
		this.data = data;
	}

	public String toString() {
		return data;
	}
}
