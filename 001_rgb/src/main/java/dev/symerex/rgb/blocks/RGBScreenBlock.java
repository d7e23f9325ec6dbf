/*
 * Places a screen block whose entity is RGBScreenBlockEntity, rendered with
 * class_2464.field_11458, and no ticker is attached here. Using the block on one of its four side
 * faces maps the hit point to a pixel using that entity's SCREEN_WIDTH and SCREEN_HEIGHT, clamps
 * it into range and cycles it. Using it with an item does the same.
 */
package dev.symerex.rgb.blocks;

import com.mojang.serialization.MapCodec;

import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;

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
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class RGBScreenBlock extends class_2248 implements class_2343 {

    /**
     * Codec built by method_54094 from the settings constructor and returned by method_53969.
     */
    public static final MapCodec<RGBScreenBlock> CODEC =
            method_54094(RGBScreenBlock::new);

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    public RGBScreenBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RGBScreenBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Where method_8608 is true it returns success and does nothing; the entity change is made
        // on the other side.
        if (world.method_8608()) {
            return class_1269.field_52422;
        }

        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof RGBScreenBlockEntity rgbScreen) {
            class_243 hitVec = hit.method_17784();
            class_2338 blockPos = hit.method_17777();

            // Offsets of the hit inside the block, each normally from 0 to 1 along its axis.
            double relX = hitVec.field_1352 - blockPos.method_10263();
            double relY = hitVec.field_1351 - blockPos.method_10264();
            double relZ = hitVec.field_1350 - blockPos.method_10260();

            int pixelX = 0;
            int pixelY = 0;

            // Each side face uses the horizontal axis along it, flipped on field_11043 and
            // field_11034, and 1 - relY so row 0 is at the top. On field_11039, relZ 0.25 gives
            // column SCREEN_WIDTH / 4, rounded down.
            switch (hit.method_17780()) {
                case field_11043:
                    pixelX = (int) ((1.0 - relX) * RGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * RGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11035:
                    pixelX = (int) (relX * RGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * RGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11039:
                    pixelX = (int) (relZ * RGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * RGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                case field_11034:
                    pixelX = (int) ((1.0 - relZ) * RGBScreenBlockEntity.SCREEN_WIDTH);
                    pixelY = (int) ((1.0 - relY) * RGBScreenBlockEntity.SCREEN_HEIGHT);
                    break;
                // Any other face is passed over.
                default:
                    return class_1269.field_5811;
            }

            // A hit exactly on a face edge can give SCREEN_WIDTH or SCREEN_HEIGHT, which this
            // pulls back to the last index.
            pixelX = Math.max(0, Math.min(pixelX, RGBScreenBlockEntity.SCREEN_WIDTH - 1));
            pixelY = Math.max(0, Math.min(pixelY, RGBScreenBlockEntity.SCREEN_HEIGHT - 1));

            rgbScreen.cyclePixel(pixelX, pixelY);
            return class_1269.field_52422;
        }
        return class_1269.field_5811;
    }

    /**
     * Item use follows the same path, so a held item does not change the result.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }
}
