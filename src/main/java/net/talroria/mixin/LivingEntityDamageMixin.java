/*
 * Scales damage arriving at method_5643 of class_1309 by resistance and weakness multipliers
 * before the method body uses it. ElementDetector turns the damage source into an optional
 * physical id and an optional elemental id. Each id is looked up against the target's entity type
 * id, and the amount is multiplied by both factors. When the source's method_5529() is a
 * class_3222, the ids and factors are also sent to that player as a hitmarker.
 */
package net.talroria.mixin;

import net.talroria.TalroRia;
import net.talroria.api.MebahelsRPGWeaknessesResistances;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.config.RPGResWeakConfigManager;
import net.talroria.network.RPGNetworking;
import net.talroria.util.ElementDetector;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    /**
     * Because this is true, every adjusted hit writes one info line.
     */
    private static final boolean DEBUG_LOG = true;

    @ModifyVariable(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float mebahelrpg_modifyDamageAmount(float amount, class_1282 source) {
        // Zero or negative amounts return at once, with no detection, logging or hitmarker.
        if (amount <= 0.0F) return amount;

        class_1309 self = (class_1309) (Object) this;
        // With field_9236 set on the world, the amount passes through unchanged; scaling and
        // packets happen only when it is clear.
        if (self.method_37908().field_9236) return amount;

        try {
            class_1297 direct = source.method_5526();

            RPGResWeakConfig.ElementDetection cfg = RPGResWeakConfigManager.get().elementDetection;
            ElementDetector.ElementResult er = ElementDetector.detect(source, direct, cfg);

            class_2960 targetId = class_7923.field_41177.method_10221(self.method_5864());

            class_2960 physId = (er == null) ? null : er.physicalId();
            class_2960 elemId = (er == null) ? null : er.elementalId();

            // getMultiplier is called only for a detected id; a missing id counts as a neutral
            // 1.0.
            float physMult = (physId == null) ? 1.0F : MebahelsRPGWeaknessesResistances.getMultiplier(targetId, physId);
            float elemMult = (elemId == null) ? 1.0F : MebahelsRPGWeaknessesResistances.getMultiplier(targetId, elemId);

            physMult = sane(physMult);
            elemMult = sane(elemMult);

            // Example: a base of 10 with factors 1.5 and 0.5 gives 7.5, and a factor of 0 cancels
            // the hit.
            float finalAmount = amount * physMult * elemMult;

            if (DEBUG_LOG) {
                TalroRia.LOGGER.info(
                        "[RPG-ResWeak] target={} base={} phys={}({}) elem={}({}) final={} sig=\"{}\"",
                        targetId,
                        amount,
                        (physId == null ? "none" : physId),
                        physMult,
                        (elemId == null ? "none" : elemId),
                        elemMult,
                        finalAmount,
                        (er == null ? "null" : er.signature())
                );
            }

            if (source.method_5529() instanceof class_3222 sp) {
                RPGNetworking.sendHitmarker(sp, physId, physMult, elemId, elemMult);
            }

            return finalAmount;
        } catch (Throwable t) {
            TalroRia.LOGGER.error("[RPG-ResWeak] Damage mixin error", t);
            return amount;
        }
    }

    /**
     * NaN, infinite and negative factors become 1.0; zero and positive ones are kept.
     */
    private static float sane(float v) {
        if (Float.isNaN(v) || Float.isInfinite(v) || v < 0.0F) return 1.0F;
        return v;
    }
}
