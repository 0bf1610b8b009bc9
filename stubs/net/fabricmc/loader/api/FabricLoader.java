// Stand-in for Fabric Loader's FabricLoader, written from this mod's calls; not Fabric Loader.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Set by the launcher. */
    public Path gameDir = Path.of("run");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
}
