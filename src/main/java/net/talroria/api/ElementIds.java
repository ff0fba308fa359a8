/*
 * Holds the core element id constants; id(path) places every path in the "talroria" namespace,
 * which keeps the five core ids consistent for the registry and addBasic.
 */
package net.talroria.api;

import net.minecraft.class_2960;

public final class ElementIds {
    private ElementIds() {}

    public static class_2960 id(String path) {
        return new class_2960("talroria", path);
    }

    // Ids canon do core básico
    public static final class_2960 SLASH = id("slash");
    public static final class_2960 PIERCE = id("pierce");
    public static final class_2960 BLUNT  = id("blunt");
    public static final class_2960 FIRE   = id("fire");
    public static final class_2960 FROST  = id("frost");
}
