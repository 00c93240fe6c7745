/*
 * Drives the Report plug-in end to end through StandInServer. Each test plays text lines as
 * joining players, commands and inventory clicks, then checks the captured chat and log output and
 * the files the plug-in writes under plugins/Report. A fresh temporary folder and server are made
 * before each test. Because run clears the captured output first, each assertion sees only the
 * lines printed during its own run call. The helpers read reports.json as JSON and config.yml as
 * YAML.
 */
package com.obralor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.StandInServer;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class ReportTest {

	@TempDir
	File folder;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	StandInServer server;

	@BeforeEach
	void start() throws Exception {
		// Loads the plug-in over the temporary folder; called again inside a test, it acts as a
		// server restart over the same files, with no players online.
		server = new StandInServer(folder, new PrintStream(out, true, "UTF-8"));
	}

	String run(String... lines) throws Exception {
		out.reset();
		for(String line : lines) {
			server.run(line);
		}
		return out.toString("UTF-8");
	}

	Map<?, ?> read(String name) throws Exception {
		String text = new String(Files.readAllBytes(new File(folder, "plugins/Report/" + name).toPath()), "UTF-8");
		// JSON numbers come back as Long, which is why the count checks compare with 1L and 2L.
		return (Map<?, ?>) (name.endsWith(".json") ? new JSONParser().parse(text) : new Yaml().load(text));
	}

	Object count(String player, String priority) throws Exception {
		// Counts are keyed by priority words such as five, not digits; a player missing from
		// reports.json makes this throw a NullPointerException.
		return ((Map<?, ?>) read("reports.json").get(player)).get(priority);
	}

	Map<?, ?> reporters(String player) throws Exception {
		return (Map<?, ?>) ((Map<?, ?>) read("config.yml").get("reportedPlayers")).get(player);
	}

	@Test
	void reportCountsHighestPriorityTellsAndLogs() throws Exception {
		// Alice holds both priority2 and priority5, and the report is expected at 5, the higher of
		// the two.
		String said = run("join Alice report.priority2 report.priority5 report.seeReport report.logReport", "join Bob", "Alice report Bob");
		assertTrue(said.contains("[to Alice] §aYou reported Bob at priority 5."), said);
		assertTrue(said.contains("[Report] Alice reported Bob at priority 5."), said);
		assertEquals(1L, count("Bob", "five"));
		// The console answers true to every permission, so its report also lands at five and
		// raises the count to 2.
		run("console report Bob");
		assertEquals(2L, count("Bob", "five"));
		assertEquals(Arrays.asList("Alice", "CONSOLE"), reporters("Bob").get("reportedBy"));
		// Two reporters are listed by name, but only one address entry is expected.
		assertEquals(1, ((List<?>) reporters("Bob").get("reportedByIp")).size());
	}

	@Test
	void recordLastsAcrossRestartsAndNameCase() throws Exception {
		run("join Alice report.priority2", "join Bob", "Alice report Bob");
		// Restart over the same folder; every player must join again, because the player list is
		// cleared.
		start();
		run("join Dave report.priority2", "join Bob", "join Carol", "Dave report Carol");
		assertEquals(1L, count("Bob", "two"));
		// The lower-case name still adds to Bob's existing record.
		run("Dave report bob");
		assertEquals(2L, count("Bob", "two"));
		assertEquals(1L, count("Carol", "two"));
		assertEquals(Arrays.asList("Alice", "Dave"), reporters("Bob").get("reportedBy"));
		List<?> addresses = (List<?>) reporters("Bob").get("reportedByIp");
		// Player addresses here are loopback with a port taken from the name hash, so Alice and
		// Dave give different entries.
		assertTrue(addresses.get(0).toString().startsWith("/127.0.0.1:") && !addresses.get(0).equals(addresses.get(1)));
	}

	@Test
	void reportErrorPaths() throws Exception {
		String said = run("join Alice report.priority1", "join Bob", "Alice report", "Alice report Nobody", "Bob report Alice");
		assertTrue(said.contains("[to Alice] §cUsage: /report <player>"), said);
		assertTrue(said.contains("[to Alice] §cThat player is not online."), said);
		assertTrue(said.contains("[to Bob] §cYou may not report players."), said);
		// None of the failed attempts may write a count, so the store stays an empty object.
		assertEquals(0, read("reports.json").size());
	}

	@Test
	void reportsScreenShowsSkullsWithCounts() throws Exception {
		String said = run("join Alice report.priority3 report.reports", "join Bob", "Alice report Bob", "Alice reports", "console reports", "Bob reports");
		// One skull per online player, in join order, each with a lore line for priorities 1 to 5;
		// Bob's single report shows as 1 at priority 3.
		assertTrue(said.contains("[Alice opens] §6Reports (54 slots)\n"
				+ "  SKULL_ITEM x1 durability 3 name §eAlice lore [§61: §e0, §62: §e0, §63: §e0, §64: §e0, §65: §e0] SkullOwner Alice\n"
				+ "  SKULL_ITEM x2 durability 3 name §eBob lore [§61: §e0, §62: §e0, §63: §e1, §64: §e0, §65: §e0] SkullOwner Bob\n"
				+ "[to CONSOLE] §cOnly a player can open the reports screen.\n"
				+ "[to Bob] §4You do not have access to this command"), said);
	}

	@Test
	void clicksCancelledOnlyInReportsScreen() throws Exception {
		String said = run("join Alice report.reports", "join Bob", "Alice reports", "click Alice", "click Bob");
		// Only Alice has the reports screen open; Bob's click lands in his default inventory and
		// is let through.
		assertTrue(said.contains("[Alice clicks] cancelled\n[Bob clicks] not cancelled"), said);
	}

	@Test
	void storeLookups() throws Exception {
		run("join Alice report.priority1", "join Bob", "Alice report Bob");
		Report report = (Report) server.plugin;
		assertTrue(report.getRawData("Bob").contains("\"one\":1"));
		assertEquals("Nobody", report.getRawData("Nobody"));
		assertEquals("§6Nobody", report.getString("&6Nobody"));
		assertEquals(2.5, report.getDouble("2.5"));
		// Text that is not a number yields -1.0.
		assertEquals(-1.0, report.getDouble("Bob"));
	}
}
