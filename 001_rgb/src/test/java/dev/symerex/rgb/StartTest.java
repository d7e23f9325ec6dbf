package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;
import dev.symerex.rgb.init.ModBlocks;

import host.FabricHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import net.minecraft.class_1747;
import net.minecraft.class_2338;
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
        assertFalse(LOG.toString().contains("Distant Horizons detected"), LOG::toString);
    }

    @Test
    void eachScreenBlockIsPlacedWithItsBlockEntityAndHasItsItem() {
        Map<String, Class<?>> screens = Map.of(
                "rgb_screen", RGBScreenBlockEntity.class,
                "high_res_rgb_screen", HighResRGBScreenBlockEntity.class,
                "uhd_rgb_screen", UHDRGBScreenBlockEntity.class,
                "rgb_1px", RGB1pxBlockEntity.class);
        screens.forEach((path, type) -> {
            String out = host.execute("setblock 0 64 0 rgbscreen:" + path);
            assertEquals("Placed rgbscreen:" + path + " at 0, 64, 0 with block entity " + type.getName(), out.trim());
            class_2960 id = class_2960.method_60655("rgbscreen", path);
            assertTrue(class_7923.field_41178.get(id) instanceof class_1747 item && item.getBlock() == class_7923.field_41175.get(id), path);
        });
        assertEquals(ModBlocks.RGB_1PX, class_7923.field_41175.get(ModBlocks.RGB_1PX_ID));
    }

    @Test
    void unknownBlockIsRefused() {
        assertEquals("Unknown block rgbscreen:no_such_screen", host.execute("setblock 0 70 0 rgbscreen:no_such_screen").trim());
        assertNull(host.serverWorld().getBlockState(new class_2338(0, 70, 0)));
    }
}
