/*
 * Wires up the client side of the hitmarkers. It registers the network receivers, advances
 * RPGHitmarkerClientState at the end of every client tick, and on each HUD render draws up to two
 * 16-pixel sprites near the screen centre. Each sprite takes its element id and multiplier from
 * the shared hitmarker state and its on/off switch from the clientFeedback config, and is tinted
 * by that multiplier.
 */
package net.talroria;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.talroria.config.RPGResWeakConfig;
import net.talroria.config.RPGResWeakConfigManager;
import net.talroria.network.RPGClientNetworking;
import net.talroria.network.RPGHitmarkerClientState;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class TalroriaClient implements ClientModInitializer {

	private static final class_2960 PHYSICAL_TEXTURE =
			new class_2960(TalroRia.MOD_ID, "textures/gui/hitmarker/physical.png");
	private static final class_2960 ELEMENTAL_TEXTURE =
			new class_2960(TalroRia.MOD_ID, "textures/gui/hitmarker/elemental.png");

	@Override
	public void onInitializeClient() {
		// Registra receivers de rede (hitmarkers do servidor)
		RPGClientNetworking.registerReceivers();

		// tick client-side
		ClientTickEvents.END_CLIENT_TICK.register(client -> RPGHitmarkerClientState.tick());

		// Render HUD hitmarkers
		HudRenderCallback.EVENT.register((drawContext, tickDelta) -> renderHitmarker(drawContext));
	}

	private static void renderHitmarker(class_332 context) {
		class_310 client = class_310.method_1551();
		// Returns early, drawing nothing, when client.field_1724 is null or
		// client.field_1690.field_1842 is set.
		if (client.field_1724 == null || client.field_1690.field_1842) return;

		// Nothing is drawn unless the shared state reports visible; that state only changes
		// through the receivers and the per-tick update registered above.
		if (!RPGHitmarkerClientState.isVisible()) return;

		RPGResWeakConfig.ClientFeedback fb = RPGResWeakConfigManager.get().clientFeedback;
		if (fb == null) return;

		if (!fb.showPhysicalHitmarker && !fb.showElementalHitmarker) return;

		int screenWidth = client.method_22683().method_4486();
		int screenHeight = client.method_22683().method_4502();

		int size = 16;
		int textureSize = 16; // assumindo sprites 16x16 (ajusta se necessário)
		// Integer halves, so for example a 427x240 scaled window gives a centre of (213, 120).
		int centerX = screenWidth / 2;
		int centerY = screenHeight / 2;

		if (fb.showPhysicalHitmarker) {
			renderPhysicalHitmarker(context, centerX, centerY, size, textureSize, fb.colorblindMode);
		}
		if (fb.showElementalHitmarker) {
			renderElementalHitmarker(context, centerX, centerY, size, textureSize, fb.colorblindMode);
		}
	}

	private static void renderPhysicalHitmarker(class_332 context, int centerX, int centerY, int size, int textureSize, boolean colorblindMode) {
		// The physical sprite has no neutral-range skip, so a physical hit with a multiplier of
		// 1.0 still draws, untinted white.
		if (RPGHitmarkerClientState.getPhysicalId() == null) return;

		float mult = RPGHitmarkerClientState.getPhysicalMultiplier();

		int x = centerX - size / 2;
		int y = centerY - size / 2;

		drawColoredTexture(context, PHYSICAL_TEXTURE, x, y, size, textureSize, mult, colorblindMode);
	}

	private static void renderElementalHitmarker(class_332 context, int centerX, int centerY, int size, int textureSize, boolean colorblindMode) {
		class_2960 elementalId = RPGHitmarkerClientState.getElementalId();
		if (elementalId == null) return;

		float mult = RPGHitmarkerClientState.getElementalMultiplier();
		// Multipliers from 0.95 to 1.05 inclusive count as neutral and hide the elemental sprite,
		// the same range that drawColoredTexture leaves white.
		if (mult >= 0.95f && mult <= 1.05f) return;

		// offset para não sobrepor o físico
		int offsetX = 12;
		// With size 16 and offset 12, a centre of x=213 puts the physical sprite at 205 and the
		// elemental one at 217, so the two overlap by 4 pixels.
		int x = centerX - size / 2 + offsetX;
		int y = centerY - size / 2;

		drawColoredTexture(context, ELEMENTAL_TEXTURE, x, y, size, textureSize, mult, colorblindMode);
	}

	private static void drawColoredTexture(
			class_332 context,
			class_2960 texture,
			int x, int y,
			int size,
			int textureSize,
			float mult,
			boolean colorblindMode
	) {
		// cor final (RGB 0..1)
		float r = 1f, g = 1f, b = 1f;

		// mult > 1.05: verde (azul/ciano em modo daltónico); mult < 0.95: vermelho (laranja em modo daltónico)
		if (mult > 1.05f) {
			// For example, a multiplier of 1.2 gives green (0.35, 1, 0.35), or blue/cyan (0.25,
			// 0.65, 1) in colorblind mode.
			if (colorblindMode) {
				// azul/ciano
				r = 0.25f; g = 0.65f; b = 1.0f;
			} else {
				// verde
				r = 0.35f; g = 1.0f; b = 0.35f;
			}
		} else if (mult < 0.95f) {
			if (colorblindMode) {
				// laranja
				r = 1.0f; g = 0.60f; b = 0.15f;
			} else {
				// vermelho
				r = 1.0f; g = 0.25f; b = 0.25f;
			}
		}

		// The shader colour is global render state, so it tints every draw that follows until it
		// is changed.
		RenderSystem.setShaderColor(r, g, b, 1.0f);

		context.method_25290(texture, x, y, 0.0f, 0.0f, size, size, textureSize, textureSize);

		// Resets the colour to white so later HUD rendering is not tinted by this hitmarker.
		RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
	}
}
