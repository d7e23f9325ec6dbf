/*
 * Sets up the client side by registering a renderer factory for each of the four screen block
 * entity types. It then starts the Distant Horizons integration. Only when that integration
 * reports it is available does it install a client update callback on each screen block entity
 * class.
 */
package dev.symerex.rgb.client;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;
import dev.symerex.rgb.client.compat.DistantHorizonsCompat;
import dev.symerex.rgb.init.ModBlockEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5616;

@Environment(EnvType.CLIENT)
public class RGBScreenModClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Each factory is a constructor reference taking the renderer context; the shown renderers
		// ignore that context.
		class_5616.method_32144(ModBlockEntities.RGB_SCREEN, RGBScreenRenderer::new);
		class_5616.method_32144(ModBlockEntities.HIGH_RES_RGB_SCREEN, HighResRGBScreenRenderer::new);
		class_5616.method_32144(ModBlockEntities.RGB_1PX, RGB1pxRenderer::new);
		class_5616.method_32144(ModBlockEntities.UHD_RGB_SCREEN, UHDRGBScreenRenderer::new);
		
		// Set up Distant Horizons integration
		DistantHorizonsCompat.initialize();
		if (DistantHorizonsCompat.isAvailable()) {
			RGBScreenBlockEntity.setClientUpdateCallback(DistantHorizonsCompat::updateRGBScreen);
			HighResRGBScreenBlockEntity.setClientUpdateCallback(DistantHorizonsCompat::updateHighResRGBScreen);
			RGB1pxBlockEntity.setClientUpdateCallback(DistantHorizonsCompat::updateRGB1px);
			UHDRGBScreenBlockEntity.setClientUpdateCallback(DistantHorizonsCompat::updateUHDRGBScreen);
		}
	}
}
