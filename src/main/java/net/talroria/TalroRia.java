package net.talroria;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.talroria.api.ElementRegistry;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.config.RPGResWeakConfigManager;
import net.talroria.datapack.RPGResWeakDatapackLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TalroRia implements ModInitializer {
	public static final String MOD_ID = "talroria";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("[{}] Initializing...", MOD_ID);

		// 1) Registry só por código
		ElementRegistry.registerCoreDefaults();

		// 2) Config: carrega o ficheiro
		RPGResWeakConfigManager.load();

		// 3) Auto-merge: acrescenta needles para todos os IDs já registrados (não sobrescreve as heurísticas do usuário)
		boolean changed = autoMergeElementsIntoConfig();
		// Saving only when the merge added or replaced an entry keeps an unchanged config file
		// from being rewritten on every start.
		if (changed) {
			RPGResWeakConfigManager.saveConfigNow(); // escreve no ficheiro atual
			LOGGER.info("[{}] Config updated (auto-merge).", MOD_ID);
		}

		// 4) Datapack loader para resistências/vulnerabilidades por entidade
		ResourceManagerHelper.get(class_3264.field_14190)
				.registerReloadListener(new RPGResWeakDatapackLoader());

		LOGGER.info("[{}] Ready. Elements registered={}", MOD_ID, ElementRegistry.ids().size());
	}

	/**
	 * Garante que cada elemento registado tem uma entrada em elementDetection.needles,
	 * e que a lista é mutável (por segurança caso um JSON externo tenha definido uma lista imutável).
	 * Não remove nem sobrescreve heurísticas previamente definidas pelo utilizador.
	 */
	private static boolean autoMergeElementsIntoConfig() {
		// The registry must already hold the core elements and the config must be loaded, or the
		// merge sees no ids or an empty config.
		RPGResWeakConfig cfg = RPGResWeakConfigManager.get();
		cfg.sanitize();

		RPGResWeakConfig.ElementDetection det = cfg.elementDetection;

		boolean changed = false;

		for (class_2960 id : ElementRegistry.ids()) {
			String key = id.toString();

			if (!det.needles.containsKey(key)) {
				det.needles.put(key, new ArrayList<>()); // lista vazia para o utilizador preencher
				changed = true;
				LOGGER.info("[{}] autoMerge: created needles entry for {}", MOD_ID, key);
			} else {
				// garante mutabilidade se veio de uma lista imutável
				List<String> existing = det.needles.get(key);
				// A null value is left as it stands here; only a non-ArrayList list is copied, and
				// the copy also counts as a change so the file gets rewritten.
				if (existing != null && !(existing instanceof ArrayList)) {
					det.needles.put(key, new ArrayList<>(existing));
					changed = true;
					LOGGER.info("[{}] autoMerge: made needles list mutable for {}", MOD_ID, key);
				}
			}
		}

		// Sanitize runs again after the merge so any map or list touched above is brought back in
		// line before the caller saves.
		cfg.sanitize(); // mantém mapas/listas coerentes
		return changed;
	}
}
