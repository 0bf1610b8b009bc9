// Stand-in for the game's start and Fabric Loader: loads the mods on the class path as Fabric
// Loader does, then plays the game's part from commands on standard input. Not part of the mod.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_9779;

/**
 * Arguments: --gameDir DIR (default run), --world NAME or --server ADDRESS, --op.
 * Commands, one a line, each followed by a client tick: key K (a letter, digit or F3), type TEXT,
 * click X Y, scroll X Y AMOUNT, move X Y Z [DIMENSION], modmenu, frame.
 */
public class Launcher {

    private final PrintStream out;
    private final class_310 client;
    private final List<ModMenuApi> modMenuEntrypoints = new ArrayList<>();
    private int mouseX, mouseY;

    public Launcher(String[] args, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        String gameDir = "run", world = null, server = null;
        boolean op = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = args[++i];
                case "--world" -> world = args[++i];
                case "--server" -> server = args[++i];
                case "--op" -> op = true;
                default -> throw new IllegalArgumentException("unknown argument: " + args[i]);
            }
        }
        FabricLoader.getInstance().gameDir = Path.of(gameDir);
        client = new class_310(out, world, server, op ? 2 : 0);
        ClientTickEvents.END_CLIENT_TICK.clear();
        HudRenderCallback.EVENT.clear();
        KeyBindingHelper.BINDINGS.clear();

        ClassLoader loader = Launcher.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = readJson(url);
            String id = mod.get("id").getAsString();
            URL lang = loader.getResource("assets/" + id + "/lang/en_us.json");
            if (lang != null) {
                readJson(lang).entrySet().forEach(e -> class_2561.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
            }
            for (Object entrypoint : createEntrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
            for (Object entrypoint : createEntrypoints(mod, "modmenu")) {
                modMenuEntrypoints.add((ModMenuApi) entrypoint);
            }
            out.println("loaded mod " + id);
        }
    }

    private static JsonObject readJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static List<Object> createEntrypoints(JsonObject mod, String kind) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Here each entry must be a plain class name with an accessible no-argument
                // constructor, or this throws; Fabric Loader also accepts objects with an adapter
                // and a value, and values naming a field or method after ::.
                created.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    /** Runs one command, then one client tick. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "" -> { }
            case "key" -> {
                if (words[1].equals("F3")) {
                    client.debugHud.shown = !client.debugHud.shown;
                } else if (screen == null) {
                    // A letter's or a digit's GLFW key code is its upper-case character code.
                    int code = Character.toUpperCase(words[1].charAt(0));
                    for (class_304 binding : KeyBindingHelper.BINDINGS) binding.press(code);
                }
            }
            case "type" -> {
                if (screen != null) line.trim().substring(4).trim().chars().forEach(c -> screen.charTyped((char) c));
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null) screen.method_25402(mouseX, mouseY, 0);
            }
            case "scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null) screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            }
            case "move" -> {
                class_310.Player player = client.field_1724;
                player.x = Double.parseDouble(words[1]);
                player.y = Double.parseDouble(words[2]);
                player.z = Double.parseDouble(words[3]);
                if (words.length > 4) player.dimension = words[4];
            }
            case "modmenu" -> {
                for (ModMenuApi api : modMenuEntrypoints) {
                    class_437 modList = new ModListScreen();
                    client.method_1507(modList);
                    client.method_1507(api.getModConfigScreenFactory().create(modList));
                }
            }
            case "frame" -> frame();
            default -> out.println("unknown command: " + line);
        }
        // Exactly one end-of-tick event follows every command, frame and unknown ones included; in
        // the game, ticks come from a clock at twenty a second, whatever the input.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** The HUD, then the open screen, as a list of what is drawn. */
    private void frame() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_25394(context, mouseX, mouseY, 0);
        out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        context.drawn.forEach(out::println);
    }

    /** Stands for Mod Menu's list of mods, the parent of a config screen. */
    public static class ModListScreen extends class_437 {
        ModListScreen() { super(class_2561.method_43470("Mods")); }
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Launcher launcher = new Launcher(args, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                launcher.run(line);
            } catch (RuntimeException e) {
                out.println("error: " + e);
            }
        }
    }
}
