// Stand-in for Minecraft's client (MinecraftClient), written from this mod's calls; not the game.
package net.minecraft;

import java.io.PrintStream;

/**
 * The running client: a window of 427x240 scaled pixels, an optional player in a singleplayer
 * world or on a server, and the open screen. Commands sent and clipboard writes are printed.
 */
public class class_310 {

    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final Keyboard field_1774 = new Keyboard();
    public final DebugHud debugHud = new DebugHud();
    public final Player field_1724;

    private final PrintStream out;
    private final String levelName;
    private final String address;
    private final int width = 427, height = 240;

    /** levelName for a singleplayer world, or address for a server; neither leaves no player. */
    public class_310(PrintStream out, String levelName, String address, int permissionLevel) {
        this.out = out;
        this.levelName = levelName;
        this.address = address;
        this.field_1724 = levelName != null || address != null ? new Player(permissionLevel) : null;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public DebugHud method_53526() { return debugHud; }

    public Window method_22683() { return new Window(width); }

    public boolean method_1542() { return levelName != null; }

    public IntegratedServer method_1576() { return levelName != null ? new IntegratedServer(levelName) : null; }

    public ServerInfo method_1558() { return address != null ? new ServerInfo(address) : null; }

    /** Makes the screen current and initialises it with the scaled window size; null returns to the game. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public static class DebugHud {
        public boolean shown;

        public boolean method_53536() { return shown; }
    }

    public record Window(int scaledWidth) {
        public int method_4486() { return scaledWidth; }
    }

    /** The integrated server and its level properties in one. */
    public record IntegratedServer(String levelName) {
        public IntegratedServer method_27728() { return this; }

        public String method_150() { return levelName; }
    }

    public static class ServerInfo {
        public final String field_3761;

        ServerInfo(String address) { this.field_3761 = address; }
    }

    public class Keyboard {
        public String clipboard = "";

        public void method_1455(String text) {
            clipboard = text;
            out.println("clipboard: " + text);
        }
    }

    public class Player {
        public double x = 0, y = 64, z = 0;
        public String dimension = "minecraft:overworld";
        public final NetworkHandler field_3944 = new NetworkHandler();
        private final int permissionLevel;

        Player(int permissionLevel) { this.permissionLevel = permissionLevel; }

        public double method_23317() { return x; }

        public double method_23321() { return z; }

        public int method_31477() { return (int) Math.floor(x); }

        public int method_31478() { return (int) Math.floor(y); }

        public int method_31479() { return (int) Math.floor(z); }

        public Dimension method_37908() { return new Dimension(dimension); }

        public boolean method_5687(int level) { return permissionLevel >= level; }
    }

    /** The player's world, its registry key and its id in one; toString gives the id. */
    public record Dimension(String id) {
        public Dimension method_27983() { return this; }

        public Dimension method_29177() { return this; }

        @Override
        public String toString() { return id; }
    }

    public class NetworkHandler {
        public void method_45731(String command) { out.println("command: /" + command); }
    }
}
