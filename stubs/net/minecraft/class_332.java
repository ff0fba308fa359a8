// Stand-in for Minecraft 1.20.1's DrawContext (class_332): prints each sprite it is asked to draw.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

public class class_332 {
    private int drawCount;

    /** drawTexture: prints the texture (or that it is missing), place, size and current tint. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        String asset = "assets/" + texture.method_12836() + "/" + texture.method_12832();
        boolean found = class_332.class.getClassLoader().getResource(asset) != null;
        float[] c = RenderSystem.getShaderColor();
        drawCount++;
        System.out.println(String.format(Locale.ROOT, "draw %s%s at (%d,%d) size %dx%d tint (%.2f, %.2f, %.2f, %.2f)",
                found ? "" : "MISSING ", texture, x, y, width, height, c[0], c[1], c[2], c[3]));
    }

    /** How many sprites this context drew. */
    public int drawCount() { return drawCount; }
}
