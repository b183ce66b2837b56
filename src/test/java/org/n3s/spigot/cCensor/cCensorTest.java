/*
 * Runs the cCensor plug-in from its built classes inside a Server that carries out console lines
 * one at a time and prints everything into a byte buffer, and checks that printed text. start
 * creates the Server over a fresh temporary folder and keeps what enabling printed. run hands back
 * only the output of the lines it types, and file reads what the plug-in saved under
 * plugins/cCensor. A test may call stop and then start to check what a restart keeps; a "chat
 * <name> <text>" line speaks as that player and "op <name>" gives that player every permission.
 */
package org.n3s.spigot.cCensor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server in a fresh folder, loads the plug-in from its plugin.yml
 * and built classes, and types console lines as a user would.
 */
class cCensorTest {
    /**
     * The prefix the Server prints for alice's chat once the plug-in has handled it while
     * censoring is on: her display name wrapped in the gold and reset section-sign codes, printed
     * as "<name> ". With censoring off it stays a plain "<alice> ".
     */
    private static final String ALICE = "<\u00A76alice\u00A7r> ";

    /**
     * JUnit gives each test a new folder, so files saved by one test never reach another.
     */
    @TempDir
    File folder;
    private Server server;
    private ByteArrayOutputStream out;
    /**
     * Holds only what enabling printed, because the buffer is new in start; a restart inside a
     * test replaces it.
     */
    private String startLog;

    @BeforeEach
    void start() {
        out = new ByteArrayOutputStream();
        // Auto-flush puts each println in the buffer at once, and UTF-8 matches the decoding in
        // text(), which keeps the section-sign codes intact.
        server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Needs a build that has put plugin.yml and the classes in target/classes; load waits
        // until onEnable has returned.
        server.load(new File("target/classes"));
        startLog = text();
    }

    @AfterEach
    void stop() {
        // Tests that call stop themselves leave server null, so the call after the test does not
        // stop it a second time.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private String text() {
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Types the lines and returns what they printed. */
    private String run(String... lines) {
        // console waits until its line has run, so slicing from this length gives exactly the
        // output of these lines. A task scheduled for later prints after run has returned.
        int from = text().length();
        for (String line : lines) {
            server.console(line);
        }
        return text().substring(from);
    }

    private Path path(String name) {
        return folder.toPath().resolve("plugins/cCensor/" + name);
    }

    private String file(String name) throws IOException {
        return Files.readString(path(name));
    }

    @Test
    void enableSavesTheBundledFilesOnceAndALaterStartLoadsThoseThere() throws IOException {
        assertTrue(startLog.contains("Config.yml not found saving default values.."), startLog);
        assertTrue(startLog.contains("Censors loaded   = 4"), startLog);
        assertTrue(file("config.yml").contains("censoredOnlyOn: true"));
        stop();
        Files.writeString(path("censored.yml"), "censored:\n- zonk\n");
        start();
        assertTrue(startLog.contains("Censored.yml found loading values..") && startLog.contains("Censors loaded   = 1"), startLog);
        // The restart kept the hand-written list, so zonk is now censored: first the plug-in's log
        // line, then the chat line.
        assertEquals("[cCensor] [alice] : zonk\n" + ALICE + "[Censored]\n", run("chat alice zonk"));
    }

    @Test
    void disableSavesTheSettingsAndTheCensoredCount() throws IOException {
        // One censored chat line, so the count to be saved is 1.
        run("cCensor message", "chat alice damn");
        stop();
        String config = file("config.yml");
        assertTrue(config.contains("messageOn: true") && config.contains("censoredCount: 1"), config);
    }

    @Test
    void starsReplaceEachEntryInAnyCaseBehindTheColourAndPrefix() {
        run("cCensor censoredonly", "cCensor setColour &a", "cCensor censored");
        // Case is ignored and each word gets one star per letter: Damn gives 4 stars and BUGGER
        // gives 6, after the [Censored] prefix and the §a colour.
        assertTrue(run("chat alice Damn BUGGER").endsWith(ALICE + "[Censored]\u00A7a**** ******\n"));
    }

    @Test
    void anEntryWithWordBoundariesGetsAStarForEachLetterOfTheWord() {
        // The \b word boundaries keep "hello" clean. "Hell" gets 4 stars, the length of the
        // matched text, not of the 8-character entry.
        run("cCensor add \\bhell\\b", "cCensor censoredonly");
        assertTrue(run("chat alice Hell no, hello").endsWith(ALICE + "**** no, hello\n"));
    }

    @Test
    void censoredOnlyReplacesTheWholeMessage() {
        // With the bundled settings, a censored line is replaced as a whole.
        assertTrue(run("chat alice oh damn it").endsWith(ALICE + "[Censored]\n"));
    }

    @Test
    void muteCensoredCancelsOnlyACensoredMessage() {
        run("cCensor mutecensored");
        // Only the log line appears, with no chat line.
        assertEquals("[cCensor] [alice] : damn\n", run("chat alice damn"));
        assertEquals(ALICE + "hello\n", run("chat alice hello"));
    }

    @Test
    void aCensoredMessageIsToldLoggedAndCounted() {
        run("cCensor message");
        // The private note to the player comes before the log line and the chat line.
        assertEquals("[to alice] Please do not swear.\n[cCensor] [alice] : damn\n" + ALICE + "[Censored]\n",
                run("chat alice damn"));
        assertTrue(run("cCensor info").contains("Censored         = 1"));
    }

    @Test
    void warningDispatchesWarnThreeSecondsLater() throws InterruptedException {
        run("cCensor warning");
        // Nothing about warn is printed yet, because the command runs later on the main thread.
        assertFalse(run("chat alice damn").contains("warn"));
        // Half a second more than the three-second delay. The output is read from the whole
        // buffer, because it comes after run has returned.
        Thread.sleep(3500);
        // The Server knows no warn command, so the scheduled dispatch ends up as this line.
        assertTrue(text().endsWith("Unknown command: warn alice profanity\n"), text());
    }

    @Test
    void muteCancelsEveryMessageEvenOfExemptPlayers() {
        // As an operator, bob holds every permission and so is exempt, yet mute still blocks his
        // chat.
        run("cCensor mute", "op bob");
        assertEquals("[to bob] Chat is Muted.\n", run("chat bob hello"));
        // A second mute toggles it off again.
        assertEquals("Chat unmuted.\n<\u00A76bob\u00A7r> hello\n", run("cCensor mute", "chat bob hello"));
    }

    @Test
    void exemptPlayersAndCleanMessagesPass() {
        run("op bob");
        // The exempt player's word passes uncensored, though his name is still coloured.
        assertEquals("<\u00A76bob\u00A7r> damn\n", run("chat bob damn"));
        run("cCensor setColour &a");
        // A clean line takes the chat colour.
        assertEquals(ALICE + "\u00A7ahello\n", run("chat alice hello"));
    }

    @Test
    void helpShowsTheSubcommandsButOnlyTheVersionToAPlayerWithoutPermission() {
        String help = run("cCensor");
        assertTrue(help.startsWith("cCensor 1.0\n") && help.contains("/cCensor setMessage <message text>")
                && !help.contains("setWarning"), help);
        assertEquals(help, run("cCensor help"));
        // A player without the permission sees only the version line.
        assertEquals("[to alice] cCensor 1.0\n", run("chat alice /cCensor"));
    }

    @Test
    void offLeavesChatAloneAndOnCensorsAgain() {
        // The reply goes to the console sender, and the plug-in also logs it.
        assertEquals("Censoring is off.\n[cCensor] Censoring is off.\n", run("cCensor off"));
        // With censoring off, the display name stays plain and the word passes.
        assertEquals("<alice> damn\n", run("chat alice damn"));
        run("cCensor on");
        assertTrue(run("chat alice damn").endsWith(ALICE + "[Censored]\n"));
    }

    @Test
    void togglesFlipTheirSettings() {
        // Each value checked below is the opposite of that setting's default, so one toggle of
        // each flips them all.
        run("cCensor mute", "cCensor mutecensored", "cCensor message", "cCensor censored", "cCensor censoredonly",
                "cCensor warning");
        String info = run("cCensor info");
        for (String setting : new String[] {"MuteOn           = true", "MuteCensoredOn   = true",
                "CensoredOnly     = false", "CensoredOn       = true", "WarningOn        = true", "MessageOn        = true"}) {
            assertTrue(info.contains(setting), info);
        }
    }

    @Test
    void addListAndRemoveKeepTheSavedWordList() throws IOException {
        // The entry is stored in lower case, and every word after add makes up one entry.
        run("cCensor add Oh Dear");
        assertTrue(file("censored.yml").contains("- oh dear"));
        assertEquals("bloody\nbollocks\nbugger\ndamn\noh dear\n", run("cCensor list"));
        assertTrue(run("chat alice oh dear").endsWith(ALICE + "[Censored]\n"));
        run("cCensor remove OH DEAR");
        assertFalse(file("censored.yml").contains("oh dear"));
    }

    @Test
    void longerWordsGoAheadOfTheirPrefixesAndBadEditsAreRefused() {
        run("cCensor add cat", "cCensor add catalog", "cCensor add cat dog", "cCensor censoredonly");
        // Both longer entries come before "cat", so a whole word wins over its prefix.
        assertTrue(run("cCensor list").contains("cat dog\ncatalog\ncat\n"));
        // "catalog" gets 7 stars as one match rather than "cat" followed by "alog".
        assertTrue(run("chat alice catalog cat").endsWith(ALICE + "******* ***\n"));
        // The duplicate check ignores case, and the echo is in lower case.
        assertEquals("cat already exists on censored list.\n", run("cCensor add CAT"));
        assertEquals("Add command requires 'word' parameter.\n", run("cCensor add"));
        assertEquals("zonk not found on censored list.\n", run("cCensor remove zonk"));
    }

    @Test
    void textsAreSetAndUsed() {
        run("cCensor setCensored Bad words", "cCensor setMessage No swearing", "cCensor message");
        // The set texts are built from the words with a trailing space after each.
        assertEquals("[to alice] No swearing \n[cCensor] [alice] : damn\n" + ALICE + "Bad words \n", run("chat alice damn"));
        run("cCensor censoredonly", "cCensor setStars ##########", "cCensor setColor &b");
        // The 4 marks come from the set stars, and setColor is taken as well as setColour.
        assertTrue(run("chat alice damn").endsWith(ALICE + "\u00A7b####\n"));
        run("cCensor add nincompoop");
        assertTrue(run("chat alice nincompoop").endsWith(ALICE + "\u00A7b#########\n"));
    }

    @Test
    void shortStarsAndColoursWithoutAmpersandAreRefused() {
        run("cCensor censoredonly", "cCensor setColour &a");
        // 9 characters is one short of the 10 needed.
        assertEquals("Stars set needs to be at least 10 chars in length\n", run("cCensor setStars #########"));
        // A colour without & is reported as null and clears the earlier &a, so the next line has
        // no colour code.
        assertEquals("Chat colour set to: null\n", run("cCensor setColour a"));
        assertTrue(run("chat alice damn").endsWith(ALICE + "****\n"));
    }

    @Test
    void infoShowsEverySetting() {
        String info = run("cCensor info");
        // 16 lines, one for each setting or count.
        assertEquals(16, info.lines().count(), info);
        // The bundled defaults are 20 stars and 4 entries.
        assertTrue(info.contains("Stars            = ********************") && info.contains("Censors loaded   = 4"), info);
    }

    @Test
    void reloadSavesTheSettingsAndLoadsAHandEditedWordList() throws IOException {
        run("cCensor message");
        // A hand edit made while the plug-in runs, which reload must pick up.
        Files.writeString(path("censored.yml"), "censored:\n- zonk\n");
        String reload = run("cCensor reload");
        assertTrue(reload.contains("Censors loaded   = 1") && reload.endsWith("Configuration reloaded.\n"), reload);
        // Reload wrote the toggled setting to config.yml before reloading.
        assertTrue(file("config.yml").contains("messageOn: true"));
        assertTrue(run("chat alice zonk").endsWith(ALICE + "[Censored]\n"));
    }

    @Test
    void unknownSubcommandsAndPlayersWithoutPermissionAreRefused() {
        assertEquals("[cCensor] Invalid command entered.\n", run("cCensor bogus"));
        // alice is not an operator, so she lacks the permission.
        assertEquals("[to alice] [cCensor] You dont have the the cCensor.off permission.\n", run("chat alice /cCensor off"));
        // The refused command did not turn censoring off.
        assertTrue(run("chat alice damn").endsWith(ALICE + "[Censored]\n"));
    }
}
