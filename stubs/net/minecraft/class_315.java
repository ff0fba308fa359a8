// Stand-in for Minecraft 1.20.1's GameOptions (class_315): whether the HUD is hidden.
package net.minecraft;

public class class_315 {
    public boolean field_1842; // hudHidden
}
