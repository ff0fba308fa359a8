// Stand-in for Fabric Loader's FabricLoader: the game folder and its config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Set by the game from its --gameDir before any mod starts. */
    public void setGameDir(Path gameDir) { this.gameDir = gameDir.toAbsolutePath(); }

    /**
     * The folder is not created here, unlike Fabric Loader.
     */
    public Path getConfigDir() { return gameDir.resolve("config"); }
}
