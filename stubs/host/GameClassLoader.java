// Stand-in for Fabric Loader's launcher: the game's class loader, which weaves the mods' mixins into the game's classes.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Installed as the system class loader (-Djava.system.class.loader=host.GameClassLoader). Every class that
 * names a game class (the game's and Fabric's stand-ins, the mod, the example start and the tests) is read
 * from the class path, passed through Mixin and defined here; all else comes from the parent, once.
 */
public final class GameClassLoader extends ClassLoader {
    private static final String[] GAME_PACKAGES = {
            "net.minecraft.", "com.mojang.", "net.fabricmc.api.", "net.fabricmc.loader.api.", "net.fabricmc.fabric.",
            "net.talroria.", "host.game."
    };

    private static IMixinTransformer transformer;

    static {
        registerAsParallelCapable();
    }

    public GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    /** The mod's fabric.mod.json, read from the class path. */
    public static JsonObject modJson() {
        try (InputStream in = GameClassLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = MixinHostService.classBytes(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                bytes = mixin().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean isGameClass(String name) {
        for (String p : GAME_PACKAGES) {
            if (name.startsWith(p)) return true;
        }
        return false;
    }

    /** Starts Mixin with the configs fabric.mod.json names, before the first game class is defined. */
    private static synchronized IMixinTransformer mixin() {
        if (transformer == null) {
            MixinBootstrap.init();
            // Only this mod's configs are added; Fabric Loader gathers the mixin configs of every
            // loaded mod.
            JsonElement configs = modJson().get("mixins");
            if (configs != null) {
                for (JsonElement config : configs.getAsJsonArray()) Mixins.addConfiguration(config.getAsString());
            }
            // An integrated game is the client side.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            MixinHostService.enterDefaultPhase();
            transformer = MixinHostService.transformer();
        }
        return transformer;
    }
}
