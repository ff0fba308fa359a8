// Stand-in for Minecraft 1.20.1's ResourceManager (class_3300): finds resource files by folder.
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 {
    /** findResources: the files under every namespace's startingPath, keyed ns:startingPath/.../file. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPath);
}
