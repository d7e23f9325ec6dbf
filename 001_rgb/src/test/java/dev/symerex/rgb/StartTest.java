/*
 * Checks start-up on a FabricHost without the Distant Horizons marker. It covers the init log line
 * and that each of the four screen blocks places with its own block entity class. It also checks
 * that items and block entity types are registered under the block ids, and that an unknown id is
 * refused. stderr is captured into LOG once, while the host starts, and the first test reads it.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;
import dev.symerex.rgb.init.ModBlockEntities;
import dev.symerex.rgb.init.ModBlocks;

import host.FabricHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import net.minecraft.class_1747;
import net.minecraft.class_2338;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static FabricHost host;

    @BeforeAll
    static void start() throws Exception {
        PrintStream err = System.err;
        // Restored in finally, so a failing start does not leave stderr redirected for later
        // tests.
        System.setErr(new PrintStream(LOG, true));
        try {
            host = new FabricHost();
            host.start();
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void startInitializesTheModWithoutDistantHorizons() {
        assertTrue(LOG.toString().contains("RGB Screen mod initialized!"), LOG::toString);
        // DistantHorizonsTest sees this line when its marker class is present; here it must be
        // absent.
        assertFalse(LOG.toString().contains("Distant Horizons detected"), LOG::toString);
    }

    @Test
    void eachScreenBlockIsPlacedWithItsBlockEntityAndHasItsItem() {
        Map<String, Class<?>> screens = Map.of(
                "rgb_screen", RGBScreenBlockEntity.class,
                "high_res_rgb_screen", HighResRGBScreenBlockEntity.class,
                "uhd_rgb_screen", UHDRGBScreenBlockEntity.class,
                "rgb_1px", RGB1pxBlockEntity.class);
        // Every block goes to the same 0 64 0, each setblock replacing the one before, and the
        // reply names the entity's full class name as getName gives it.
        screens.forEach((path, type) -> {
            String out = host.execute("setblock 0 64 0 rgbscreen:" + path);
            assertEquals("Placed rgbscreen:" + path + " at 0, 64, 0 with block entity " + type.getName(), out.trim());
        });
        Map<class_2960, class_1747> items = Map.of(
                ModBlocks.RGB_SCREEN_ID, ModBlocks.RGB_SCREEN_ITEM,
                ModBlocks.HIGH_RES_RGB_SCREEN_ID, ModBlocks.HIGH_RES_RGB_SCREEN_ITEM,
                ModBlocks.UHD_RGB_SCREEN_ID, ModBlocks.UHD_RGB_SCREEN_ITEM,
                ModBlocks.RGB_1PX_ID, ModBlocks.RGB_1PX_ITEM);
        // assertSame checks identity: the lookup by id in class_7923.field_41178 must return the
        // very object held in ModBlocks.
        items.forEach((id, item) -> assertSame(item, class_7923.field_41178.get(id), id.toString()));
        Map<class_2960, class_2591<?>> types = Map.of(
                ModBlocks.RGB_SCREEN_ID, ModBlockEntities.RGB_SCREEN,
                ModBlocks.HIGH_RES_RGB_SCREEN_ID, ModBlockEntities.HIGH_RES_RGB_SCREEN,
                ModBlocks.UHD_RGB_SCREEN_ID, ModBlockEntities.UHD_RGB_SCREEN,
                ModBlocks.RGB_1PX_ID, ModBlockEntities.RGB_1PX);
        // Block entity types are registered under the same ids as their blocks.
        types.forEach((id, type) -> assertSame(type, class_7923.field_41181.get(id), id.toString()));
    }

    @Test
    void unknownBlockIsRefused() {
        assertEquals("Unknown block rgbscreen:no_such_screen", host.execute("setblock 0 70 0 rgbscreen:no_such_screen").trim());
        // Nothing is placed, so the host reports no state at that position.
        assertNull(host.serverWorld().getBlockState(new class_2338(0, 70, 0)));
    }
}
