/*
 * Draws a grid of colored pixels on the four side faces of a block, as one textured quad per lit
 * pixel. The update method copies every pixel of the block entity into a
 * HighResRGBScreenRenderState, so drawing reads only that copy. The submit method then queues one
 * deferred draw per side face. Each draw runs renderScreenFace, which picks that face's plane and
 * normal and emits four vertices for each non-OFF pixel through RGBScreenRenderer's sprite lookup
 * and vertex writer.
 */
package dev.symerex.rgb.client;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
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
 * Renderer for high-res RGB screens (16x16). Draws one sprite quad per lit pixel.
 */
@Environment(EnvType.CLIENT)
public class HighResRGBScreenRenderer implements class_827<HighResRGBScreenBlockEntity, HighResRGBScreenRenderer.HighResRGBScreenRenderState> {
	/**
	 * Packed light value passed to every vertex, so lit pixels are drawn at full brightness
	 * whatever the light around the block.
	 */
	private static final int FULL_BRIGHT_LIGHT = 0xF000F0;
	private static final class_2960 BLOCKS_ATLAS_TEXTURE_ID = class_1059.field_5275;
	/**
	 * Cutout render layer over the block atlas texture; every quad this renderer emits is queued
	 * on it.
	 */
	private static final class_1921 CUTOUT_LAYER = class_1921.method_23578(BLOCKS_ATLAS_TEXTURE_ID);
	/**
	 * Only these four sides get quads; the top and bottom of the block are never drawn.
	 */
	private static final class_2350[] HORIZONTAL_FACES = { class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039 };
	/**
	 * Pushes each face plane just outside the unit block, to -0.002 or 1.002, so the quads do not
	 * lie exactly on the block's own surface and flicker against it.
	 */
	private static final float FACE_EPSILON = 0.002f;

	@Environment(EnvType.CLIENT)
	public static class HighResRGBScreenRenderState extends class_11954 {
		/**
		 * Indexed [x][y] with the block entity's width and height constants; the copy loop and the
		 * draw loop both walk these same bounds.
		 */
		public RGBScreenBlockEntity.PixelColor[][] screen = new RGBScreenBlockEntity.PixelColor[HighResRGBScreenBlockEntity.SCREEN_WIDTH][HighResRGBScreenBlockEntity.SCREEN_HEIGHT];
		
		/**
		 * Fills every cell with OFF so that a state drawn before its first update shows nothing
		 * and holds no null entries.
		 */
		public HighResRGBScreenRenderState() {
			for (int x = 0; x < HighResRGBScreenBlockEntity.SCREEN_WIDTH; x++) {
				for (int y = 0; y < HighResRGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
					screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
				}
			}
		}
	}

	public HighResRGBScreenRenderer(class_5614.class_5615 context) {
	}

	@Override
	public HighResRGBScreenRenderState method_74335() {
		return new HighResRGBScreenRenderState();
	}

	@Override
	public void method_74331(HighResRGBScreenBlockEntity blockEntity, HighResRGBScreenRenderState state, float tickProgress, class_243 cameraPos, @Nullable class_11683.class_11792 crumblingOverlay) {
		// The interface's default fill runs first; the loop below then overwrites the whole grid,
		// so no pixel from an earlier frame survives.
		class_827.super.method_74331(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);
		for (int x = 0; x < HighResRGBScreenBlockEntity.SCREEN_WIDTH; x++) {
			for (int y = 0; y < HighResRGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
				state.screen[x][y] = blockEntity.getPixel(x, y);
			}
		}
	}

	@Override
	public void method_3569(HighResRGBScreenRenderState state, class_4587 matrices, class_11659 queue, class_12075 cameraState) {
		for (class_2350 direction : HORIZONTAL_FACES) {
			// Each lambda closes over the state and its own direction and runs later; all four are
			// queued even when every pixel is OFF, in which case they emit no vertices.
			queue.method_73483(matrices, CUTOUT_LAYER, (matrixEntry, vertexConsumer) ->
				renderScreenFace(state, matrixEntry, vertexConsumer, direction, state.field_62676, 0));
		}
	}

	/**
	 * Emits one quad per lit pixel on a single face; faces not in the switch get no vertices
	 * because the second switch has no matching case either.
	 */
	private void renderScreenFace(HighResRGBScreenRenderState renderState, class_4587.class_4665 matrixEntry, class_4588 vertexConsumer, class_2350 face, int baseLight, int combinedOverlay) {
		float offsetX = 0.0f;
		float offsetZ = 0.0f;
		float normalX = 0.0f;
		float normalY = 0.0f;
		float normalZ = 0.0f;
		// Tile size comes from the width alone and is used for rows too, so the grid fills the
		// face only when width equals height; with a width of 16 it is 0.0625.
		float tileSize = 1.0f / HighResRGBScreenBlockEntity.SCREEN_WIDTH;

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

		// Render each pixel as a smaller quad
		for (int x = 0; x < HighResRGBScreenBlockEntity.SCREEN_WIDTH; x++) {
			for (int y = 0; y < HighResRGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
				RGBScreenBlockEntity.PixelColor pixelColor = renderState.screen[x][y];
				// OFF pixels are skipped entirely, leaving the block's own face visible through
				// the gap.
				if (pixelColor == RGBScreenBlockEntity.PixelColor.OFF) {
					continue;
				}

				// Get the sprite for this pixel color
				class_1058 sprite = RGBScreenRenderer.getPixelSprite(pixelColor);

				// Quad bounds for this pixel on the face
				float pixelX1 = x * tileSize;
				float pixelX2 = (x + 1) * tileSize;
				float pixelY1 = y * tileSize;
				float pixelY2 = (y + 1) * tileSize;

				// Whole sprite is mapped onto each pixel quad
				float u1 = sprite.method_4594();
				float v1 = sprite.method_4593();
				float u2 = sprite.method_4577();
				float v2 = sprite.method_4575();

				// Render a small quad for this pixel
				int r = 255, g = 255, b = 255; // Full brightness for texture colors

				// On every face, column 0 lands on the viewer's left and row 0 at the top, because
				// Y is 1 - pixelY and the horizontal axis is mirrored where needed. Corners go
				// top-left, bottom-left, bottom-right, top-right, which is counterclockwise as
				// seen from outside.
				switch (face) {
					case field_11043 -> {
						// Viewed from the north, +X is on the viewer's left, so X runs 1 - pixelX
						// and column 0 sits at X near 1.
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f - pixelX1, 1.0f - pixelY1, offsetZ, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f - pixelX1, 1.0f - pixelY2, offsetZ, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f - pixelX2, 1.0f - pixelY2, offsetZ, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, 1.0f - pixelX2, 1.0f - pixelY1, offsetZ, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
					}
					case field_11035 -> {
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, pixelX1, 1.0f - pixelY1, offsetZ, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, pixelX1, 1.0f - pixelY2, offsetZ, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, pixelX2, 1.0f - pixelY2, offsetZ, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, pixelX2, 1.0f - pixelY1, offsetZ, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
					}
					case field_11039 -> {
						// West face uses the pixel column as Z directly: seen from the west, Z=0
						// is on the viewer's left.
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY1, pixelX1, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY2, pixelX1, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY2, pixelX2, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY1, pixelX2, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
					}
					case field_11034 -> {
						// East face mirrors Z so that column 0, at Z near 1, is still on the
						// viewer's left.
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY1, 1.0f - pixelX1, u1, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY2, 1.0f - pixelX1, u1, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY2, 1.0f - pixelX2, u2, v2, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
						RGBScreenRenderer.addVertex(vertexConsumer, matrixEntry, offsetX, 1.0f - pixelY1, 1.0f - pixelX2, u2, v1, normalX, normalY, normalZ, FULL_BRIGHT_LIGHT, combinedOverlay, r, g, b);
					}
					default -> {
					}
				}
			}
		}
	}

}
