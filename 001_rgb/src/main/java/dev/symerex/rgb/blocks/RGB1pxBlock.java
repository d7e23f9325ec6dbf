/*
 * Places a single-pixel block whose entity is RGB1pxBlockEntity, rendered with
 * class_2464.field_11458. Using it on any of the four side faces cycles the one pixel at 0,0,
 * whether or not an item is held. There is no hit-point maths because the whole face is one pixel.
 */
package dev.symerex.rgb.blocks;

import com.mojang.serialization.MapCodec;

import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class RGB1pxBlock extends class_2248 implements class_2343 {

    /**
     * Codec built by method_54094 from the settings constructor and returned by method_53969.
     */
    public static final MapCodec<RGB1pxBlock> CODEC =
            method_54094(RGB1pxBlock::new);

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    public RGB1pxBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new RGB1pxBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Where method_8608 is true it reports success without acting; the other side makes the
        // change.
        if (world.method_8608()) {
            return class_1269.field_52422;
        }

        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof RGB1pxBlockEntity rgbScreen) {
            // The four side faces all cycle pixel 0,0; the hit position is not read.
            switch (hit.method_17780()) {
                case field_11043:
                case field_11035:
                case field_11039:
                case field_11034:
                    rgbScreen.cyclePixel(0, 0);
                    return class_1269.field_52422;
                default:
                    // Any other face is passed over.
                    return class_1269.field_5811;
            }
        }
        // A missing or different block entity also passes.
        return class_1269.field_5811;
    }

    /**
     * Item use follows the same path as an empty hand.
     */
    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }
}
