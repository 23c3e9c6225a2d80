/*
 * Drives PaperCurrency end to end by feeding console lines to a Server built on a temporary
 * folder, then checks balances, the notes in players' hands, printed messages and the data.yml on
 * disk. Each test starts a fresh server with Steve (group vip) and Alex (group default), who each
 * hold 500 in world world. Standard output is captured, so run can return what its lines printed.
 * The helpers read state back: a player's economy balance, string data on the held note, the
 * in-memory list of recorded note ids, and the saved file.
 */
package vb.papercurrency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vb.$papercurrency.PluginMain;

/** PaperCurrency on the stand-in server, driven by console lines as a user types them. */
class PaperCurrencyTest {
	@TempDir
	File folder;
	/**
	 * Collects everything printed during a test; run clears it first, so each call returns only
	 * the output of its own lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The real standard output, kept so restore can put it back after System.setOut redirects it.
	 */
	private final PrintStream stdout = System.out;
	private Server server;

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		// These statics outlive a test, so they are cleared before a new server, with its own
		// economy and permission providers, enables the plugin.
		PluginMain.vaultEconomy = null;
		PluginMain.vaultPermission = null;
		server = new Server(folder);
		server.start();
		// Steve joins first and so stands at 0,64,0, the spot that the notes' item.cord values and
		// the alerts below expect; Alex stands at 10,64,0.
		run("join Steve world 500 vip", "join Alex world 500 default");
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/**
	 * Feeds each line to the console in order and returns what they printed; a player's messages
	 * come out after his name, and console messages come out after "console:".
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	private void set(String path, Object value) {
		PluginMain.getInstance().getConfig().set(path, value);
	}

	private double balance(String player) {
		return PluginMain.getVaultEconomy().getBalance(Bukkit.getPlayer(player));
	}

	/**
	 * Reads a string stored on the note in the player's hand under the plugin's namespaced key;
	 * the hand must hold a note, because an empty hand has no meta and the chain throws.
	 */
	private String data(String player, String key) {
		return Bukkit.getPlayer(player).getItemInHand().getItemMeta().getPersistentDataContainer()
				.get(new NamespacedKey(PluginMain.getInstance(), key), PersistentDataType.STRING);
	}

	/** data.yml as it stands on disk. */
	private String saved() throws Exception {
		return Files.readString(folder.toPath().resolve("plugins/PaperCurrency/data.yml"));
	}

	/**
	 * The ids of issued notes that are not yet redeemed, as the plugin keeps them in memory.
	 */
	private List<?> recorded() {
		return (List<?>) PluginMain.PERSISTENT_VARIABLES.get("uuid");
	}

	@Test
	void withdrawMakesARecordedNote() {
		// The lone Steve line prints his balance, group and inventory, so the returned text holds
		// the name and lore of slot 0.
		String inventory = run("Steve /papercurrency withdraw 100", "Steve");
		assertEquals(400, balance("Steve"));
		assertTrue(inventory.contains("slot 0: 1 PAPER name=§aBank Note lore=[§7Amount: §f100, §7Made by: §fSteve, §7Date: §f"
				+ LocalDate.now() + ", §7Tax: §f5%]"), inventory);
		assertEquals("100", data("Steve", "item.amount"));
		assertEquals("Steve", data("Steve", "item.player"));
		assertEquals("Steve at 0,64,0", data("Steve", "item.cord"));
		assertEquals(List.of(data("Steve", "item.uuid")), recorded());
	}

	@Test
	void withdrawRefusals() {
		// 600 exceeds Steve's 500, and the Nether player stands in world nether, where a
		// withdrawal is refused without pc.worldbypass; neither player loses money.
		assertTrue(run("Steve /papercurrency withdraw 600").contains("Steve: §c600 is not an amount you can withdraw"));
		assertTrue(run("join Nether nether 500", "Nether /papercurrency withdraw 100").contains("Nether: §cYou cannot withdraw notes in this world"));
		assertEquals(500, balance("Steve"));
		assertEquals(500, balance("Nether"));
		run("join Op nether 500 default pc.worldbypass", "Op /papercurrency withdraw 100");
		assertEquals(400, balance("Op"));
	}

	@Test
	void withdrawAllWithinMax() throws Exception {
		// pcmax withdraw turns the whole 500 into one note, whose amount is stored as 500.0 rather
		// than the 100 that a typed amount gives.
		run("Steve /pcmax withdraw");
		assertEquals(0, balance("Steve"));
		assertEquals("500.0", data("Steve", "item.amount"));
		assertTrue(saved().contains(data("Steve", "item.uuid")));
		set("pc.max", 100);
		// With a max of 100, Alex's 500 is over the limit, so nothing is withdrawn and his hand
		// stays empty.
		run("Alex /pcmax withdraw");
		assertEquals(500, balance("Alex"));
		assertEquals(Material.AIR, Bukkit.getPlayer("Alex").getItemInHand().getType());
	}

	@Test
	void giveDropsANoteAtThePlayer() throws Exception {
		// The note is dropped at Alex's location and lands in his inventory; giving does not
		// charge Steve.
		assertTrue(run("Steve /pc give Alex 50").contains("Steve: droped on player"));
		assertEquals("50", data("Alex", "item.amount"));
		assertEquals(List.of(data("Alex", "item.uuid")), recorded());
		assertTrue(saved().contains(data("Alex", "item.uuid")));
		assertEquals(500, balance("Steve"));
		assertTrue(run("Steve /pc give Nobody 50").contains("Steve: player not found"));
	}

	@Test
	void randomGiveLiesInRange() throws Exception {
		run("Steve /pcrandom give Alex 10 20");
		double amount = Double.parseDouble(data("Alex", "item.amount"));
		assertTrue(amount >= 10 && amount < 20, "amount " + amount);
		assertTrue(saved().contains(data("Alex", "item.uuid")));
		assertEquals(500, balance("Steve"));
	}

	@Test
	void reloadReadsConfigFromDisk() throws Exception {
		run("Steve /papercurrency withdraw 100");
		Path config = folder.toPath().resolve("plugins/PaperCurrency/config.yml");
		// Raising min to 200 on disk takes effect only after /pcreload, so the second withdrawal
		// of 100 is refused and Steve stays at 500 - 100 = 400.
		Files.writeString(config, Files.readString(config).replace("min: 1", "min: 200"));
		assertTrue(run("/pcreload").contains("console: done"));
		run("Steve /papercurrency withdraw 100");
		assertEquals(400, balance("Steve"));
	}

	@Test
	void redeemPaysAmountLessTax() {
		// Steve withdraws 30 (500 to 470), dupe turns the stack into two notes with one id, and
		// the click redeems one: 30 less 5% tax is 28.5, rounding adds 29, the balance becomes
		// 499, and the id leaves the record.
		String redeem = run("Steve /papercurrency withdraw 30", "Steve dupe", "Steve click");
		assertEquals(499, balance("Steve"), "28.5 rounded");
		assertTrue(recorded().isEmpty());
		assertEquals(1, Bukkit.getPlayer("Steve").getItemInHand().getAmount());
		assertTrue(redeem.contains("Steve: [sound] ENTITY_PLAYER_LEVELUP 1.0 1.0\nSteve: §aYou redeemed 28.5\n"
				+ "Steve: [ACTION_BAR] §a+28.5\nSteve: [title] §aBank Note | §f28.5 redeemed"), redeem);

		set("round", false);
		// With round off, Alex's note of 10 pays 9.5, so 490 becomes 499.5; clicking a block plays
		// a different sound.
		assertTrue(run("Alex /papercurrency withdraw 10", "Alex click block").contains("Alex: [sound] ENTITY_EXPERIENCE_ORB_PICKUP"));
		assertEquals(499.5, balance("Alex"));

		// Bob joins without pc.redeem, so his click pays nothing and his note's id stays recorded,
		// the only one left.
		run("join Bob world 500 default -pc.redeem", "Bob /papercurrency withdraw 10", "Bob click");
		assertEquals(490, balance("Bob"));
		assertEquals(1, recorded().size());

		// swap moves Carl's note to the off-hand, and each click fires an event for the off-hand
		// stack, yet two clicks pay 95 only once: 400 + 95 = 495.
		run("join Carl world 500 default", "Carl /papercurrency withdraw 100", "Carl swap", "Carl click", "Carl click");
		assertEquals(495, balance("Carl"), "a note in the off-hand is redeemed once");
	}

	@Test
	void dupeIsBroadcastAndPunished() {
		// Redeeming the first copy drops the id from the record, so after a second dupe the next
		// click finds an unrecorded id and broadcasts the alert, which Alex also sees; with
		// punishment off, no command is run.
		String alert = run("Steve /papercurrency withdraw 100", "Steve dupe", "Steve click", "Steve dupe", "Steve click");
		assertTrue(alert.contains("Alex: §cSteve at 0,64,0 used a duped note made by Steve at 0,64,0"), alert);
		assertFalse(alert.contains("server runs"));
		assertEquals(1, Bukkit.getPlayer("Steve").getItemInHand().getAmount());
		set("pc.punishment", true);
		// Once pc.punishment is on, the duped note is taken and a ban command goes to the server.
		assertTrue(run("Steve click").contains("server runs: ban Steve Duping bank notes"));
		assertEquals(Material.AIR, Bukkit.getPlayer("Steve").getItemInHand().getType());
	}

	@Test
	void dupeOfOwnNoteIsPostedToDiscord() throws Exception {
		String[] posted = new String[1];
		// Port 0 lets the system pick a free port, which is read back for the url; the handler
		// keeps the request body and answers 204 with no body.
		HttpServer discord = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		discord.createContext("/hook", exchange -> {
			posted[0] = new String(exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		discord.start();
		set("webhook", true);
		set("url", "http://127.0.0.1:" + discord.getAddress().getPort() + "/hook");
		set("pc.punishmentsame", true);
		try {
			// After swap both copies sit in the off-hand; the first click redeems one, and the
			// second finds the same id on a note Steve made himself, which pc.punishmentsame
			// punishes.
			String alert = run("Steve /papercurrency withdraw 100", "Steve dupe", "Steve swap", "Steve click", "Steve click");
			assertTrue(alert.contains("server runs: ban Steve Duping bank notes"), alert);
		} finally {
			// Stopped in finally so the listener closes even when an assertion fails; what was
			// posted is checked afterwards.
			discord.stop(0);
		}
		assertEquals(Material.AIR, Bukkit.getPlayer("Steve").getItemInOffHand().getType());
		assertTrue(posted[0].contains("\"title\":\"A Duper Found\",\"description\":\"Steve at 0,64,0 used a duped note made by Steve at 0,64,0\""), posted[0]);
		assertTrue(posted[0].contains("\"color\":16711680,\"footer\":{\"text\":\"baned\"}"), posted[0]);
	}

	@Test
	void tabCompletion() {
		// The text after tab is passed on as the typed buffer, and the reply lists the completions
		// for the next arguments of give.
		assertTrue(run("Steve tab /pc give ").contains("Steve: completions [<player> <amount>]"));
	}

	@Test
	void issuedNoteRedeemsAfterRestart() throws Exception {
		assertTrue(new File(folder, "plugins/PaperCurrency/config.yml").exists());
		run("Steve /papercurrency withdraw 100");
		String uuid = data("Steve", "item.uuid");
		assertTrue(saved().contains(uuid), "recorded on disk before a stop");
		// stop and start keep players, their hands and their balances, which live on the Server
		// object, and enable a fresh plugin instance on the same folder.
		server.stop();
		server.start();
		run("Steve click");
		// 400 after the withdrawal, plus 100 less 5% tax, gives 495; the saved file no longer
		// holds the id even without another stop.
		assertEquals(495, balance("Steve"));
		assertFalse(saved().contains(uuid), "forgotten on disk before a stop");
	}
}
