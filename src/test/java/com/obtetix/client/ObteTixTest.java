/*
 * Drives the mod end to end through the stub Launcher on a temporary game directory. Each test
 * starts a game, sends it text commands such as keys, typing, clicks at fixed points of the
 * 427x240 screen, scrolls and player moves, and then reads what the frames drew, the printed
 * clipboard and command lines, and the per-world JSON files under config/obtetix. start replaces
 * the running game but keeps the same directory and output buffer, so a later start in one test
 * finds the files an earlier one wrote.
 */
package com.obtetix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import launcher.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the mod through the launcher and drives it as a player would, on a 427x240 screen. */
class ObteTixTest {

    // Form: name field, category field, Save, View Saved, Close.
    static final String NAME = "click 150 65", CATEGORY = "click 150 105", SAVE = "click 200 135",
            VIEW_SAVED = "click 200 160", FORM_CLOSE = "click 200 185";
    // List: Add New, Close, search field, All tab, and the first row's Copy, Pin, Delete and
    // Teleport while it is unpinned.
    static final String ADD_NEW = "click 100 205", LIST_CLOSE = "click 300 205", SEARCH = "click 100 58",
            ALL_TAB = "click 50 40", COPY = "click 60 128", PIN = "click 95 128", DELETE = "click 130 128",
            TELEPORT = "click 180 128";

    /**
     * JUnit gives each test a new empty directory, so files never pass between tests, while every
     * start within one test shares it.
     */
    @TempDir
    Path gameDir;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Launcher game;

    /**
     * --gameDir goes first and the caller's words follow, so tests pass only --world, --server or
     * --op; any other argument makes the Launcher constructor throw.
     */
    void start(String... args) throws Exception {
        List<String> all = new ArrayList<>(List.of("--gameDir", gameDir.toString()));
        all.addAll(List.of(args));
        game = new Launcher(all.toArray(new String[0]), new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /**
     * Each line is one Launcher command followed by one client tick; earlier output is dropped
     * first, so the result holds only what these lines printed.
     */
    String run(String... lines) {
        output.reset();
        for (String line : lines) game.run(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Opens the form with key b, fills both fields, saves and returns the frame after. Call it
     * only with no screen open: the launcher hands key b to the bindings only then, which is why
     * tests close the list before saving again.
     */
    String save(String name, String category) {
        return run("key b", NAME, "type " + name, CATEGORY, "type " + category, SAVE, "frame");
    }

    /**
     * The stub FabricLoader puts the config folder at gameDir/config; a file that was never
     * written makes Files.readString throw NoSuchFileException.
     */
    String file(String worldId) throws Exception {
        return Files.readString(gameDir.resolve("config/obtetix/" + worldId + ".json"));
    }

    void writeFile(String worldId, String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config/obtetix"));
        Files.writeString(gameDir.resolve("config/obtetix/" + worldId + ".json"), json);
    }

    /**
     * Compact JSON with y 64, z 0 and the overworld; name and category go in unescaped, so they
     * must hold no quote or backslash.
     */
    static String entry(String name, int x, String category, boolean pinned) {
        return String.format("{\"name\":\"%s\",\"x\":%d,\"y\":64,\"z\":0,\"dimension\":\"minecraft:overworld\","
                + "\"category\":\"%s\",\"pinned\":%b}", name, x, category, pinned);
    }

    /**
     * Each drawn item prints as one line, so counting "Copy" counts the visible rows' Copy
     * buttons.
     */
    static long count(String frame, String text) {
        return frame.lines().filter(l -> l.contains(text)).count();
    }

    // The ten jobs.

    @Test
    void keyOpensTheFormOnlyInAWorld() throws Exception {
        start("--world", "W");
        // 5.5, 70, -3.2 is expected as 5, 70, -4: the stub player floors each coordinate, and
        // floor(-3.2) is -4.
        String frame = run("move 5.5 70 -3.2", "key b", "frame");
        assertTrue(frame.contains("screen: ObteTixScreen"));
        assertTrue(frame.contains("Current position: 5, 70, -4"));
        // With neither --world nor --server the stub client has no player, and the key opens
        // nothing.
        start();
        assertTrue(run("key b", "frame").contains("screen: none"));
    }

    @Test
    void saveWritesTheEntryAndOpensTheList() throws Exception {
        start("--world", "New World");
        String frame = save("Home", "Bases");
        assertTrue(frame.contains("screen: CoordListScreen"));
        assertTrue(frame.contains("[Bases] X: 0  Y: 64  Z: 0"));
        String json = file("local_NewWorld");
        assertTrue(json.contains("\"name\": \"Home\"") && json.contains("\"category\": \"Bases\""));
        assertTrue(json.contains("\"y\": 64") && json.contains("\"dimension\": \"minecraft:overworld\""));

        // Closes the list, reopens the form and saves with both fields empty; the check expects
        // the defaults Unnamed and General, written with four-space indentation.
        run(LIST_CLOSE, "key b", SAVE);
        assertTrue(file("local_NewWorld").contains("\"name\": \"Unnamed\",\n    \"x\": 0,\n    \"y\": 64,\n"
                + "    \"z\": 0,\n    \"dimension\": \"minecraft:overworld\",\n    \"category\": \"General\""));
    }

    @Test
    void tabsSearchScrollAndEmptyResult() throws Exception {
        start("--world", "W");
        writeFile("local_W", "[" + entry("Mine", 1, "Work", false) + "," + entry("Farm", 2, "Home", false) + ","
                + entry("Bed", 3, "Home", false) + "]");
        // Two rows fit in the view. Tabs: All 45..73, Home 76..110, Work 113..147.
        assertEquals(2, count(run("key b", VIEW_SAVED, "frame"), "Copy"));
        // x 120 lies in the Work tab's 113..147, so only Mine should remain.
        String frame = run("click 120 40", "frame");
        assertEquals(1, count(frame, "Copy"));
        assertTrue(frame.contains("[Work]"));
        frame = run(ALL_TAB, "scroll 200 150 -10", "frame");
        assertTrue(frame.contains("fill 41 70 385 130"), "scrolled to its end, 72 px");
        assertTrue(frame.contains("fill 386 119 388 194 #88FFFFFF"), "scrollbar at the bottom");
        frame = run(SEARCH, "type fa", "frame");
        assertEquals(1, count(frame, "Copy"));
        assertTrue(frame.contains("text 49 84 #00FFFFFF Farm"), "offset clamped to 0 as the list shrank");
        // Typing appends, so the query becomes "fax", which matches no entry.
        frame = run("type x", "frame");
        assertTrue(frame.contains("No coordinates saved yet"));
    }

    @Test
    void copyPutsTheEntryOnTheClipboard() throws Exception {
        start("--world", "W");
        save("Home", "Bases");
        String frame = run(COPY, "frame");
        assertTrue(frame.contains("clipboard: Home -> 0, 64, 0 (overworld)"));
        assertTrue(frame.contains("Copied to clipboard"));
    }

    @Test
    void pinnedEntriesShowOnTheHud() throws Exception {
        start("--world", "W");
        save("Home", "Bases");
        String frame = run(PIN, LIST_CLOSE, "frame");
        assertTrue(frame.contains("text 251 8 #FFFFD700 \u2712 Home"));
        assertTrue(frame.contains("0m \u2193 S"));
        // z -30 is north of the target at z 0, so it now lies 30 blocks south.
        assertTrue(run("move 0 64 -30", "frame").contains("30m \u2193 S"));
        frame = run("key b", VIEW_SAVED, PIN, LIST_CLOSE, "frame");
        assertFalse(frame.contains("\u2712"));
    }

    @Test
    void deleteRemovesTheEntry() throws Exception {
        start("--world", "W");
        save("Home", "Bases");
        String frame = run(DELETE, "frame");
        assertTrue(frame.contains("Deleted") && frame.contains("No coordinates saved yet"));
        assertFalse(file("local_W").contains("Home"));
    }

    @Test
    void teleportOnlyForOperators() throws Exception {
        start("--world", "W", "--op");
        save("Home", "Bases");
        // The player moves away first, so the command must carry the entry's coordinates, not the
        // player's; --op gives permission level 2 in the launcher.
        String frame = run("move 50 80 50", TELEPORT, "frame");
        assertTrue(frame.contains("command: /tp @s 0 64 0") && frame.contains("screen: none"));
        start("--world", "W");
        frame = run("key b", VIEW_SAVED, TELEPORT, "frame");
        assertFalse(frame.contains("Teleport") || frame.contains("command:"));
    }

    @Test
    void buttonsGoWhereTheCodeSays() throws Exception {
        start("--world", "W");
        assertTrue(run("key b", VIEW_SAVED, "frame").contains("screen: CoordListScreen"));
        assertTrue(run(ADD_NEW, "frame").contains("screen: ObteTixScreen"));
        assertTrue(run(FORM_CLOSE, "frame").contains("screen: none"));
        assertTrue(run("key b", VIEW_SAVED, LIST_CLOSE, "frame").contains("screen: none"));
    }

    @Test
    void modMenuOpensTheListAndCloseReturnsToIt() throws Exception {
        start("--world", "W");
        // The launcher opens its ModListScreen, then the config screen with that list as parent,
        // so closing should lead back to the list rather than to the game.
        assertTrue(run("modmenu", "frame").contains("screen: CoordListScreen"));
        assertTrue(run(LIST_CLOSE, "frame").contains("screen: ModListScreen"));
    }

    @Test
    void eachWorldAndServerKeepsItsOwnFileAcrossRuns() throws Exception {
        start("--world", "A");
        save("InA", "X");
        // A new start in the same directory, now on a server, which is expected to read its own
        // file and so list nothing from world A.
        start("--server", "mc.example.net:25565");
        assertFalse(run("key b", VIEW_SAVED, "frame").contains("InA"));
        run(LIST_CLOSE);
        save("OnServer", "X");
        // The expected name is remote_ plus the address with its dots and colon dropped, as
        // local_NewWorld drops the space from New World.
        assertTrue(file("remote_mcexamplenet25565").contains("OnServer"));
        start("--world", "A");
        String frame = run("key b", VIEW_SAVED, "frame");
        assertTrue(frame.contains("InA") && !frame.contains("OnServer"));
    }

    // The rules they rest on.

    @Test
    void withNoWorldOrServerTheFileIsUnknown() throws Exception {
        writeFile("unknown", "[" + entry("Somewhere", 1, "X", false) + "]");
        start();
        assertTrue(run("modmenu", "frame").contains("Somewhere"));
    }

    @Test
    void anEmptyFileLoadsAsNoEntries() throws Exception {
        writeFile("local_W", "");
        start("--world", "W");
        assertTrue(run("key b", VIEW_SAVED, "frame").contains("No coordinates saved yet"));
        run(LIST_CLOSE);
        save("Home", "Bases");
        assertTrue(file("local_W").contains("Home"));
    }

    @Test
    void aMalformedFileLoadsAsNoEntriesAndIsKeptAside() throws Exception {
        // The first 20 characters give [{"name":"Old","x":1, cut off mid-object, so the file is
        // not valid JSON.
        writeFile("local_W", "[" + entry("Old", 1, "a", false).substring(0, 20));
        start("--world", "W");
        assertTrue(run("key b", VIEW_SAVED, "frame").contains("No coordinates saved yet"));
        run(LIST_CLOSE);
        save("Home", "Bases");
        assertTrue(file("local_W").contains("Home"));
        // The unreadable text is expected beside the file as local_W.json.bak, not lost when the
        // save overwrites local_W.json.
        assertTrue(Files.readString(gameDir.resolve("config/obtetix/local_W.json.bak")).contains("Old"));
    }

    @Test
    void categoryTabsAreSortedWithGeneralForAnEmptyCategory() throws Exception {
        start("--world", "W");
        writeFile("local_W", "[" + entry("One", 1, "b", false) + "," + entry("Two", 2, "", false) + ","
                + entry("Three", 3, "A", false) + "]");
        // Tab labels are the text lines drawn at y 37, the third field of "text x y #color label";
        // each label is its line's last word.
        List<String> tabs = run("key b", VIEW_SAVED, "frame").lines()
                .filter(l -> l.startsWith("text") && l.split(" ")[2].equals("37")).map(l -> l.substring(l.lastIndexOf(' ') + 1))
                .toList();
        // This is plain case-sensitive String order, A (65) and General (71) before b (98), with
        // the empty category shown as General.
        assertEquals(List.of("All", "A", "General", "b"), tabs);
        // General tab spans 104..156.
        String frame = run("click 110 40", "frame");
        assertTrue(frame.contains("Two") && !frame.contains("One") && !frame.contains("Three"));
    }

    @Test
    void searchMatchesCategoryAndDimension() throws Exception {
        start("--world", "W");
        writeFile("local_W", "[" + entry("One", 1, "Mines", false) + ","
                + entry("Two", 2, "X", false).replace("overworld", "the_nether") + "]");
        String frame = run("key b", VIEW_SAVED, SEARCH, "type MINE", "frame");
        assertTrue(frame.contains("One") && !frame.contains("Two"));
        // Closed and reopened for a new search, since more typing would only append to MINE;
        // nether matches only Two's dimension id.
        frame = run(LIST_CLOSE, "key b", VIEW_SAVED, SEARCH, "type nether", "frame");
        assertTrue(frame.contains("Two") && !frame.contains("One"));
    }

    @Test
    void pinAndRemoveIgnoreAnIndexOutOfRange() throws Exception {
        start("--world", "W");
        save("Home", "Bases");
        String before = file("local_W");
        // With one saved entry, indexes 1 and -1 are out of range; these calls must neither throw
        // nor change the file or the list.
        CoordStorage.togglePin(1);
        CoordStorage.removeAt(-1);
        CoordStorage.removeAt(1);
        assertEquals(before, file("local_W"));
        assertEquals(1, CoordStorage.getCoordinates().size());
    }

    @Test
    void hudHeadingAtSectorBoundsAndDistanceIgnoringY() throws Exception {
        start("--world", "W");
        writeFile("local_W", "[" + entry("Home", 0, "X", true) + "]");
        run("key b", FORM_CLOSE);
        // The target at 10 and 350 degrees, then at -x; y never counts toward the distance.
        assertTrue(run("move 17.63 64 -100", "frame").contains("101m \u2193 S\n"));
        assertTrue(run("move -17.63 64 -100", "frame").contains("101m \u2193 S\n"));
        // From x 100 the target lies due west at 100 blocks; a y of 300 against 64 would add to
        // that if height counted.
        assertTrue(run("move 100 300 0", "frame").contains("100m \u2190 W\n"));
    }

    @Test
    void hudCutsLongNamesAndShowsAtMostFive() throws Exception {
        start("--world", "W");
        StringBuilder json = new StringBuilder("[" + entry("ABCDEFGHIJKLMNOPQRST", 0, "X", true));
        for (int i = 1; i < 6; i++) json.append(",").append(entry("P" + i, i, "X", true));
        writeFile("local_W", json + "]");
        String frame = run("key b", FORM_CLOSE, "frame");
        assertEquals(5, count(frame, "\u2712"));
        // The 20-letter name keeps its first 16 letters plus two dots; P5, the sixth pinned entry,
        // is not drawn.
        assertTrue(frame.contains("\u2712 ABCDEFGHIJKLMNOP..\n"));
        assertFalse(frame.contains("P5"));
    }

    @Test
    void hudHiddenUnderAScreenOrTheDebugOverlay() throws Exception {
        start("--world", "W");
        writeFile("local_W", "[" + entry("Home", 0, "X", true) + "]");
        assertFalse(run("key b", "frame").contains("\u2712"));
        // F3 acts with no screen open and turns the debug overlay on, hiding the HUD; the second
        // F3 turns it off again.
        assertFalse(run(FORM_CLOSE, "key F3", "frame").contains("\u2712"));
        assertTrue(run("key F3", "frame").contains("\u2712"));
    }
}
