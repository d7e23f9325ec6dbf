/*
 * Draws the pixel grid of an RGBScreenBlockEntity as small textured quads on the four side faces
 * of its block. Each frame, method_74335 supplies an RGBScreenRenderState and method_74331 copies
 * every pixel from the block entity into it. Then method_3569 queues one draw command per
 * horizontal face, and each command's callback runs renderScreenFace. renderScreenFace skips OFF
 * pixels and emits a four-vertex quad for each lit pixel, textured with the whole sprite for that
 * color. Sprites come from the static PIXEL_SPRITES cache, which initSprites fills up front or
 * getPixelSprite fills lazily; UHDRGBScreenRenderer also calls addVertex and getPixelSprite.
 */
package dev.symerex.rgb.client;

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
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5614;
import net.minecraft.class_827;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class RGBScreenRenderer implements class_827<RGBScreenBlockEntity, RGBScreenRenderer.RGBScreenRenderState> {

    /**
     * Holds the screen for one frame, indexed [x][y], so drawing reads the copy made in
     * method_74331 and not the block entity itself.
     */
    @Environment(EnvType.CLIENT)
    public static class RGBScreenRenderState extends class_11954 {
        public RGBScreenBlockEntity.PixelColor[][] screen
                = new RGBScreenBlockEntity.PixelColor[RGBScreenBlockEntity.SCREEN_WIDTH][RGBScreenBlockEntity.SCREEN_HEIGHT];

        /**
         * Every cell starts as OFF, so a state that has not been filled yet draws nothing and
         * never holds null.
         */
        public RGBScreenRenderState() {
            for (int x = 0; x < RGBScreenBlockEntity.SCREEN_WIDTH; x++) {
                for (int y = 0; y < RGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
                    screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
                }
            }
        }
    }

    /**
     * Packed light written to every screen vertex, so the pixels show at full brightness whatever
     * the light around the block.
     */
    private static final int FULL_BRIGHT_LIGHT = 0x00F000F0;

    /**
     * Sprite cache indexed by PixelColor ordinal; a null slot means that color has not been looked
     * up yet.
     */
    private static final class_1058[] PIXEL_SPRITES = new class_1058[RGBScreenBlockEntity.PixelColor.values().length];

    /**
     * Key for fetching the block atlas through the client instance in initSprites and
     * getPixelSprite; BLOCKS_ATLAS_TEXTURE_ID below builds the cutout render layer that samples
     * that atlas.
     */
    private static final class_2960 BLOCKS_ATLAS_ID = class_2960.method_60655("minecraft", "blocks");
    private static final class_2960 BLOCKS_ATLAS_TEXTURE_ID = class_1059.field_5275;
    private static final class_1921 CUTOUT_LAYER = class_1921.method_23578(BLOCKS_ATLAS_TEXTURE_ID);

    /**
     * Only these faces get a screen; the top and bottom of the block are never drawn on.
     */
    private static final class_2350[] HORIZONTAL_FACES = {
            class_2350.field_11043,
            class_2350.field_11035,
            class_2350.field_11034,
            class_2350.field_11039
    };

    /**
     * Moves each quad 0.002 outside the block's own face so the two surfaces do not sit at the
     * same depth and flicker against each other.
     */
    private static final float FACE_EPSILON = 0.002f;

    public RGBScreenRenderer(class_5614.class_5615 context) {
    }

    @Override
    public RGBScreenRenderState method_74335() {
        return new RGBScreenRenderState();
    }

    @Override
    public void method_74331(RGBScreenBlockEntity blockEntity, RGBScreenRenderState state,
            float tickProgress, class_243 cameraPos, @Nullable class_11683.class_11792 crumblingOverlay) {
        // The inherited step fills the base state's fields before this method adds the pixel copy.
        class_827.super.method_74331(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);

        // The copy fits because the state's array was built with the same SCREEN_WIDTH and
        // SCREEN_HEIGHT constants.
        for (int x = 0; x < RGBScreenBlockEntity.SCREEN_WIDTH; x++) {
            for (int y = 0; y < RGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
                state.screen[x][y] = blockEntity.getPixel(x, y);
            }
        }
    }

    @Override
    public void method_3569(RGBScreenRenderState state, class_4587 poseStack,
            class_11659 orderedRenderCommandQueue, class_12075 cameraRenderState) {
        // All four faces are always queued, and the lambda captures the face so each command draws
        // only that side.
        for (class_2350 direction : HORIZONTAL_FACES) {
            orderedRenderCommandQueue.method_73483(
                    poseStack,
                    CUTOUT_LAYER,
                    (pose, buffer) -> renderScreenFace(
                            state,
                            pose,
                            buffer,
                            direction,
                            state.field_62676,
                            0
                    )
            );
        }
    }

    private void renderScreenFace(
            RGBScreenRenderState renderState,
            class_4587.class_4665 pose,
            class_4588 buffer,
            class_2350 direction,
            int packedLight,
            int packedOverlay
    ) {
        // x0 or z0 holds the fixed coordinate of the face plane, and nx or nz holds its outward
        // normal. Only the pair that matches the face is set; the other pair stays 0.
        float x0 = 0.0f, z0 = 0.0f;
        float nx = 0.0f, ny = 0.0f, nz = 0.0f;
        // Size of one screen pixel in block units, used for both u and v; with a width of 16, each
        // pixel would span 0.0625.
        float pixelSize = 1.0f / RGBScreenBlockEntity.SCREEN_WIDTH;

        switch (direction) {
            case field_11043 -> { // North face.
                z0 = -FACE_EPSILON;
                nz = -1.0f;
            }
            case field_11035 -> { // South face.
                z0 = 1.0f + FACE_EPSILON;
                nz = 1.0f;
            }
            case field_11039 -> { // West face.
                x0 = -FACE_EPSILON;
                nx = -1.0f;
            }
            case field_11034 -> { // East face.
                x0 = 1.0f + FACE_EPSILON;
                nx = 1.0f;
            }
            default -> {
            }
        }

        for (int px = 0; px < RGBScreenBlockEntity.SCREEN_WIDTH; px++) {
            for (int py = 0; py < RGBScreenBlockEntity.SCREEN_HEIGHT; py++) {
                RGBScreenBlockEntity.PixelColor color = renderState.screen[px][py];
                // OFF pixels emit no geometry at all, so the block's own texture shows through at
                // those spots.
                if (color == RGBScreenBlockEntity.PixelColor.OFF) {
                    continue;
                }

                class_1058 sprite = getPixelSprite(color);

                // u runs across the face and v runs down it, both in 0..1; for px = 2 and a
                // pixelSize of 0.0625, u0 = 0.125 and u1 = 0.1875.
                float u0 = px * pixelSize, u1 = (px + 1) * pixelSize;
                float v0 = py * pixelSize, v1 = (py + 1) * pixelSize;

                // Each quad maps the full sprite, so one screen pixel shows the entire texture for
                // its color.
                float texU0 = sprite.method_4594();
                float texV0 = sprite.method_4593();
                float texU1 = sprite.method_4577();
                float texV1 = sprite.method_4575();

                // A white vertex color leaves the sprite's own colors untinted.
                int r = 0xFF, g = 0xFF, b = 0xFF;

                switch (direction) {
                    // Seen from outside, every face puts column 0 on the viewer's left and row 0
                    // at the top. Here x = 1 - u, because a viewer north of the block looking
                    // south has +x on their left, and y = 1 - v puts v = 0 at the top edge.
                    case field_11043 -> { // North face.
                        addVertex(buffer, pose, 1.0f - u0, 1.0f - v0, z0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, 1.0f - u0, 1.0f - v1, z0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, 1.0f - u1, 1.0f - v1, z0, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, 1.0f - u1, 1.0f - v0, z0, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                    }
                    // Seen from the south, west (x = 0) is on the viewer's left, so x = u needs no
                    // mirroring.
                    case field_11035 -> { // South face.
                        addVertex(buffer, pose, u0, 1.0f - v0, z0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, u0, 1.0f - v1, z0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, u1, 1.0f - v1, z0, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, u1, 1.0f - v0, z0, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                    }
                    // Seen from the west, north (z = 0) is on the viewer's left, so z = u, while x
                    // is pinned to the face plane at x0.
                    case field_11039 -> { // West face.
                        addVertex(buffer, pose, x0, 1.0f - v0, u0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, x0, 1.0f - v1, u0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, x0, 1.0f - v1, u1, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, x0, 1.0f - v0, u1, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                    }
                    // Seen from the east, south (z = 1) is on the viewer's left, so z = 1 - u
                    // reverses the column order.
                    case field_11034 -> { // East face.
                        addVertex(buffer, pose, x0, 1.0f - v0, 1.0f - u0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, x0, 1.0f - v1, 1.0f - u0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, x0, 1.0f - v1, 1.0f - u1, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                        addVertex(buffer, pose, x0, 1.0f - v0, 1.0f - u1, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, r, g, b);
                    }
                    default -> {
                    }
                }
            }
        }
    }

    /**
     * Shared by all four screen renderers; this writes one vertex with full alpha.
     */
    public static void addVertex(class_4588 buffer, class_4587.class_4665 pose, float x, float y, float z,
            float u, float v, float nx, float ny, float nz, int light, int packedOverlay, int r, int g, int b) {
        // Attributes are chained in the order position, color, texture, overlay, light, normal,
        // and callers pass r, g and b in the range 0..255.
        buffer.method_56824(pose, x, y, z)
                .method_1336(r, g, b, 255)
                .method_22913(u, v)
                .method_22922(packedOverlay)
                .method_60803(light)
                .method_22914(nx, ny, nz);
    }

    /**
     * Fills every PIXEL_SPRITES slot in one pass so that later getPixelSprite calls hit the cache;
     * each sprite id has the form rgbscreen:block/ followed by the color's texture name.
     */
    public static void initSprites() {
        class_310 minecraft = class_310.method_1551();
        class_1059 blocksAtlas = minecraft.method_72703().method_73025(BLOCKS_ATLAS_ID);

        for (RGBScreenBlockEntity.PixelColor color : RGBScreenBlockEntity.PixelColor.values()) {
            class_2960 spriteId = class_2960.method_60655("rgbscreen", "block/" + color.getTextureName());

            class_1058 sprite = blocksAtlas.method_4608(spriteId);
            PIXEL_SPRITES[color.ordinal()] = sprite;
        }
    }

    public static class_1058 getPixelSprite(RGBScreenBlockEntity.PixelColor color) {
        // A null color is treated as OFF, so it gets OFF's sprite instead of failing on ordinal().
        if (color == null) {
            color = RGBScreenBlockEntity.PixelColor.OFF;
        }

        int index = color.ordinal();
        class_1058 cachedSprite = PIXEL_SPRITES[index];

        // On a miss, the code below builds the same id that initSprites uses and stores the
        // result, so a color whose sprite was found is not looked up again.
        if (cachedSprite != null) {
            return cachedSprite;
        }

        class_2960 spriteId = class_2960.method_60655("rgbscreen", "block/" + color.getTextureName());

        class_310 minecraft = class_310.method_1551();
        class_1059 blocksAtlas = minecraft.method_72703().method_73025(BLOCKS_ATLAS_ID);
        class_1058 sprite = blocksAtlas.method_4608(spriteId);
        PIXEL_SPRITES[index] = sprite;

        return sprite;
    }

}
