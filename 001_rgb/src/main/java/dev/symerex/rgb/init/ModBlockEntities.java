/*
 * Creates four block entity types, each bound through FabricBlockEntityTypeBuilder to its block
 * entity constructor and its matching block from ModBlocks; register() then adds them to the
 * field_41181 registry. Because the static initialisers read ModBlocks fields, loading this class
 * also initialises ModBlocks.
 */
package dev.symerex.rgb.init;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static final class_2591<RGBScreenBlockEntity> RGB_SCREEN = FabricBlockEntityTypeBuilder
            .create(RGBScreenBlockEntity::new, ModBlocks.RGB_SCREEN)
            .build();

    public static final class_2591<HighResRGBScreenBlockEntity> HIGH_RES_RGB_SCREEN = FabricBlockEntityTypeBuilder
            .create(HighResRGBScreenBlockEntity::new, ModBlocks.HIGH_RES_RGB_SCREEN)
            .build();

    public static final class_2591<RGB1pxBlockEntity> RGB_1PX = FabricBlockEntityTypeBuilder
            .create(RGB1pxBlockEntity::new, ModBlocks.RGB_1PX)
            .build();

    public static final class_2591<UHDRGBScreenBlockEntity> UHD_RGB_SCREEN = FabricBlockEntityTypeBuilder
            .create(UHDRGBScreenBlockEntity::new, ModBlocks.UHD_RGB_SCREEN)
            .build();

    /**
     * Each type is registered under the same rgbscreen path as its block's id in ModBlocks, such
     * as rgb_screen for RGB_SCREEN. The paths here are literal strings rather than the ModBlocks
     * id constants, so a renamed block id is not picked up here.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("rgbscreen", "rgb_screen"), RGB_SCREEN);
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("rgbscreen", "high_res_rgb_screen"), HIGH_RES_RGB_SCREEN);
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("rgbscreen", "rgb_1px"), RGB_1PX);
        class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("rgbscreen", "uhd_rgb_screen"), UHD_RGB_SCREEN);
    }
}
