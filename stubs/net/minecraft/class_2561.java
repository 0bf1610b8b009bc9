// Stand-in for Minecraft's Text, written from this mod's calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A literal or a translation key with arguments; keys resolve from the loaded lang files. */
public class class_2561 {

    /** Filled by the launcher from each mod's assets/<mod id>/lang/en_us.json. */
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String literal) { return new class_2561(literal, null, null); }

    public static class_2561 method_43471(String key) { return method_43469(key); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

    /** An unknown key reads as itself. */
    public String getString() {
        if (key == null) return literal;
        String format = LANGUAGE.get(key);
        return format == null ? key : String.format(format, args);
    }
}
