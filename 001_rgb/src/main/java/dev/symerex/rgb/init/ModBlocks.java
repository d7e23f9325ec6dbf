/*
 * Defines the four screen blocks and their block items as static constants and registers each pair
 * under one shared identifier. Each id becomes two registry keys: one in field_41254 for the block
 * and one in field_41197 for the item. The block key goes into the block's settings through
 * method_63500, and the item key into the item settings through method_63686, before either object
 * is constructed. register() then adds each block to field_41175 and its item to field_41178 under
 * that same id. All constants are built when the class initialises, so they already exist when
 * register() runs.
 */
package dev.symerex.rgb.init;

import dev.symerex.rgb.blocks.HighResRGBScreenBlock;
import dev.symerex.rgb.blocks.RGB1pxBlock;
import dev.symerex.rgb.blocks.RGBScreenBlock;
import dev.symerex.rgb.blocks.UHDRGBScreenBlock;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModBlocks {
    /**
     * All four ids share the rgbscreen namespace. Each one feeds the block key, the item key and
     * both register calls, so changing an id here moves all of them together.
     */
    public static final class_2960 RGB_SCREEN_ID = class_2960.method_60655("rgbscreen", "rgb_screen");
    public static final class_2960 HIGH_RES_RGB_SCREEN_ID = class_2960.method_60655("rgbscreen", "high_res_rgb_screen");
    public static final class_2960 RGB_1PX_ID = class_2960.method_60655("rgbscreen", "rgb_1px");
    public static final class_2960 UHD_RGB_SCREEN_ID = class_2960.method_60655("rgbscreen", "uhd_rgb_screen");

    // Registry keys
    public static final class_5321<class_2248> RGB_SCREEN_BLOCK_KEY = class_5321.method_29179(class_7924.field_41254, RGB_SCREEN_ID);
    /**
     * Item keys reuse the block's id in the item registry, so a block and its item end up with the
     * same path.
     */
    public static final class_5321<class_1792> RGB_SCREEN_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, RGB_SCREEN_ID);
    public static final class_5321<class_2248> HIGH_RES_RGB_SCREEN_BLOCK_KEY = class_5321.method_29179(class_7924.field_41254, HIGH_RES_RGB_SCREEN_ID);
    public static final class_5321<class_1792> HIGH_RES_RGB_SCREEN_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, HIGH_RES_RGB_SCREEN_ID);
    public static final class_5321<class_2248> RGB_1PX_BLOCK_KEY = class_5321.method_29179(class_7924.field_41254, RGB_1PX_ID);
    public static final class_5321<class_1792> RGB_1PX_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, RGB_1PX_ID);
    public static final class_5321<class_2248> UHD_RGB_SCREEN_BLOCK_KEY = class_5321.method_29179(class_7924.field_41254, UHD_RGB_SCREEN_ID);
    public static final class_5321<class_1792> UHD_RGB_SCREEN_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, UHD_RGB_SCREEN_ID);

    /**
     * Each block constant is declared above the item built from it, because static fields
     * initialise in textual order and the item constructor reads the block field. The four blocks
     * share one settings chain with identical values, and only the registry key differs between
     * them.
     */
    public static final RGBScreenBlock RGB_SCREEN = new RGBScreenBlock(class_4970.class_2251.method_9637()
            .method_63500(RGB_SCREEN_BLOCK_KEY)
            .method_31710(class_3620.field_16005)
            .method_9629(3.0f, 3.0f)
            .method_29292()
            .method_22488());

    /**
     * The item wraps the block constant initialised just above and carries the matching item key
     * in its settings.
     */
    public static final class_1747 RGB_SCREEN_ITEM = new class_1747(RGB_SCREEN,
            new class_1792.class_1793().method_63686(RGB_SCREEN_ITEM_KEY));

    public static final HighResRGBScreenBlock HIGH_RES_RGB_SCREEN = new HighResRGBScreenBlock(class_4970.class_2251.method_9637()
            .method_63500(HIGH_RES_RGB_SCREEN_BLOCK_KEY)
            .method_31710(class_3620.field_16005)
            .method_9629(3.0f, 3.0f)
            .method_29292()
            .method_22488());

    public static final class_1747 HIGH_RES_RGB_SCREEN_ITEM = new class_1747(HIGH_RES_RGB_SCREEN,
            new class_1792.class_1793().method_63686(HIGH_RES_RGB_SCREEN_ITEM_KEY));

    public static final RGB1pxBlock RGB_1PX = new RGB1pxBlock(class_4970.class_2251.method_9637()
            .method_63500(RGB_1PX_BLOCK_KEY)
            .method_31710(class_3620.field_16005)
            .method_9629(3.0f, 3.0f)
            .method_29292()
            .method_22488());

    public static final class_1747 RGB_1PX_ITEM = new class_1747(RGB_1PX,
            new class_1792.class_1793().method_63686(RGB_1PX_ITEM_KEY));

    public static final UHDRGBScreenBlock UHD_RGB_SCREEN = new UHDRGBScreenBlock(class_4970.class_2251.method_9637()
            .method_63500(UHD_RGB_SCREEN_BLOCK_KEY)
            .method_31710(class_3620.field_16005)
            .method_9629(3.0f, 3.0f)
            .method_29292()
            .method_22488());

    public static final class_1747 UHD_RGB_SCREEN_ITEM = new class_1747(UHD_RGB_SCREEN,
            new class_1792.class_1793().method_63686(UHD_RGB_SCREEN_ITEM_KEY));

    /**
     * Each block is registered immediately before its own item. Both use the same id constant that
     * built their keys, so the registered name matches the key each object already carries.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41175, RGB_SCREEN_ID, RGB_SCREEN);
        class_2378.method_10230(class_7923.field_41178, RGB_SCREEN_ID, RGB_SCREEN_ITEM);
        class_2378.method_10230(class_7923.field_41175, HIGH_RES_RGB_SCREEN_ID, HIGH_RES_RGB_SCREEN);
        class_2378.method_10230(class_7923.field_41178, HIGH_RES_RGB_SCREEN_ID, HIGH_RES_RGB_SCREEN_ITEM);
        class_2378.method_10230(class_7923.field_41175, RGB_1PX_ID, RGB_1PX);
        class_2378.method_10230(class_7923.field_41178, RGB_1PX_ID, RGB_1PX_ITEM);
        class_2378.method_10230(class_7923.field_41175, UHD_RGB_SCREEN_ID, UHD_RGB_SCREEN);
        class_2378.method_10230(class_7923.field_41178, UHD_RGB_SCREEN_ID, UHD_RGB_SCREEN_ITEM);
    }
}
