// Stand-in for Minecraft 1.20.1's resource manager over data packs: lists the files of folders that each hold data/<namespace>/...
package host.game;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

public final class DataPackResourceManager implements class_3300 {
    private final List<Path> packs;

    /** Packs later in the list win over earlier ones for the same file. */
    public DataPackResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPath) {
        Map<class_2960, class_3298> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data).sorted()) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path root = ns.resolve(startingPath);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root).filter(Files::isRegularFile).sorted()) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String path = startingPath + "/" + root.relativize(file).toString().replace('\\', '/');
                            // Files whose name makes no valid id are skipped, as the game does.
                            class_2960 id = class_2960.method_12829(ns.getFileName() + ":" + path);
                            if (id != null && allowedPath.test(id)) found.put(id, new class_3298(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
