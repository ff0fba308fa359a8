// Stand-in for Minecraft 1.20.1's LivingEntity (class_1309): health, a main hand, and damage.
package net.minecraft;

public class class_1309 extends class_1297 {
    private float health = 20.0F;
    private class_1799 mainHand = class_1799.field_8037;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** damage: takes the amount from the health, which stops at 0. */
    public boolean method_5643(class_1282 source, float amount) {
        if (amount <= 0.0F) return false;
        // No armor or hurt cooldown here, unlike the game.
        health = Math.max(0.0F, health - amount);
        return true;
    }

    public float getHealth() { return health; }

    public class_1799 method_6047() { return mainHand; }

    public void setMainHand(class_1799 stack) { mainHand = stack; }
}
