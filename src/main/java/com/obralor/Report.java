/*
 * Lets players file reports against online players and lets staff see each player's report counts
 * in a chest GUI. The /report command takes a priority from 1 to 5 from the sender's highest
 * priority permission and passes it to addReport. addReport records the reporter's name and
 * address in the plugin config and raises that priority's count in reports.json. Counts live in
 * the json map loaded by onEnable and are shadowed by the defaults map, which every getter reads
 * first. /reports shows those counts as skull lore, and the click listener cancels clicks in any
 * inventory whose title matches the configured GUI name.
 */
package com.obralor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagString;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Report extends JavaPlugin implements Listener {
	
	/**
	 * Set by the /report loop when an online player matches the given name; if it stays false, the
	 * not-online message is sent.
	 */
	boolean correctPlayer = false;
	int skullCount = 0;
	/**
	 * Shared between the permission ladder and the report messages; 0 means the sender holds no
	 * priority permission.
	 */
	int priority;
	String priorityText;
	
	/**
	 * The configured code character is prefixed with the section sign to form a colour code; this
	 * is read once, at field initialisation.
	 */
	String primaryColor = "§" + getConfig().getString("primaryColorCode");
	String secondaryColor = "§" + getConfig().getString("secondaryColorCode");
	
	
	/**
	 * Holds one counts object per reported player, keyed by name.
	 */
	File file = new File(getDataFolder(), "/reports.json");

	JSONObject json;
	JSONParser parser = new JSONParser();
	
    /**
     * Every getter checks this map before json, so an entry here overrides the loaded file;
     * addReport writes both so they agree.
     */
    HashMap<String, Object> defaults = new HashMap<String, Object>();
    
	/**
	 * Both lists are replaced by fresh config lists on each addReport call.
	 */
	List<String> reporterAddresses = new ArrayList<String>();
	List<String> reporters = new ArrayList<String>();
    List<String> lore = new ArrayList<String>();
	List<String> rep = new ArrayList<String>();
	

	Gson gson = new GsonBuilder().setPrettyPrinting().create();
	
	@Override
	public void onEnable() {
		// Registering this class as a listener is what makes onInventoryClick fire.
		Bukkit.getPluginManager().registerEvents(this, this);
		registerConfig();
		// A new file is seeded with "{}" so the parser below reads an empty object instead of
		// failing on empty input.
		if(!file.exists()) {
			try {
				file.createNewFile();
				PrintWriter pw = new PrintWriter(file, "UTF-8");
				pw.print("{}");
				pw.flush();
				pw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try(InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			json = (JSONObject) parser.parse(reader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	       @Override
			public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
				if(label.equalsIgnoreCase("reports")){
			        if(sender.hasPermission("report.reports")) {
					if(sender instanceof Player) {
			        // 54 slots is six rows; '&' becomes the section sign, which onInventoryClick
			        // repeats so the titles match.
			        Inventory inv = Bukkit.createInventory(null, 54, getConfig().getString("reportGuiName").replace('&', '§'));
			        inv.clear();
				    for(Player p : Bukkit.getOnlinePlayers()) {
				    	 // The amount is skullCount + 1, so the n-th online player's skull shows a stack of
				    	 // n. For example, the third player's skull shows 3.
				    	 ItemStack item = new ItemStack(Material.SKULL_ITEM, skullCount + 1);
				    	 ItemMeta meta = item.getItemMeta();
				    	 // Durability 3 selects the player-head variant of SKULL_ITEM, which the
				    	 // SkullOwner tag below needs.
				    	 item.setDurability((short)3);

				    	skullCount++;
				    	 	
				         // A player with no reports gets an empty object, so every lore line falls
				         // back to 0.
				         JSONObject counts = getObject(p.getName());
				         
				         lore.add(primaryColor + "1: " + secondaryColor + counts.getOrDefault("one", 0));
				         lore.add(primaryColor + "2: " + secondaryColor + counts.getOrDefault("two", 0));
				         lore.add(primaryColor + "3: " + secondaryColor + counts.getOrDefault("three", 0));
				         lore.add(primaryColor + "4: " + secondaryColor + counts.getOrDefault("four", 0));
				         lore.add(primaryColor + "5: " + secondaryColor + counts.getOrDefault("five", 0));
						 meta.setDisplayName(secondaryColor + p.getName());
						 meta.setLore(lore);
						 // lore is reused for every player and is cleared so the next one
						 // starts empty.
						 lore.clear();
				         item.setItemMeta(meta);

				         // Give the skull the player's head texture via NBT
				         net.minecraft.server.v1_8_R3.ItemStack nmsStack = CraftItemStack.asNMSCopy(item);
				            NBTTagCompound compound = (nmsStack.hasTag()) ? nmsStack.getTag() : new NBTTagCompound();
				            compound.set("SkullOwner", new NBTTagString(p.getName()));
				            nmsStack.setTag(compound);
				            item = CraftItemStack.asBukkitCopy(nmsStack);
				            inv.addItem(item);
				            Player player = (Player)sender;
				            player.openInventory(inv);
					}

				}
				    else {
				    	sender.sendMessage(getConfig().getString("notAPlayer").replace('&', '§'));
				    }
				    // skullCount is reset so the next opening numbers skulls from 1 again.
				    skullCount=0;
			       }
				    else{
				    	 sender.sendMessage("§4You do not have access to this command");
				    }
			      return true;
				}
				if(label.equalsIgnoreCase("report")) {
				// With no target name, only the usage message is sent.
				if(args == null || args.length == 0) {
					sender.sendMessage(getConfig().getString("invalidUsage").replace('&', '§'));
					 getLogger().info("Ok");
					return true;
				}
				else{
				    correctPlayer = false;
				    for(Player p : Bukkit.getOnlinePlayers()) {
				        Player reportedPlayer = Bukkit.getPlayer(args[0]);
				        if(reportedPlayer != null && p.getName() == reportedPlayer.getName()){
				            correctPlayer = true;
				            // The ladder checks from 5 down, so a sender holding both
				            // report.priority2 and report.priority4 reports at 4.
				            if(sender.hasPermission("report.priority5")) {
					            priority = 5;
					            priorityText = "5";
				            }
					          else if(sender.hasPermission("report.priority4")) {
					            priority = 4;
					            priorityText = "4";
				            }
					          else if(sender.hasPermission("report.priority3")) {
					            priority = 3;
					            priorityText = "3";
				            }
					          else if(sender.hasPermission("report.priority2")) {
					            priority = 2;
					            priorityText = "2";
				            }
					          else if(sender.hasPermission("report.priority1")) {
					            priority = 1;
					            priorityText = "1";
				            }
					            else{
					            priority = 0;
					            priorityText = "0";
				            }
				           // With priority 0 nothing is recorded and the noPermission message is
				           // sent instead.
				           if( priority > 0) {
					           addReport(sender, args[0], priority);
					           if(sender.hasPermission("report.seeReport")) {
					        	    sender.sendMessage(getConfig().getString("sendCustom").replace("&", "§").replace("%reportedPlayer%", reportedPlayer.getName()).replace("%priority%", priorityText));
					           }
					           if(sender.hasPermission("report.logReport")) {
					        	   getLogger().info(getConfig().getString("logCustom").replace("&", "§").replace("%reportedPlayer%", reportedPlayer.getName()).replace("%priority%", priorityText).replace("%reporter%", sender.getName()));
					           }
					    }
					    else{
					    	sender.sendMessage(getConfig().getString("noPermission").replace('&', '§'));
					    }
				        }
				        
				    }
				    
				    // This is also the path when args[0] matches no online player.
				    if(!correctPlayer) {
				    	sender.sendMessage(getConfig().getString("playerNotOnlineError").replace("&", "§"));
				    }
				}
		         return true;
			}
			 // Returning false for any other label lets Bukkit show the command's usage.
			 return false;
		}
	private void addReport(CommandSender sender, String reportedPlayer, int priority) {
		String name = Bukkit.getPlayer(reportedPlayer).getName();
		// Entries live under reportedPlayers.<name>.reportedBy; duplicates are kept, so a sender
		// who reports twice appears twice.
		reporters = getConfig().getStringList("reportedPlayers." + name + ".reportedBy");
		reporters.add(sender.getName());
		getConfig().set("reportedPlayers." + name + ".reportedBy", reporters);
		if(sender instanceof Player) {
		
			Player reporter = Bukkit.getPlayer(sender.getName());
			reporterAddresses = getConfig().getStringList("reportedPlayers." + name + ".reportedByIp");
			// Concatenation with "" stores the string form of the socket address.
			reporterAddresses.add(reporter.getAddress() + "");
			getConfig().set("reportedPlayers." + name + ".reportedByIp", reporterAddresses);
		}
		saveConfig();

	JSONObject storedCounts = getObject(name);
	// The parser yields Long for numbers, while addReport stores Integer; going through a string
	// lets Integer.valueOf handle either.
	int countOne = Integer.valueOf(storedCounts.getOrDefault("one", 0) + "");
	int countTwo = Integer.valueOf(storedCounts.getOrDefault("two", 0) + "");
	int countThree = Integer.valueOf(storedCounts.getOrDefault("three", 0) + "");
	int countFour = Integer.valueOf(storedCounts.getOrDefault("four", 0) + "");
	int countFive = Integer.valueOf(storedCounts.getOrDefault("five", 0) + "");
	// A priority outside 1 to 5 changes no count, but all five keys are still rewritten below.
	switch (priority) {
	case 1:
		countOne += 1;
		break;
	case 2:
		countTwo += 1;
		break;
	case 3:
		countThree += 1;
		break;
	case 4:
		countFour += 1;
		break;
	case 5:
		countFive += 1;
		break;
	}
	// The new object always has all five keys; for example, stored {"one":2} with priority 3
	// becomes one 2, two 0, three 1, four 0, five 0.
	JSONObject counts = new JSONObject();
	counts.put("one", countOne);
	counts.put("two", countTwo);
	counts.put("three", countThree);
	counts.put("four", countFour);
	counts.put("five", countFive);
	
	// Updating both maps keeps getObject and saveJson returning the new counts.
	defaults.put(name, counts);
	json.put(name, counts);
	saveJson();
}
	
	public void registerConfig() {
		// copyDefaults followed by saveConfig writes any missing default keys into the saved
		// config.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Every player in json is written, each as an object or an array. Keys are sorted
	 * case-insensitively in the file.
	 */
	public void saveJson() {
		try {
			@SuppressWarnings("unchecked")
			JSONObject toSave = new JSONObject();
			// Each value is taken through getObject or getArray, so defaults entries win; values
			// that are neither objects nor arrays are left out of the file.
			for(String s : (Iterable<String>) json.keySet()) {
				Object obj = json.get(s);
				if(obj instanceof JSONObject) {
					toSave.put(s, getObject(s));
				} else if(obj instanceof JSONArray) {
					toSave.put(s, getArray(s));
				}
			}
			// Because ordering ignores case, two names differing only in case collapse into one
			// entry.
			TreeMap<String, Object> treeMap = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
	        treeMap.putAll(toSave);
			String jsonString = gson.toJson(treeMap);
	        FileWriter fw = new FileWriter(file);
	        fw.write(jsonString);
	        fw.flush();
	        fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getRawData(String key) {
		// Falls back to the key itself; for example, getRawData("Steve") with no entry in either
		// map returns "Steve".
		return defaults.containsKey(key) ? defaults.get(key).toString() : json.containsKey(key) ? json.get(key).toString() : key;
	}
	
	public String getString(String key) {
		return ChatColor.translateAlternateColorCodes('&', getRawData(key));
	}
	
	public boolean getBoolean(String key) {
		// Yields true only when the raw text is "true" in any case, so a missing key gives false.
		return Boolean.valueOf(getRawData(key));
	}
	
	/**
	 * Unparsable text, including a missing key that falls back to its own name, gives -1.0.
	 */
	public double getDouble(String key) {
		try {
			return Double.parseDouble(getRawData(key));
		} catch(Exception e) {}
		return -1.0D;
	}
	
	/**
	 * Parses as int and widens to double; text such as "2.5" fails and gives -1.0.
	 */
	public double getInteger(String key) {
		try {
			return Integer.parseInt(getRawData(key));
		} catch(Exception e) {}
		return -1.0D;
	}
	
	public JSONObject getObject(String key) {
		// A missing key yields a new empty object that is not stored in either map; a stored value
		// of the other type makes the cast throw.
		return defaults.containsKey(key) ? (JSONObject) defaults.get(key) : json.containsKey(key) ? (JSONObject) json.get(key) : new JSONObject();
	}
	
	public JSONArray  getArray(String key) {
		return defaults.containsKey(key) ? (JSONArray) defaults.get(key) : json.containsKey(key) ? (JSONArray) json.get(key) : new JSONArray();
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
			// Titles are compared with colours stripped, so clicks are cancelled in any inventory
			// whose visible title matches the configured GUI name.
			if(ChatColor.stripColor(e.getInventory().getName()).equals(ChatColor.stripColor(getConfig().getString("reportGuiName").replace('&', '§')))) {
				e.setCancelled(true);
		}
	}
}
