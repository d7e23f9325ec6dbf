/*
 * Places the 64 by 64 screen block backed by UHDRGBScreenBlockEntity, rendered with
 * class_2464.field_11458. Where method_8608 is false, a ticker for the UHD_RGB_SCREEN type calls
 * the entity's tick, which drives its frame animation. Using the block on one of its four side
 * faces converts the hit point to a pixel, clamps it into the grid and cycles that pixel; the
 * entity then saves and syncs the change. Item use takes the same path.
 */
package dev.symerex.rgb.blocks;

import com.mojang.serialization.MapCodec;

import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;
import dev.symerex.rgb.init.ModBlockEntities;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public class UHDRGBScreenBlock extends class_2248 implements class_2343 {

    /**
     * Codec built by method_54094 from the settings constructor and returned by method_53969.
     */
    public static final MapCodec<UHDRGBScreenBlock> CODEC =
            method_54094(UHDRGBScreenBlock::new);

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    public UHDRGBScreenBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each placed block gets a fresh entity, starting with all pixels OFF and no frames.
        return new UHDRGBScreenBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                              class_2591<T> type) {
        // No ticker where method_8608 is true, matching the entity's own guard in tick.
        if (world.method_8608()) {
            return null;
        }
        if (type == ModBlockEntities.UHD_RGB_SCREEN) {
            return (tickerWorld, pos, tickerState, blockEntity) -> {
                // The instanceof check means a mismatched entity is skipped rather than cast.
                if (blockEntity instanceof UHDRGBScreenBlockEntity uhdScreen) {
                    uhdScreen.tick();
                }
            };
        }
        return null;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Where method_8608 is true it reports success without acting; the change arrives through
        // the entity's sync.
        if (world.method_8608()) {
            return class_1269.field_52422;
        }

        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof UHDRGBScreenBlockEntity uhdScreen) {
            class_243 hitVec = hit.method_17784();
            class_2338 blockPos = hit.method_17777();

            // Offsets of the hit inside the block, each normally from 0 to 1.
            double relX = hitVec.field_1352 - blockPos.method_10263();
            double relY = hitVec.field_1351 - blockPos.method_10264();
            double relZ = hitVec.field_1350 - blockPos.method_10260();

            int pixelX = 0;
            int pixelY = 0;

            // Each side face reads the horizontal axis along it, flipped where needed, and uses 1
            // - relY so row 0 is the top, matching frame row 0.
            switch (hit.method_17780()) {
                case field_11043:
                    // Example: relX 0.25 and relY 0.9 give pixelX (int)(0.75*64) = 48 and pixelY
                    // (int)(6.4) = 6.
                    pixelX = (int) ((1.0 - relX) * UHDRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * UHDRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11035:
                    pixelX = (int) (relX * UHDRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * UHDRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11039:
                    pixelX = (int) (relZ * UHDRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * UHDRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11034:
                    pixelX = (int) ((1.0 - relZ) * UHDRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * UHDRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                // Any other face is passed over and nothing changes.
                default:
                    return class_1269.field_5811;
            }

            // relX exactly 0 on field_11043 gives 64, which becomes 63; values that come out below
            // 0 become 0.
            pixelX = Math.max(0, Math.min(pixelX, UHDRGBScreenBlockEntity.SCREEN_WIDTH - 1));
            pixelY = Math.max(0, Math.min(pixelY, UHDRGBScreenBlockEntity.SCREEN_HEIGHT - 1));

            uhdScreen.cyclePixel(pixelX, pixelY);
            return class_1269.field_52422;
        }
        return class_1269.field_5811;
    }

    /**
     * Item use takes the same path, so a held item still cycles the pixel.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }
}
