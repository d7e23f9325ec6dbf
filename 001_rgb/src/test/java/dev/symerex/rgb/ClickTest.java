/*
 * Checks how a click on each screen block picks a pixel and steps its colour. It uses the host's
 * use command with a side name and hit coordinates inside the block. The hit maps to a column and
 * a row on the grid, and each click moves that pixel one step along a fixed cycle that ends at
 * OFF. Each test places its block at its own x on one FabricHost started once for the class.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity.PixelColor;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;

import host.FabricHost;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3965;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClickTest {
    private static FabricHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new FabricHost();
        host.start();
    }

    /**
     * type.cast makes a wrong block entity fail at once with ClassCastException rather than later
     * in an assertion.
     */
    private static <T> T place(int x, String block, Class<T> type) {
        host.execute("setblock " + x + " 64 0 rgbscreen:" + block);
        return type.cast(host.serverWorld().method_8321(new class_2338(x, 64, 0)));
    }

    @Test
    void highResScreenCyclesThePixelUnderTheHitThroughAllColours() {
        HighResRGBScreenBlockEntity screen = place(0, "high_res_rgb_screen", HighResRGBScreenBlockEntity.class);
        // Eight clicks run through all eight colours, the last wrapping back to OFF, and use
        // answers SUCCESS every time.
        for (PixelColor expected : new PixelColor[] {PixelColor.R, PixelColor.G, PixelColor.RG, PixelColor.B,
                PixelColor.RB, PixelColor.GB, PixelColor.RGB, PixelColor.OFF}) {
            assertEquals("SUCCESS", host.execute("use 0 64 0 south 0.1 0.9 1.0").trim());
            assertEquals(expected, screen.getPixel(1, 1));
        }
        // The north side is mirrored: 0.1 × 16 = 1.6 gives column 1 from the left, which is stored
        // as 15 − 1 = 14.
        host.execute("use 0 64 0 north 0.1 0.9 0.0");
        assertEquals(PixelColor.R, screen.getPixel(14, 1));
        // West takes z as the column directly (0.2 × 16 = 3.2, column 3), while east mirrors it
        // (15 − 3 = 12).
        host.execute("use 0 64 0 west 0.0 0.9 0.2");
        host.execute("use 0 64 0 east 1.0 0.9 0.2");
        assertEquals(PixelColor.R, screen.getPixel(3, 1));
        assertEquals(PixelColor.R, screen.getPixel(12, 1));
    }

    @Test
    void threeByThreeScreenCyclesItsThirds() {
        RGBScreenBlockEntity screen = place(1, "rgb_screen", RGBScreenBlockEntity.class);
        // On the 3 × 3 grid the centre hit gives 1.5, so pixel (1, 1); north at 0.1, 0.9 gives
        // column 0, mirrored to 2, and row 0.
        host.execute("use 1 64 0 south 0.5 0.5 1.0");
        host.execute("use 1 64 0 north 0.1 0.9 0.0");
        assertEquals(PixelColor.R, screen.getPixel(1, 1));
        assertEquals(PixelColor.R, screen.getPixel(2, 0));
    }

    @Test
    void uhdScreenCyclesOneSixtyFourth() {
        UHDRGBScreenBlockEntity screen = place(2, "uhd_rgb_screen", UHDRGBScreenBlockEntity.class);
        // 0.1 × 64 = 6.4 gives column 6, and (1 − 0.25) × 64 = 48 gives row 48.
        host.execute("use 2 64 0 south 0.1 0.25 1.0");
        assertEquals(PixelColor.R, screen.getPixel(6, 48));
    }

    @Test
    void onePixelBlockCyclesFromEverySide() {
        RGB1pxBlockEntity pixel = place(3, "rgb_1px", RGB1pxBlockEntity.class);
        // West and east both step the single pixel, OFF to R to G; a hit on the down side answers
        // PASS and changes nothing.
        host.execute("use 3 64 0 west 0.0 0.1 0.9");
        host.execute("use 3 64 0 east 1.0 0.5 0.5");
        assertEquals(PixelColor.G, pixel.getPixel(0, 0));
        assertEquals("PASS", host.execute("use 3 64 0 down 0.5 0.0 0.5").trim());
        assertEquals(PixelColor.G, pixel.getPixel(0, 0));
    }

    @Test
    void topFacePassesFarEdgeHitsLastPixelAndAnItemInHandActsTheSame() {
        HighResRGBScreenBlockEntity screen = place(4, "high_res_rgb_screen", HighResRGBScreenBlockEntity.class);
        // The top side answers PASS and leaves all 256 pixels OFF.
        assertEquals("PASS", host.execute("use 4 64 0 up 0.5 1.0 0.5").trim());
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                assertEquals(PixelColor.OFF, screen.getPixel(x, y));
            }
        }
        // The far corner 1.0, 0.0 gives 16 for both column and row, which lands on the last pixel
        // (15, 15); holding the rgb_1px item does not change the outcome.
        assertEquals("SUCCESS", host.execute("use 4 64 0 south 1.0 0.0 1.0 rgbscreen:rgb_1px").trim());
        assertEquals(PixelColor.R, screen.getPixel(15, 15));
    }

    @Test
    void aClickOnTheClientLeavesTheScreenAlone() {
        place(5, "rgb_screen", RGBScreenBlockEntity.class);
        class_2338 pos = new class_2338(5, 64, 0);
        // The point 5.5, 64.5, 1.0 is the middle of the block's z = 1 side, the side the use
        // command calls south.
        class_3965 hit = new class_3965(new class_243(5.5, 64.5, 1.0), class_2350.field_11035, pos);
        // onUse on the client world still answers SUCCESS, yet the pixel stays OFF in both the
        // client copy and the server copy.
        assertEquals("SUCCESS", host.clientWorld().getBlockState(pos).onUse(host.clientWorld(), new class_1657(), hit).toString());
        assertEquals(PixelColor.OFF, ((RGBScreenBlockEntity) host.clientWorld().method_8321(pos)).getPixel(1, 1));
        assertEquals(PixelColor.OFF, ((RGBScreenBlockEntity) host.serverWorld().method_8321(pos)).getPixel(1, 1));
    }
}
