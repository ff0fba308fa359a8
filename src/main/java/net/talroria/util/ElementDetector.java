/*
 * Builds a lowercase text signature from a hit and maps it by keyword to configured physical and
 * elemental ids. For a class_1676 direct entity, the signature holds the entity type's registry id
 * and its method_5882 string. For a class_3857, it also holds the item id and the method_7876
 * string of the stack from method_7495. Otherwise it holds the same two item strings for the
 * attacker's method_6047 stack. Each category then takes the first registered id in its priority
 * list whose keywords occur in the signature.
 */
package net.talroria.util;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.talroria.api.ElementRegistry;
import net.talroria.config.RPGResWeakConfig;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3857;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public final class ElementDetector {

    // Upper bound for the length of a signature.
    private static final int MAX_SIGNATURE_CHARS = 512;

    private ElementDetector() {}

    /**
     * physicalId and elementalId stay null when nothing matched, and signature is empty when none
     * could be built.
     */
    public record ElementResult(boolean projectile,
                                @Nullable class_2960 physicalId,
                                @Nullable class_2960 elementalId,
                                String signature) {
        public @Nullable class_2960 physicalId() { return physicalId; }
        public @Nullable class_2960 elementalId() { return elementalId; }
    }

    /**
     * Echte Detection:
     * - Erzeugt eine stabile Signatur
     * - Mapped Keywords (Config) auf Physical- und Elemental-Instanzen
     * Nur Instanzen, wenn Keywords wirklich matchen.
     */
    public static ElementResult detect(@Nullable class_1282 source, @Nullable class_1297 direct,
                                       @Nullable RPGResWeakConfig.ElementDetection cfg) {
        // A null config is replaced with defaults, and sanitize runs on whichever config is used
        // before its lists are read.
        if (cfg == null) cfg = RPGResWeakConfig.ElementDetection.defaultDefaults();
        cfg.sanitize();

        boolean projectile = direct instanceof class_1676;

        String sig;
        try {
            sig = projectile ? buildStableProjectileSignature(direct) : buildStableWeaponSignature(source);
        } catch (Throwable ignored) {
            sig = "";
        }

        // Both categories scan the same signature and share one keyword map, so one hit can yield
        // a physical id and an elemental id at once.
        class_2960 physical = matchFromPriority(sig, cfg.physicalPriority, cfg.needles);

        class_2960 elemental = matchFromPriority(sig, cfg.elementalPriority, cfg.needles);

        return new ElementResult(projectile, physical, elemental, sig);
    }

    private static @Nullable class_2960 matchFromPriority(String sig,
                                                         @Nullable List<String> priority,
                                                         @Nullable Map<String, List<String>> needlesMap) {
        if (sig == null || sig.isEmpty()) return null;
        if (priority == null || priority.isEmpty()) return null;
        if (needlesMap == null || needlesMap.isEmpty()) return null;

        // List order settles overlaps: with priority [a:fire, a:ice], keywords fire and ice, and
        // signature x:ice_fireball, both entries match and a:fire is returned.
        for (String idStr : priority) {
            if (idStr == null || idStr.isEmpty()) continue;

            class_2960 id = class_2960.method_12829(idStr);
            // Entries that parse to null or are not in ElementRegistry are skipped, and the search
            // goes on to the next one.
            if (id == null || !ElementRegistry.isRegistered(id)) continue;

            // Keywords are looked up by the raw priority string, so the map key must equal that
            // entry's text exactly.
            List<String> needles = needlesMap.get(idStr);
            if (needles == null || needles.isEmpty()) continue;

            if (containsAny(sig, needles)) {
                return id;
            }
        }

        return null;
    }

    public static String buildStableProjectileSignature(@Nullable class_1297 e) {
        if (e == null) return "";

        StringBuilder sb = new StringBuilder(256);

        tryAppendEntityType(sb, e);

        // If method_7495 throws, the empty stack field_8037 stays in place and no item tokens are
        // added.
        if (e instanceof class_3857 tie) {
            class_1799 stack = class_1799.field_8037;
            try { stack = tie.method_7495(); } catch (Throwable ignored) {}
            if (stack != null && !stack.method_7960()) {
                tryAppendItemStack(sb, stack);
            }
        }

        return normalizeSignature(sb);
    }

    public static String buildStableWeaponSignature(@Nullable class_1282 source) {
        if (source == null) return "";

        class_1297 attacker;
        try { attacker = source.method_5529(); } catch (Throwable ignored) { return ""; }

        if (attacker instanceof class_1309 le) {
            class_1799 weapon;
            try { weapon = le.method_6047(); } catch (Throwable ignored) { return ""; }
            if (weapon != null && !weapon.method_7960()) {
                StringBuilder sb = new StringBuilder(128);
                tryAppendItemStack(sb, weapon);
                return normalizeSignature(sb);
            }
        }

        return "";
    }

    private static void tryAppendEntityType(StringBuilder sb, class_1297 e) {
        try {
            // The registry id and the key are guarded separately, so a failure in one still lets
            // the other be appended.
            class_2960 entId = class_7923.field_41177.method_10221(e.method_5864());
            if (entId != null) appendToken(sb, entId.toString());
        } catch (Throwable ignored) {}

        try {
            String key = e.method_5864().method_5882();
            if (key != null && !key.isEmpty()) appendToken(sb, key);
        } catch (Throwable ignored) {}
    }

    private static void tryAppendItemStack(StringBuilder sb, class_1799 stack) {
        try {
            class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
            if (itemId != null) appendToken(sb, itemId.toString());
        } catch (Throwable ignored) {}

        try {
            String key = stack.method_7909().method_7876();
            if (key != null && !key.isEmpty()) appendToken(sb, key);
        } catch (Throwable ignored) {}
    }

    private static void appendToken(StringBuilder sb, String token) {
        if (token == null || token.isEmpty()) return;
        if (sb.length() >= MAX_SIGNATURE_CHARS) return;

        // One character is kept for the separator. At length 510, remain is 2, a space is added,
        // and the token is cut to one character, ending at exactly 512. At 511, nothing is added.
        int remain = MAX_SIGNATURE_CHARS - sb.length();
        if (remain <= 1) return;

        if (sb.length() > 0) sb.append(' ');

        if (token.length() > remain - 1) {
            sb.append(token, 0, Math.max(0, remain - 1));
        } else {
            sb.append(token);
        }
    }

    private static String normalizeSignature(StringBuilder sb) {
        if (sb == null || sb.length() == 0) return "";
        // Lowercasing with Locale.ROOT makes matching independent of token case and of the system
        // locale.
        String s = sb.toString().trim().toLowerCase(Locale.ROOT);
        if (s.length() > MAX_SIGNATURE_CHARS) s = s.substring(0, MAX_SIGNATURE_CHARS);
        return s;
    }

    private static boolean containsAny(String haystack, List<String> needles) {
        if (haystack == null || haystack.isEmpty()) return false;
        if (needles == null || needles.isEmpty()) return false;

        for (String n : needles) {
            if (n == null || n.isEmpty()) continue;
            // Keywords are lowercased too and matched as substrings, so fire also matches
            // fire_charge or fireball.
            if (haystack.contains(n.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
