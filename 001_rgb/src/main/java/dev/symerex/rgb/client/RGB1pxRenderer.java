/*
 * Draws a block whose whole display is a single colored pixel, shown as one full-size textured
 * quad on each of the four side faces. The update method copies pixel (0,0) of the block entity
 * into an RGB1pxRenderState. The submit method returns without queuing anything when that pixel is
 * OFF. Otherwise it queues one draw per side face, and each draw sets the face plane and emits a
 * quad through RGBScreenRenderer's sprite lookup and vertex writer.
 */
package dev.symerex.rgb.client;

import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_11659;
import net.minecraft.class_11683;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.jetbrains.annotations.Nullable;

/**
 * Renderer for 1-pixel RGB display. Renders a single pixel on the screen.
 */
@Environment(EnvType.CLIENT)
public class RGB1pxRenderer implements class_827<RGB1pxBlockEntity, RGB1pxRenderer.RGB1pxRenderState> {
	private static final int FULL_BRIGHT_LIGHT = 0xF000F0;
	private static final class_2960 BLOCKS_ATLAS_TEXTURE_ID = class_1059.field_5275;
	private static final class_1921 CUTOUT_LAYER = class_1921.method_23578(BLOCKS_ATLAS_TEXTURE_ID);
	/**
	 * Only these four sides are drawn; top and bottom never get a quad.
	 */
	private static final class_2350[] HORIZONTAL_FACES = { class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039 };
	/**
	 * Moves each face to -0.002 or 1.002 so the quad sits just outside the block's surface rather
	 * than on it.
	 */
	private static final float FACE_EPSILON = 0.002f;

	@Environment(EnvType.CLIENT)
	public static class RGB1pxRenderState extends class_11954 {
		/**
		 * Starts as OFF, so a state drawn before its first update queues nothing.
		 */
		public RGBScreenBlockEntity.PixelColor pixel = RGBScreenBlockEntity.PixelColor.OFF;
	}

	public RGB1pxRenderer(class_5614.class_5615 context) {
	}

	@Override
	public RGB1pxRenderState method_74335() {
		return new RGB1pxRenderState();
	}

	@Override
	public void method_74331(RGB1pxBlockEntity blockEntity, RGB1pxRenderState state, float tickProgress, class_243 cameraPos, @Nullable class_11683.class_11792 crumblingOverlay) {
		class_827.super.method_74331(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);
		// Only cell (0,0) is read; the block entity is treated as having a single pixel.
		state.pixel = blockEntity.getPixel(0, 0);
	}

	@Override
	public void method_3569(RGB1pxRenderState state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
		// Unlike the grid renderers, an OFF pixel stops the method here, so no face draws are
		// queued at all.
		if (state.pixel == RGBScreenBlockEntity.PixelColor.OFF) {
			return; // Don't render anything for OFF
		}

		for (class_2350 direction : HORIZONTAL_FACES) {
			// Each lambda captures the state and its own direction and runs after this method
			// returns.
			queue.method_73483(matrices, CUTOUT_LAYER, (matrixEntry, vertexConsumer) ->
				renderScreenFace(state, matrixEntry, vertexConsumer, direction, state.field_62676, 0));
		}
	}

	/**
	 * Emits exactly one quad covering the whole 0..1 face for the given side; other directions
	 * fall to the empty default cases and emit nothing.
	 */
	private void renderScreenFace(RGB1pxRenderState renderState, class_4587.class_4665 matrixEntry, class_4588 vertexConsumer, class_2350 face, int baseLight, int combinedOverlay) {
		float offsetX = 0.0f;
		float offsetZ = 0.0f;
		float normalX = 0.0f;
		float normalY = 0.0f;
		float normalZ = 0.0f;

		// Faces: field_11043 north, field_11035 south, field_11039 west, field_11034 east
		switch (face) {
			case field_11043 -> {
				offsetZ = -FACE_EPSILON;
				normalZ = -1.0f;
			}
			case field_11035 -> {
				offsetZ = 1.0f + FACE_EPSILON;
				normalZ = 1.0f;
			}
			case field_11039 -> {
				offsetX = -FACE_EPSILON;
				normalX = -1.0f;
			}
			case field_11034 -> {
				offsetX = 1.0f + FACE_EPSILON;
				normalX = 1.0f;
			}
			default -> {
			}
		}

		// Get the sprite for the pixel color
		class_1058 sprite = RGBScreenRenderer.getPixelSprite(renderState.pixel);
		float u1 = sprite.method_4594();
		float v1 = sprite.method_4593();
		float u2 = sprite.method_4577();
		float v2 = sprite.method_4575();

		// Render a full-size quad for the single pixel
		int r = 255, g = 255, b = 255; // Full brightness for texture colors

		// Corners go top-left, bottom-left, bottom-right, top-right as seen from outside, so the
		// sprite's u1 edge is on the viewer's left on every face.
		switch (face) {
			case field_11043 -> {
				// Seen from the north, +X is on the viewer's left, so this face starts at X=1.
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f, 1.0f, offsetZ, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f, 0.0f, offsetZ, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 0.0f, 0.0f, offsetZ, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 0.0f, 1.0f, offsetZ, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
			}
			case field_11035 -> {
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 0.0f, 1.0f, offsetZ, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 0.0f, 0.0f, offsetZ, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f, 0.0f, offsetZ, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f, 1.0f, offsetZ, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
			}
			case field_11039 -> {
				// Seen from the west, Z=0 is on the viewer's left, so the quad runs from Z=0 to
				// Z=1.
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f, 0.0f, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 0.0f, 0.0f, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 0.0f, 1.0f, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f, 1.0f, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
			}
			case field_11034 -> {
				// Seen from the east, Z=1 is on the viewer's left, so the quad runs from Z=1 to
				// Z=0.
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f, 1.0f, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 0.0f, 1.0f, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 0.0f, 0.0f, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
				RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f, 0.0f, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
			}
			default -> {
			}
		}
	}

}
