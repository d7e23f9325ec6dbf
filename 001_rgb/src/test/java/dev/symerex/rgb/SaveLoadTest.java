/*
 * Checks that screens survive a save and a load into a fresh FabricHost, and how read treats
 * stored pixel arrays of other lengths. The first test builds state on all four block types and
 * saves it with the host's save command into the per-test temporary directory. It then loads the
 * file into a second host and compares pixels, frames and animation settings. The other tests feed
 * arrays in directly, either through a load file or through read with a parsed compound. They show
 * older 16 × 16 data sampled down to 3 × 3, and arrays of an unexpected length ignored.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity.PixelColor;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;

import host.FabricHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveLoadTest {
    private static FabricHost host;

    /**
     * JUnit injects a new temporary directory into this field for each test.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        host = new FabricHost();
        host.start();
    }

    /** A world fresh from a new start of the game: the mods stay loaded, the worlds are new. */
    private static <T> T at(FabricHost game, int x, Class<T> type) {
        // The caller names the expected entity class, and cast throws if the block there holds
        // another type.
        return type.cast(game.serverWorld().method_8321(new class_2338(x, 64, 0)));
    }

    @Test
    void everyScreenKeepsItsPixelsFramesAndAnimationState() {
        host.execute("setblock 0 64 0 rgbscreen:rgb_screen");
        host.execute("setblock 1 64 0 rgbscreen:high_res_rgb_screen");
        host.execute("setblock 2 64 0 rgbscreen:uhd_rgb_screen");
        host.execute("setblock 3 64 0 rgbscreen:rgb_1px");
        // 0.9 × 3 and (1 − 0.1) × 3 both give 2.7, so pixel (2, 2) turns R; two north clicks leave
        // the 1px block G.
        host.execute("use 0 64 0 south 0.9 0.1 1.0");
        host.execute("use 3 64 0 north 0.5 0.5 0.0");
        host.execute("use 3 64 0 north 0.5 0.5 0.0");
        // The high-res screen ends with frame 0 blank, frame 1 holding R at (1, 1), a 7-tick
        // delay, no loop, and frame 1 selected and playing.
        host.execute("/rgbscreen animation 1 64 0 capture");
        host.execute("use 1 64 0 south 0.1 0.9 1.0");
        host.execute("/rgbscreen animation 1 64 0 capture");
        host.execute("/rgbscreen animation 1 64 0 delay 7");
        host.execute("/rgbscreen animation 1 64 0 loop false");
        host.execute("/rgbscreen animation 1 64 0 frame 1");
        host.execute("/rgbscreen animation 1 64 0 play");
        UHDRGBScreenBlockEntity uhd = at(host, 2, UHDRGBScreenBlockEntity.class);
        // The UHD screen gets one captured frame holding GB at (63, 0) and a 9-tick delay, and is
        // never played.
        uhd.setPixel(63, 0, PixelColor.GB);
        uhd.captureFrame();
        uhd.setFrameDelay(9);
        host.execute("save " + dir.resolve("world.txt"));

        FabricHost next = new FabricHost();
        // The second host is only loaded, not started, and it reports all four blocks.
        assertEquals("Loaded 4 blocks from " + dir.resolve("world.txt"), next.execute("load " + dir.resolve("world.txt")).trim());
        assertEquals(PixelColor.R, at(next, 0, RGBScreenBlockEntity.class).getPixel(2, 2));
        assertEquals(PixelColor.G, at(next, 3, RGB1pxBlockEntity.class).getPixel(0, 0));
        HighResRGBScreenBlockEntity highRes = at(next, 1, HighResRGBScreenBlockEntity.class);
        assertEquals(PixelColor.R, highRes.getPixel(1, 1));
        assertEquals(2, highRes.getFrameCount());
        assertEquals(1, highRes.getCurrentFrame());
        assertEquals(7, highRes.getFrameDelay());
        assertFalse(highRes.isLooping());
        // The playing flag, frame index, delay and loop flag all come back as saved.
        assertTrue(highRes.isPlaying());
        // Switching to frame 0 shows OFF at (1, 1), so the saved frame list came back as well as
        // the shown pixels.
        highRes.setFrame(0);
        assertEquals(PixelColor.OFF, highRes.getPixel(1, 1));
        UHDRGBScreenBlockEntity uhdLoaded = at(next, 2, UHDRGBScreenBlockEntity.class);
        assertEquals(PixelColor.GB, uhdLoaded.getPixel(63, 0));
        assertEquals(1, uhdLoaded.getFrameCount());
        assertEquals(9, uhdLoaded.getFrameDelay());
        assertFalse(uhdLoaded.isPlaying());
    }

    @Test
    void olderSixteenBySixteenDataLoadsDownsampledIntoThreeByThree() throws Exception {
        // Each 3 × 3 pixel (i, j) takes the 16 × 16 value at (5i, 5j), so only rows and columns 0,
        // 5 and 10 matter; legacy[4] = 7 sits at (4, 0), between the samples, and is dropped.
        int[] legacy = new int[256];
        legacy[0] = 1;
        legacy[5] = 2;
        legacy[10] = 3;
        legacy[4] = 7;
        // Index 16 × 5 + 10 is (10, 5), giving pixel (2, 1) B, and 16 × 10 + 5 is (5, 10), giving
        // pixel (1, 2) GB.
        legacy[16 * 5 + 10] = 4;
        legacy[16 * 10 + 5] = 6;
        // array holds 256 zeros; substring(2) drops the leading "0," so the high-res line carries
        // 255 values.
        String array = String.join(",", Collections.nCopies(256, "0"));
        StringBuilder line = new StringBuilder("0 70 0 rgbscreen:rgb_screen {screen:[I;");
        for (int i = 0; i < legacy.length; i++) {
            line.append(i == 0 ? "" : ",").append(legacy[i]);
        }
        // The 1px block's three-value array reads as RB from its first value, 5.
        Path file = Files.writeString(dir.resolve("old.txt"), line + "]}\n1 70 0 rgbscreen:rgb_1px {screen:[I;5,0,0]}\n"
                + "2 70 0 rgbscreen:high_res_rgb_screen {screen:[I;" + array.substring(2) + "]}\n");
        host.execute("load " + file);
        RGBScreenBlockEntity screen = (RGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(0, 70, 0));
        PixelColor[] expected = {PixelColor.R, PixelColor.G, PixelColor.RG, PixelColor.OFF, PixelColor.OFF, PixelColor.B,
                PixelColor.OFF, PixelColor.GB, PixelColor.OFF};
        // Pixels are checked in row order, with i % 3 as the column and i / 3 as the row.
        for (int i = 0; i < 9; i++) {
            assertEquals(expected[i], screen.getPixel(i % 3, i / 3), "pixel " + i);
        }
        assertEquals(PixelColor.RB, ((RGB1pxBlockEntity) host.serverWorld().method_8321(new class_2338(1, 70, 0))).getPixel(0, 0));
    }

    @Test
    void dataOfAnotherLengthLeavesThePixelsAsTheyWere() {
        host.execute("setblock 0 80 0 rgbscreen:rgb_screen");
        host.execute("setblock 1 80 0 rgbscreen:high_res_rgb_screen");
        host.execute("setblock 2 80 0 rgbscreen:rgb_1px");
        // The same south click at 0.1, 0.9 lights (0, 0) on the 3 × 3 screen, (1, 1) on the 16 ×
        // 16 screen and the 1px block's only pixel.
        host.execute("use 0 80 0 south 0.1 0.9 1.0");
        host.execute("use 1 80 0 south 0.1 0.9 1.0");
        host.execute("use 2 80 0 south 0.1 0.9 1.0");
        RGBScreenBlockEntity small = (RGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(0, 80, 0));
        HighResRGBScreenBlockEntity highRes = (HighResRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(1, 80, 0));
        RGB1pxBlockEntity pixel = (RGB1pxBlockEntity) host.serverWorld().method_8321(new class_2338(2, 80, 0));
        // Lengths 4, 9 and 0 match none of 9, 256 and 1, so each read leaves its R pixel in place;
        // 9 fits a 3 × 3 grid but not the high-res screen.
        small.read(class_2487.parse("{screen:[I;4,4,4,4]}"));
        highRes.read(class_2487.parse("{screen:[I;4,4,4,4,4,4,4,4,4]}"));
        pixel.read(class_2487.parse("{screen:[I;]}"));
        assertEquals(PixelColor.R, small.getPixel(0, 0));
        assertEquals(PixelColor.R, highRes.getPixel(1, 1));
        assertEquals(PixelColor.R, pixel.getPixel(0, 0));
    }
}
