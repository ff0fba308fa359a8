package net.talroria.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.talroria.TalroRia;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.config.RPGResWeakConfigManager;
import net.minecraft.class_2960;

/**
 * API para terceiros registarem “elementos custom” em 1 linha,
 * e JÁ ficarem com heurísticas (needles) no ficheiro do Config,
 * para a deteção funcionar sem encher o código de strings.
 */
public final class RPGElements {
    private RPGElements() {}

    /**
     * Regista um elemento custom E, ao mesmo tempo, acrescenta “needles” no elementDetection.
     * (Ou seja: 1 linha no código e já fica utilizável.)
     */
    public static boolean registerElementalWithNeedles(
            class_2960 elementId,
            ElementDefinition def,
            Collection<String> needles
    ) {
        Objects.requireNonNull(elementId, "elementId");
        Objects.requireNonNull(def, "def");

        // 1) Registo no ElementRegistry
        ElementRegistry.register(elementId, def);

        // 2) Atualiza o ficheiro de heurísticas
        RPGResWeakConfig cfg = RPGResWeakConfigManager.get();
        cfg.sanitize();

        RPGResWeakConfig.ElementDetection det = cfg.elementDetection;

        boolean changed = false;

        String key = elementId.toString();

        // Null and blank needles are dropped and the rest are trimmed, so an empty or null
        // collection still creates an empty entry.
        List<String> incoming = new ArrayList<>();
        if (needles != null) {
            for (String n : needles) {
                if (n == null) continue;
                String s = n.trim();
                if (!s.isEmpty()) incoming.add(s);
            }
        }

        List<String> existing = det.needles.get(key);
        if (existing == null) {
            det.needles.put(key, new ArrayList<>(incoming));
            changed = true;
            TalroRia.LOGGER.info("[RPG-ResWeak] Created needles for {} (size={})", key, incoming.size());
        } else {
            // garante mutable (algumas listas vêm imutáveis)
            if (!(existing instanceof ArrayList)) {
                existing = new ArrayList<>(existing);
                det.needles.put(key, existing);
            }
            int before = existing.size();
            for (String n : incoming) {
                boolean present = false;
                for (String e : existing) {
                    // Matching ignores case, so "Fire" is not added when "fire" is already
                    // present; the first spelling stays.
                    if (e != null && e.equalsIgnoreCase(n)) { present = true; break; }
                }
                if (!present) existing.add(n);
            }
            if (existing.size() != before) {
                changed = true;
                TalroRia.LOGGER.info("[RPG-ResWeak] Merged needles for {} ({} -> {})", key, before, existing.size());
            } else {
                TalroRia.LOGGER.info("[RPG-ResWeak] Needles unchanged for {} (size={})", key, existing.size());
            }
        }

        // 3) Sugere prioridade (só adiciona se não existir)
        if (det.elementalPriority == null) det.elementalPriority = new ArrayList<>();
        else det.elementalPriority = new ArrayList<>(det.elementalPriority); // garante mutável

        // A new element goes to the end of the priority list, behind any elements already listed.
        if (!det.elementalPriority.contains(key)) {
            det.elementalPriority.add(key);
            changed = true;
            TalroRia.LOGGER.info("[RPG-ResWeak] Added {} to elementalPriority", key);
        }

        if (changed) {
            RPGResWeakConfigManager.saveConfigNow();
        }

        return changed;
    }
}
