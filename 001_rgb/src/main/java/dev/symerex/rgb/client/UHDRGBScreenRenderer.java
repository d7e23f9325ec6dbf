/*
 * Draws the larger pixel grid of a UHDRGBScreenBlockEntity on the four side faces of its block,
 * doing less work the farther the camera is. method_74331 records the camera's distance and unit
 * direction from the block center, along with a copy of every pixel. method_3569 then drops the
 * whole block beyond MAX_RENDER_DISTANCE, picks a step size with calculateLodStep, skips faces
 * that isFaceVisible rejects and queues one command per remaining face. renderScreenFace walks the
 * grid in step-sized blocks, asks sampleLodPixel for one color per block and emits one quad per
 * non-OFF block through RGBScreenRenderer's shared getPixelSprite and addVertex.
 */
package dev.symerex.rgb.client;

import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;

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

@Environment(EnvType.CLIENT)
public class UHDRGBScreenRenderer implements class_827<UHDRGBScreenBlockEntity, UHDRGBScreenRenderer.UHDRGBScreenRenderState> {

    /**
     * Holds one frame's pixels, indexed [x][y], plus the camera data that method_3569 uses to cull
     * faces and choose the detail level.
     */
    @Environment(EnvType.CLIENT)
    public static class UHDRGBScreenRenderState extends class_11954 {
        public RGBScreenBlockEntity.PixelColor[][] screen
                = new RGBScreenBlockEntity.PixelColor[UHDRGBScreenBlockEntity.SCREEN_WIDTH][UHDRGBScreenBlockEntity.SCREEN_HEIGHT];
        /**
         * Both start at zero, so an unfilled state counts as close: it gets step 1, and the zero
         * vector scores 0 against every face normal, which passes the visibility test.
         */
        public double distanceToCamera = 0;
        public class_243 cameraDirection = class_243.field_1353;

        public UHDRGBScreenRenderState() {
            for (int x = 0; x < UHDRGBScreenBlockEntity.SCREEN_WIDTH; x++) {
                for (int y = 0; y < UHDRGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
                    // Cells start OFF because sampleLodPixel calls ordinal() on every cell it
                    // counts, and a null cell would fail there.
                    screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
                }
            }
        }
    }

    /**
     * Same packed full-brightness light as in RGBScreenRenderer, written to every vertex.
     */
    private static final int FULL_BRIGHT_LIGHT = 0x00F000F0;

    private static final class_2960 BLOCKS_ATLAS_TEXTURE_ID = class_1059.field_5275;
    private static final class_1921 CUTOUT_LAYER = class_1921.method_23578(BLOCKS_ATLAS_TEXTURE_ID);

    private static final class_2350[] HORIZONTAL_FACES = {
            class_2350.field_11043,
            class_2350.field_11035,
            class_2350.field_11034,
            class_2350.field_11039
    };

    /**
     * Same 0.002 outward offset as in RGBScreenRenderer, which keeps the quads from sharing depth
     * with the block face.
     */
    private static final float FACE_EPSILON = 0.002f;

    // Distance thresholds for LOD
    private static final double LOD_FULL_DISTANCE = 16.0;    // Render all pixels within 16 blocks
    private static final double LOD_HALF_DISTANCE = 32.0;    // Render at half detail within 32 blocks
    private static final double LOD_QUARTER_DISTANCE = 64.0; // Render at quarter detail within 64 blocks
    /**
     * This cutoff is larger than LOD_QUARTER_DISTANCE, so distances above 64 and up to 96 still
     * render, at step 8.
     */
    private static final double MAX_RENDER_DISTANCE = 96.0;  // Don't render beyond this

    public UHDRGBScreenRenderer(class_5614.class_5615 context) {
    }

    @Override
    public UHDRGBScreenRenderState method_74335() {
        return new UHDRGBScreenRenderState();
    }

    @Override
    public void method_74331(UHDRGBScreenBlockEntity blockEntity, UHDRGBScreenRenderState state,
            float tickProgress, class_243 cameraPos, @Nullable class_11683.class_11792 crumblingOverlay) {
        // The inherited step fills the base state's fields before the camera data and pixels are
        // added.
        class_827.super.method_74331(blockEntity, state, tickProgress, cameraPos, crumblingOverlay);

        // Distance is measured from the block center, so a camera 20 blocks away gives a
        // distanceToCamera of 20 and, later, a lodStep of 2.
        class_243 blockCenter = class_243.method_24953(blockEntity.method_11016());
        state.distanceToCamera = cameraPos.method_1022(blockCenter);
        // The vector from the block center toward the camera is normalized, so the face test only
        // compares angles.
        state.cameraDirection = cameraPos.method_1020(blockCenter).method_1029();

        // Every pixel is copied even when the block later ends up culled or drawn coarsely,
        // because those decisions are made in method_3569.
        for (int x = 0; x < UHDRGBScreenBlockEntity.SCREEN_WIDTH; x++) {
            for (int y = 0; y < UHDRGBScreenBlockEntity.SCREEN_HEIGHT; y++) {
                state.screen[x][y] = blockEntity.getPixel(x, y);
            }
        }
    }

    @Override
    public void method_3569(UHDRGBScreenRenderState state, class_4587 poseStack,
            class_11659 orderedRenderCommandQueue, class_12075 cameraRenderState) {
        // Skip rendering if too far away.
        if (state.distanceToCamera > MAX_RENDER_DISTANCE) {
            return;
        }

        // Determine LOD level based on distance.
        int lodStep = calculateLodStep(state.distanceToCamera);

        // With the camera due north, cameraDirection is (0,0,-1). The north face scores 1, east
        // and west score 0 and pass the -0.1 cutoff, and south scores -1 and is skipped.
        for (class_2350 direction : HORIZONTAL_FACES) {
            // Backface culling: skip faces pointing away from camera.
            if (!isFaceVisible(direction, state.cameraDirection)) {
                continue;
            }

            // The lambda captures lodStep and the face, so each queued command draws one side at
            // the detail chosen for this frame.
            orderedRenderCommandQueue.method_73483(
                    poseStack,
                    CUTOUT_LAYER,
                    (pose, buffer) -> renderScreenFace(
                            state, pose, buffer, direction, state.field_62676, 0, lodStep
                    )
            );
        }
    }

    /**
     * Check if a face is visible from the camera direction.
     * A face is visible if the camera is on the outside (facing) side of it.
     */
    private boolean isFaceVisible(class_2350 direction, class_243 cameraDirection) {
        // Get the face's outward normal.
        class_243 faceNormal = class_243.method_24954(direction.method_62675());

        // Face is visible if camera is on the outside of the face.
        return cameraDirection.method_1026(faceNormal) > -0.1;
    }

    /**
     * Calculate the LOD step size based on distance from camera.
     * Returns 1 for full detail, 2 for half detail, 4 for quarter detail, 8 beyond that.
     */
    private int calculateLodStep(double distance) {
        // Each bound is inclusive: exactly 16 gives 1, 16.5 gives 2, exactly 64 gives 4, and
        // anything above 64 gives 8.
        if (distance <= LOD_FULL_DISTANCE) {
            return 1;
        } else if (distance <= LOD_HALF_DISTANCE) {
            return 2;
        } else if (distance <= LOD_QUARTER_DISTANCE) {
            return 4;
        } else {
            return 8;
        }
    }

    private void renderScreenFace(
            UHDRGBScreenRenderState renderState,
            class_4587.class_4665 pose,
            class_4588 buffer,
            class_2350 direction,
            int packedLight,
            int packedOverlay,
            int lodStep
    ) {
        // x0 or z0 fixes the face plane and nx or nz gives its outward normal, set the same way as
        // in RGBScreenRenderer.
        float x0 = 0.0f, z0 = 0.0f;
        float nx = 0.0f, ny = 0.0f, nz = 0.0f;
        float pixelSize = (float) lodStep / UHDRGBScreenBlockEntity.SCREEN_WIDTH;

        switch (direction) {
            case field_11043 -> {
                z0 = -FACE_EPSILON;
                nz = -1.0f;
            }
            case field_11035 -> {
                z0 = 1.0f + FACE_EPSILON;
                nz = 1.0f;
            }
            case field_11039 -> {
                x0 = -FACE_EPSILON;
                nx = -1.0f;
            }
            case field_11034 -> {
                x0 = 1.0f + FACE_EPSILON;
                nx = 1.0f;
            }
            default -> {
            }
        }

        // Both loops advance by lodStep, so each iteration covers one lodStep by lodStep block;
        // with step 4, the block origins are 0, 4, 8 and so on.
        for (int px = 0; px < UHDRGBScreenBlockEntity.SCREEN_WIDTH; px += lodStep) {
            for (int py = 0; py < UHDRGBScreenBlockEntity.SCREEN_HEIGHT; py += lodStep) {
                // Get the dominant color for this LOD block.
                RGBScreenBlockEntity.PixelColor color = sampleLodPixel(
                        renderState.screen, px, py, lodStep
                );

                // OFF also comes back when no color is dominant enough, so sparse blocks disappear
                // at a distance instead of drawing a speck.
                if (color == RGBScreenBlockEntity.PixelColor.OFF) {
                    continue;
                }

                class_1058 sprite = RGBScreenRenderer.getPixelSprite(color);

                // Each quad spans a whole block, lodStep pixels wide, and width and height are
                // divided separately so both axes map to 0..1. With step 4 and a width of 64, px =
                // 8 gives u0 = 0.125 and u1 = 0.1875.
                float u0 = (float) px / UHDRGBScreenBlockEntity.SCREEN_WIDTH;
                float u1 = (float) (px + lodStep) / UHDRGBScreenBlockEntity.SCREEN_WIDTH;
                float v0 = (float) py / UHDRGBScreenBlockEntity.SCREEN_HEIGHT;
                float v1 = (float) (py + lodStep) / UHDRGBScreenBlockEntity.SCREEN_HEIGHT;

                float texU0 = sprite.method_4594();
                float texV0 = sprite.method_4593();
                float texU1 = sprite.method_4577();
                float texV1 = sprite.method_4575();

                // Corner order and mirroring match RGBScreenRenderer face by face, so column 0
                // sits on the viewer's left and row 0 at the top, and the vertex color is plain
                // white.
                switch (direction) {
                    case field_11043 -> {
                        RGBScreenRenderer.addVertex(buffer, pose, 1.0f - u0, 1.0f - v0, z0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, 1.0f - u0, 1.0f - v1, z0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, 1.0f - u1, 1.0f - v1, z0, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, 1.0f - u1, 1.0f - v0, z0, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                    }
                    case field_11035 -> {
                        RGBScreenRenderer.addVertex(buffer, pose, u0, 1.0f - v0, z0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, u0, 1.0f - v1, z0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, u1, 1.0f - v1, z0, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, u1, 1.0f - v0, z0, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                    }
                    case field_11039 -> {
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v0, u0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v1, u0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v1, u1, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v0, u1, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                    }
                    case field_11034 -> {
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v0, 1.0f - u0, texU0, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v1, 1.0f - u0, texU0, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v1, 1.0f - u1, texU1, texV1, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                        RGBScreenRenderer.addVertex(buffer, pose, x0, 1.0f - v0, 1.0f - u1, texU1, texV0, nx, ny, nz, FULL_BRIGHT_LIGHT, packedOverlay, 255, 255, 255);
                    }
                    default -> {
                    }
                }
            }
        }
    }

    /**
     * Sample an LOD block and return the most frequent non-OFF color.
     * Falls back to OFF when no color covers at least a quarter of the block.
     */
    private RGBScreenBlockEntity.PixelColor sampleLodPixel(
            RGBScreenBlockEntity.PixelColor[][] screen,
            int startX, int startY, int lodStep
    ) {
        // At step 1 no sampling is needed, and the single pixel is returned as it is, OFF
        // included.
        if (lodStep == 1) {
            return screen[startX][startY];
        }

        // Count colors in the LOD block.
        int[] colorCounts = new int[8];
        // Bounds are clamped to the grid, so a block that hangs past the last row or column counts
        // only the pixels that exist.
        int maxX = Math.min(startX + lodStep, UHDRGBScreenBlockEntity.SCREEN_WIDTH);
        int maxY = Math.min(startY + lodStep, UHDRGBScreenBlockEntity.SCREEN_HEIGHT);

        for (int x = startX; x < maxX; x++) {
            for (int y = startY; y < maxY; y++) {
                // Counts are indexed by ordinal, so this relies on PixelColor having no more than
                // eight values.
                colorCounts[screen[x][y].ordinal()]++;
            }
        }

        // Find dominant color (excluding OFF).
        int maxCount = 0;
        RGBScreenBlockEntity.PixelColor dominant = RGBScreenBlockEntity.PixelColor.OFF;

        // Starting at index 1 leaves index 0 out of the search, and the strict > keeps the lowest
        // ordinal when two colors tie.
        for (int i = 1; i < colorCounts.length; i++) {
            if (colorCounts[i] > maxCount) {
                maxCount = colorCounts[i];
                dominant = RGBScreenBlockEntity.PixelColor.values()[i];
            }
        }

        // If no color present, return OFF.
        if (maxCount == 0) {
            return RGBScreenBlockEntity.PixelColor.OFF;
        }

        // If the dominant color covers too little of the block, return OFF.
        int totalPixels = (maxX - startX) * (maxY - startY);
        // Integer division sets the bar. A 4 by 4 block has 16 pixels, so a color needs at least 4
        // of them and returns OFF with only 3. A 2 by 2 block has a threshold of 1, so any single
        // lit pixel passes.
        if (maxCount < totalPixels / 4) { // Less than 25% coverage
            return RGBScreenBlockEntity.PixelColor.OFF;
        }

        return dominant;
    }
}
