package net.talroria;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.game.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Each test class runs in a JVM of its own, where the example's game has started the mod once. */
abstract class StartedGame {
    /**
     * This one static folder serves every test in the class, so all of them share one game
     * directory and its files.
     */
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void startGame() throws Exception {
        // This runs once per class, before any test.
        Main.start(gameDir);
    }

    static Path configFile(String name) {
        return gameDir.resolve("config/mebahel-rpg_resistance-weakness").resolve(name);
    }

    static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    static Path write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    /** What the game prints while the action runs. */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The stream autoflushes, and the finally block restores System.out even if the action
        // throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
