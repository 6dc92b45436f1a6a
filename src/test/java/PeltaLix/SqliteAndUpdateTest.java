/*
 * Covers two things: stacks saved to SQLite across a restart, and the update check against a local
 * HTTP page. In the first test, one server stops and a second starts on the same folder and reads
 * the stacks back. In the second, the page body is changed between reloads, and the test waits for
 * the check's log line or flag before looking at what joining ops are told.
 */
package PeltaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqliteAndUpdateTest {

	/**
	 * Keys each zombie by UUID with its stack count and name, so a restart can be compared mob by
	 * mob.
	 */
	private static Map<UUID, String> zombies(TestServer s) {
		Map<UUID, String> found = new HashMap<>();
		for (CraftEntity e : s.entities(EntityType.ZOMBIE)) found.put(e.getUniqueId(), TestServer.stack(e) + " " + e.getCustomName());
		return found;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 100 ms, which is about 10 seconds, then fails if the condition
		// still does not hold.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void stacksAreWrittenOnStopAndGivenBackToTheSameMobsWhenTheirChunkLoads(@TempDir File dir) throws Exception {
		TestServer s = new TestServer(dir);
		s.config("sqlite", true);
		// Seven zombies at spawn and three at 40 64 40 form two stacks.
		s.run("spawn ZOMBIE 7", "spawn ZOMBIE 3 40 64 40");
		Map<UUID, String> before = zombies(s);
		assertTrue(before.containsValue("7 \u00a7e7x \u00a7fZombie") && before.containsValue("3 \u00a7e3x \u00a7fZombie"), before.toString());
		s.server.stop();

		// The second server reuses the folder. sqlite stays on because config saves config.yml.
		TestServer again = new TestServer(dir);
		assertTrue(again.log.contains("[PeltaLix] Loaded 2 stacks of world world"));
		// Right after the restart, every zombie is there but none carries a stack yet.
		assertEquals(Collections.singleton(0), again.entities(EntityType.ZOMBIE).stream().map(TestServer::stack).collect(java.util.stream.Collectors.toSet()));
		// After the join, each UUID must map to the same count and name as before the stop.
		again.run("join PlayerOne");
		assertEquals(before, zombies(again));
	}

	@Test
	void theUpdateCheckReadsThePageAndTellsTheOpsWhoJoin(@TempDir File dir) throws Exception {
		// A one-element array lets the handler serve a body the test changes later.
		String[] page = { "PeltaLix:2.0" };
		// Port 0 lets the system pick a free port, which the update-url reads back.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/PeltaLix.txt", exchange -> {
			byte[] body = page[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		try {
			TestServer s = new TestServer(dir);
			s.config("update-url", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
			s.run("peltalix reload");
			s.ticks(1);
			// The check runs off the test thread, so the log line is waited for, not asserted at
			// once.
			waitFor(() -> s.log.contains("[PeltaLix] A new version of PeltaLix is available."));
			s.run("op PlayerOne", "join PlayerOne");
			// The op is told only after some delay, which 70 ticks cover.
			s.ticks(70);
			assertEquals(Collections.singletonList("\u00a7e[PeltaLix] \u00a77A new version of \u00a7ePeltaLix \u00a77is available."), s.server.getPlayer("PlayerOne").messages);

			// 1.0 matches the running version, so the plug-in counts as up to date and PlayerTwo
			// is told nothing.
			page[0] = "PeltaLix:1.0";
			s.run("peltalix reload");
			s.ticks(1);
			waitFor(() -> Main.getInstace().isUpToDate());
			s.run("op PlayerTwo", "join PlayerTwo", "peltalix info");
			s.ticks(70);
			assertTrue(s.server.getPlayer("PlayerTwo").messages.isEmpty());
			assertTrue(s.console.messages.contains("\u00a77Version: \u00a7f1.0 \u00a77(up to date: \u00a7ayes\u00a77)"));
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			http.stop(0);
		}
	}
}
