// Stand-in for Minecraft 1.20.1 with Fabric Loader: an integrated game that starts the mod, loads data packs, deals hits and draws client frames.
package host.game;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import host.GameClassLoader;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_332;
import net.minecraft.class_3857;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Usage: [--gameDir DIR] [--datapack DIR]... [--hudHidden] [--datagen]
 *        [--hit ITEM TARGET AMOUNT]... [--shot PROJECTILE TARGET AMOUNT [ITEM]]...
 */
public final class Main {
    private static final class_1937 SERVER_WORLD = new class_1937(false);
    private static class_3222 player;

    private Main() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        List<Path> packs = new ArrayList<>();
        List<String[]> hits = new ArrayList<>();
        boolean datagen = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--datapack" -> packs.add(Path.of(args[++i]));
                case "--hudHidden" -> class_310.method_1551().field_1690.field_1842 = true;
                case "--datagen" -> datagen = true;
                case "--hit" -> hits.add(new String[] {"hit", args[++i], args[++i], args[++i], null});
                case "--shot" -> {
                    String[] shot = {"shot", args[++i], args[++i], args[++i], null};
                    if (i + 1 < args.length && !args[i + 1].startsWith("--")) shot[4] = args[++i];
                    hits.add(shot);
                }
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }

        start(gameDir);
        if (datagen) {
            runDataGenerators(gameDir.resolve("generated"));
            return;
        }
        reloadData(packs);
        for (String[] h : hits) {
            float amount = Float.parseFloat(h[3]);
            float lost = h[0].equals("hit") ? hit(h[1], h[2], amount) : shot(h[1], h[2], amount, h[4]);
            System.out.printf("%s %s on %s: dealt %s, health lost %s%n", h[0], h[1] + (h[4] == null ? "" : " (" + h[4] + ")"),
                    h[2], amount, lost);
            int frame = 0;
            int drawn;
            do {
                System.out.println("frame " + ++frame + ":");
                drawn = frame();
            } while (drawn > 0 && frame < 100);
            System.out.println("nothing drawn from frame " + frame);
        }
    }

    /** Sets the game folder, then creates the mod's main and client entrypoints and calls them, as an integrated game does. */
    public static void start(Path gameDir) throws ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        class_310.method_1551().field_1724 = new class_746();
        for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
        for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
    }

    /** Runs the SERVER_DATA reload listeners over the given data pack folders, as a server start does. */
    public static void reloadData(List<Path> packs) {
        // Only listeners registered through Fabric API run here; the game's own data loaders do
        // not run.
        ResourceManagerHelper.get(class_3264.field_14190).reload(new DataPackResourceManager(packs));
    }

    /** Runs the fabric-datagen entrypoints and prints the files written to the output folder. */
    public static List<Path> runDataGenerators(Path output) throws ReflectiveOperationException, IOException {
        Files.createDirectories(output);
        for (Object e : entrypoints("fabric-datagen")) {
            ((DataGeneratorEntrypoint) e).onInitializeDataGenerator(new FabricDataGenerator(output));
        }
        try (Stream<Path> files = Files.walk(output).filter(Files::isRegularFile)) {
            List<Path> written = files.toList();
            System.out.println("data generation wrote " + written.size() + " files to " + output);
            written.forEach(p -> System.out.println("  " + output.relativize(p)));
            return written;
        }
    }

    /** A melee hit by the player holding the item, on a new living entity of the target type. Returns the health it lost. */
    public static float hit(String item, String target, float amount) {
        player().setMainHand(new class_1799(item(item)));
        return damage(target, new class_1282(player(), player()), amount);
    }

    /** A projectile of the given type shot by the player; with an item, a thrown item projectile carrying it. */
    public static float shot(String projectile, String target, float amount, String item) {
        class_1299<?> type = entityType(projectile);
        class_1297 direct = item == null ? new class_1676(type, SERVER_WORLD)
                : new class_3857(type, SERVER_WORLD, new class_1799(item(item)));
        return damage(target, new class_1282(direct, player()), amount);
    }

    /** One client frame: the tasks queued for the client thread, one tick, then the HUD. Returns the sprites drawn. */
    public static int frame() {
        class_310 client = class_310.method_1551();
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        class_332 context = new class_332();
        if (!client.field_1690.field_1842) HudRenderCallback.EVENT.invoker().onHudRender(context, 0.0F);
        return context.drawCount();
    }

    private static float damage(String target, class_1282 source, float amount) {
        // Every target starts at the stub's 20 health, whatever its type, unlike the game.
        class_1309 entity = new class_1309(entityType(target), SERVER_WORLD);
        float before = entity.getHealth();
        entity.method_5643(source, amount);
        return before - entity.getHealth();
    }

    private static class_3222 player() {
        if (player == null) player = new class_3222(entityType("minecraft:player"), SERVER_WORLD);
        return player;
    }

    private static class_1299<?> entityType(String id) {
        class_2960 key = id(id);
        class_1299<?> type = class_7923.field_41177.get(key);
        // Unknown ids are registered on the fly; in the game the registries are frozen by then.
        return type != null ? type : class_7923.field_41177.register(key, new class_1299<>());
    }

    private static class_1792 item(String id) {
        class_2960 key = id(id);
        class_1792 item = class_7923.field_41178.get(key);
        return item != null ? item : class_7923.field_41178.register(key, new class_1792());
    }

    private static class_2960 id(String id) {
        class_2960 key = class_2960.method_12829(id);
        if (key == null) throw new IllegalArgumentException("Invalid id " + id);
        return key;
    }

    private static List<Object> entrypoints(String name) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        JsonElement classes = GameClassLoader.modJson().getAsJsonObject("entrypoints").get(name);
        if (classes == null) return created;
        for (JsonElement c : (JsonArray) classes) {
            created.add(Class.forName(c.getAsString()).getDeclaredConstructor().newInstance());
        }
        return created;
    }
}
