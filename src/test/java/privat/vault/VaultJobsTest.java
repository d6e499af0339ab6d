package privat.vault;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import privat.vault.config.VaultConfig;
import privat.vault.storage.VaultStorage;

/** Drives the mod through the stand-in server, in the game folder target/game, as a user of the start would. */
class VaultJobsTest {
    private static final Path CONFIG = Path.of("config", "private-vault.json");

    @BeforeAll
    static void newGameFolder() throws Exception {
        // Removing the config lets the first start write a fresh one with the default limit that
        // startWritesTheConfigAndLogsTheLimit checks. The other two files are removed so no vault
        // or known player from an earlier run of the suite is left.
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(Path.of("world", "data", "private-vault", "private_vaults.json"));
        Files.deleteIfExists(Path.of("usercache.json"));
    }

    /** Starts the server on the given lines and returns all that it printed. */
    private static String run(String... lines) throws Exception {
        // The three standard streams are saved first and restored in the finally block even when
        // Main throws; otherwise JUnit and later tests would keep writing into this test's buffer.
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output and error share one auto-flushing stream, so their lines land in the
        // order they were printed.
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        // Lines are joined with newlines. Once they run out, Main reads end of input and stops as
        // if given stop, so a run like the first one in
        // vaultKeepsItsItemsAfterCloseAndAfterANewStart, which ends on "Alex /pv 1", still saves
        // its vaults.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        System.setOut(capture);
        System.setErr(capture);
        try {
            // Main runs to the end on this thread, so all its output is in the buffer when it
            // returns.
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /**
     * Each expected text is a plain substring check. A text that spans lines, joined by a newline,
     * also fixes the order of those printed lines.
     */
    private static void assertPrinted(String printed, String... expected) {
        for (String text : expected) {
            assertTrue(printed.contains(text), () -> "expected '" + text + "' in:\n" + printed);
        }
    }

    // One test a job

    @Test
    void startWritesTheConfigAndLogsTheLimit() throws Exception {
        assertPrinted(run("stop"), "Private Vault mod initialized - up to 100000 vaults available!");
        assertTrue(Files.readString(CONFIG).contains("\"maxVaults\": 100000"));
    }

    @Test
    void vaultKeepsItsItemsAfterCloseAndAfterANewStart() throws Exception {
        // The first start shows the diamonds after a reopen in the same session. The second start
        // is a fresh Main over the same files, so seeing them again shows they were saved at stop
        // and read back.
        assertPrinted(run("join Alex", "Alex /pv 1", "Alex put 0 minecraft:diamond 5", "Alex close", "Alex /pv 1"),
                "[Alex] Opened Private Vault #1\n[Alex]   slot 0: 5 minecraft:diamond");
        assertPrinted(run("join Alex", "Alex /pv 1"), "[Alex] Opened Private Vault #1\n[Alex]   slot 0: 5 minecraft:diamond");
    }

    @Test
    void configWithoutArgumentsShowsTheHelp() throws Exception {
        assertPrinted(run("/pvconfig"), "[Server] §6=== Private Vault Config ===");
    }

    @Test
    void setLimitIsShownByGetAndOverridesTheDefault() throws Exception {
        // Op is made an operator so pvconfig is open to it. With Bea's limit at 3, vault 4 is out
        // of range.
        assertPrinted(run("join Op", "op Op", "join Bea", "Op /pvconfig set Bea 3", "Op /pvconfig get Bea", "Bea /pv 4"),
                "[Op] §aSet §eBea§a's vault limit to: §e3",
                "[Op] §aBea §7has a custom limit of §e3 §7vaults",
                "[Bea] §cVault number must be between 1 and 3");
        // This matches any key whose value is 3 in the written config, showing the custom limit
        // reached disk.
        assertTrue(Files.readString(CONFIG).contains("\": 3"));
    }

    @Test
    void resetFallsBackToTheDefaultAndFailsWithoutACustomLimit() throws Exception {
        // The console runs pvconfig with every permission. The second reset fails because the
        // first one already removed Cid's custom limit.
        assertPrinted(run("join Cid", "/pvconfig set Cid 2", "/pvconfig reset Cid", "/pvconfig get Cid", "/pvconfig reset Cid"),
                "[Server] §aReset §eCid§a's vault limit to default (§e100000§a)",
                "[Server] §aCid §7uses the default limit of §e100000 §7vaults",
                "[Server] §cCid doesn't have a custom limit");
    }

    @Test
    void defaultLimitIsSetShownAndFollowed() throws Exception {
        // The default goes back to 100000 last because the config file outlives this test and
        // other tests expect that limit.
        assertPrinted(run("/pvconfig default 7", "/pvconfig default", "join Dee", "Dee /pv 8", "/pvconfig default 100000"),
                "[Server] §aDefault vault limit set to: §e7",
                "[Server] §aDefault vault limit: §e7",
                "[Dee] §cVault number must be between 1 and 7");
    }

    @Test
    void operatorViewsAVaultOnlineAndOffline() throws Exception {
        // Op opens Eve's vault while Eve has it open too, then again after Eve leaves, typing the
        // name in lower case. When Eve reopens it, Op's two items and Eve's gold ingots must all
        // be there, in slots 0 to 2.
        assertPrinted(run("join Op", "op Op", "join Eve", "Eve /pv 2", "Op /pvconfig view Eve 2", "Op put 0 minecraft:apple 2", "Op close",
                        "Eve put 2 minecraft:gold_ingot 4", "leave Eve", "Op /pvconfig view eve 2", "Op put 1 minecraft:stone 1", "Op close", "join Eve", "Eve /pv 2"),
                "[Op] Opened Eve's Vault #2",
                "[Op] Opened eve's Vault #2\n[Op]   slot 0: 2 minecraft:apple",
                "[Op] §aOpening §eeve§a's vault #2 §7(offline)",
                "[Eve] Opened Private Vault #2\n[Eve]   slot 0: 2 minecraft:apple\n[Eve]   slot 1: 1 minecraft:stone\n[Eve]   slot 2: 4 minecraft:gold_ingot");
    }

    // The rules the jobs rest on

    @Test
    void consoleNonOperatorsAndBadNumbersAreRefused() throws Exception {
        // Fay is not an operator, so pvconfig fails as an unknown command rather than with a
        // permission message. 0 is below the integer minimum of 1 for both /pv and the default.
        assertPrinted(run("/pv 1", "/pvconfig view Fay 1", "join Fay", "Fay /pvconfig", "Fay /pv 0", "/pvconfig default 0"),
                "[Server] Only players can use this command",
                "[Server] §cOnly players can view vaults",
                "[Fay] Unknown or incomplete command",
                "[Fay] Integer must not be less than 1, found 0",
                "[Server] Integer must not be less than 1, found 0");
    }

    @Test
    void playersWhoAreNotOnlineOrUnknownAreNotFound() throws Exception {
        // get and view report a missing player in different words; only view's message asks for an
        // earlier join.
        assertPrinted(run("join Op", "op Op", "Op /pvconfig get Nobody", "Op /pvconfig view Ghost 1"),
                "[Op] §cPlayer not found",
                "[Op] §cPlayer 'Ghost' not found. They must have joined the server at least once.");
    }

    @Test
    void emptyOrMalformedConfigStartsWithTheDefaults() throws Exception {
        // The static instance field is set to null before each start, so a config object from an
        // earlier start in this JVM is not reused.
        Field instance = VaultConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The two inputs are an empty file and JSON cut off inside playerLimits. Despite maxVaults
        // 5 in the second, the start must still log 100000.
        for (String text : new String[] {"", "{\"maxVaults\": 5, \"playerLimits\": {"}) {
            Files.writeString(CONFIG, text);
            instance.set(null, null);
            assertPrinted(run("stop"), "up to 100000 vaults available!");
        }
        // The broken file is removed and the instance cleared again, so later starts meet neither
        // the broken file nor a config object loaded from it.
        Files.delete(CONFIG);
        instance.set(null, null);
    }

    @Test
    void configClampsLimitsTo1Through100000() {
        VaultConfig config = VaultConfig.getInstance();
        UUID player = UUID.randomUUID();
        // Out-of-range values are clamped, not refused: 0 becomes 1, and 250000 becomes 100000.
        // That is also the default, so the shared config ends unchanged once the random player's
        // limit is removed.
        config.setPlayerLimit(player, 0);
        assertEquals(1, config.getPlayerLimit(player));
        config.setMaxVaults(250000);
        assertEquals(100000, config.getMaxVaults());
        config.removePlayerLimit(player);
    }

    @Test
    void storageCodecDropsSlotsOutside0To53AndLeavesEmptySlotsOut() {
        // The vault key is the owner's UUID followed by _1 for vault 1.
        UUID owner = new UUID(0, 0);
        String stored = "{\"" + owner + "_1\":[{\"slot\":2,\"item\":{\"id\":\"minecraft:dirt\",\"count\":3}}]}";
        VaultStorage storage = VaultStorage.CODEC.decode(JsonParser.parseString(
                stored.replace("[", "[{\"slot\":60,\"item\":{\"id\":\"minecraft:dirt\",\"count\":1}},")));
        assertEquals(3, storage.getVault(owner, 1)[2].count());
        // Encoding back gives exactly stored: slot 60 is gone and the vault's empty slots are not
        // written.
        assertEquals(stored, VaultStorage.CODEC.encode(storage).toString());
    }
}
