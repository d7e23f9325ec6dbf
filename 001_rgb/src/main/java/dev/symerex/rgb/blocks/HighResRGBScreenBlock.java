/*
 * Places a screen block whose entity is HighResRGBScreenBlockEntity, rendered with
 * class_2464.field_11458. A ticker is attached only where method_8608 is false and only for the
 * HIGH_RES_RGB_SCREEN type, and it drives the entity's tick. Using the block on one of its four
 * side faces turns the hit point into a pixel column and row, scaled by the entity's SCREEN_WIDTH
 * and SCREEN_HEIGHT, and cycles that pixel. Using it with an item behaves the same way.
 */
package dev.symerex.rgb.blocks;

import com.mojang.serialization.MapCodec;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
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

public class HighResRGBScreenBlock extends class_2248 implements class_2343 {

    /**
     * method_54094 builds the codec from the settings-only constructor, and method_53969 returns
     * it.
     */
    public static final MapCodec<HighResRGBScreenBlock> CODEC =
            method_54094(HighResRGBScreenBlock::new);

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    public HighResRGBScreenBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HighResRGBScreenBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state,
                                                              class_2591<T> type) {
        // No ticker where method_8608 is true, so animation runs on one side only.
        if (world.method_8608()) {
            return null;
        }
        // The unchecked cast inside the lambda relies on the type match having picked the right
        // entity class.
        return type == ModBlockEntities.HIGH_RES_RGB_SCREEN
                ? (class_5558<T>) (tickerWorld, pos, tickerState, blockEntity) -> ((HighResRGBScreenBlockEntity) blockEntity).tick()
                : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Where method_8608 is true it reports success without acting; the pixel change happens on
        // the other side and arrives by sync.
        if (world.method_8608()) {
            return class_1269.field_52422;
        }

        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof HighResRGBScreenBlockEntity rgbScreen) {
            class_243 hitVec = hit.method_17784();
            class_2338 blockPos = hit.method_17777();

            // Offsets of the hit point inside the block, each normally from 0 to 1.
            double relX = hitVec.field_1352 - blockPos.method_10263();
            double relY = hitVec.field_1351 - blockPos.method_10264();
            double relZ = hitVec.field_1350 - blockPos.method_10260();

            int pixelX = 0;
            int pixelY = 0;

            // Each side face takes the horizontal axis along it, flipped where needed, and inverts
            // Y so row 0 is the top edge. On field_11035 a hit at relX 0.5 gives column
            // SCREEN_WIDTH / 2.
            switch (hit.method_17780()) {
                case field_11043:
                    pixelX = (int) ((1.0 - relX) * HighResRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * HighResRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11035:
                    pixelX = (int) (relX * HighResRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * HighResRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11039:
                    pixelX = (int) (relZ * HighResRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * HighResRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11034:
                    pixelX = (int) ((1.0 - relZ) * HighResRGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * HighResRGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                // Any other face is passed over and no pixel changes.
                default:
                    return class_1269.field_5811;
            }

            // A hit exactly on an edge, such as relY 0 giving SCREEN_HEIGHT, is pulled back to the
            // last valid index.
            pixelX = Math.max(0, Math.min(pixelX, HighResRGBScreenBlockEntity.SCREEN_WIDTH - 1));
            pixelY = Math.max(0, Math.min(pixelY, HighResRGBScreenBlockEntity.SCREEN_HEIGHT - 1));

            rgbScreen.cyclePixel(pixelX, pixelY);
            return class_1269.field_52422;
        }
        return class_1269.field_5811;
    }

    /**
     * Item use takes the same path, so holding an item still cycles the pixel.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }
}
