// Stand-in for the Minecraft server: an NBT tag of named values.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {

	private final Map<String, NBTTagString> values = new LinkedHashMap<String, NBTTagString>();

	public void set(String key, NBTTagString value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.containsKey(key) ? values.get(key).toString() : "";
	}

	public NBTTagCompound clone() {
		NBTTagCompound copy = new NBTTagCompound();
		copy.values.putAll(values);
		return copy;
	}
}
