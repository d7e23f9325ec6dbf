/*
 * Drives screen animation end to end on one shared host. Commands and block clicks build frames on
 * the server, host ticks advance playback, and the assertions read the block entity back. The
 * FabricHost is started once for the class and shared by every test, so each test places its
 * screen at a different x (0 to 4) and no two tests share a block. The high-res tests build their
 * two frames through the command path, while the UHD tests call the entity's frame methods
 * directly.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity.PixelColor;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;
import dev.symerex.rgb.init.ModBlockEntities;
import dev.symerex.rgb.init.ModBlocks;

import host.FabricHost;

import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AnimationTest {
    private static FabricHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new FabricHost();
        host.start();
    }

    /** A 16x16 screen at x 64 0 with frame 0 blank and frame 1 holding one red pixel at (1, 1). */
    private static HighResRGBScreenBlockEntity twoFrames(int x) {
        host.execute("setblock " + x + " 64 0 rgbscreen:high_res_rgb_screen");
        // Capturing before any click stores frame 0 as the all-OFF grid.
        animation(x, "capture");
        // A south-side hit at 0.1, 0.9 lands on pixel (1, 1): 0.1 × 16 = 1.6 gives column 1 and (1
        // − 0.9) × 16 = 1.6 gives row 1; the next capture stores that R pixel as frame 1.
        host.execute("use " + x + " 64 0 south 0.1 0.9 1.0");
        animation(x, "capture");
        animation(x, "delay 2");
        // Selecting frame 0 puts the blank frame back on the display, which is why the first test
        // sees OFF at (1, 1) before playing.
        animation(x, "frame 0");
        return (HighResRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(x, 64, 0));
    }

    private static String animation(int x, String subcommand) {
        // The reply is returned untrimmed, so callers match it with contains rather than equals.
        return host.execute("/rgbscreen animation " + x + " 64 0 " + subcommand);
    }

    @Test
    void playingHighResScreenAdvancesEveryDelayAndLoops() {
        HighResRGBScreenBlockEntity screen = twoFrames(0);
        assertEquals(PixelColor.OFF, screen.getPixel(1, 1));
        animation(0, "play");
        // With a 2-tick delay, one tick still shows frame 0 and the second tick moves to frame 1.
        host.execute("tick");
        assertEquals(0, screen.getCurrentFrame());
        host.execute("tick");
        assertTrue(animation(0, "info").contains("Current frame: 1"));
        assertEquals(PixelColor.R, screen.getPixel(1, 1));
        // Two more ticks pass the end of frame 1; looping is on for a new screen (CommandsTest's
        // info shows Looping: true), so playback wraps to frame 0 and keeps playing.
        host.execute("tick 2");
        assertEquals(0, screen.getCurrentFrame());
        assertEquals(PixelColor.OFF, screen.getPixel(1, 1));
        assertTrue(screen.isPlaying());
    }

    @Test
    void withoutLoopPlaybackStopsOnTheLastFrame() {
        HighResRGBScreenBlockEntity screen = twoFrames(1);
        animation(1, "loop false");
        animation(1, "play");
        // With looping off, 6 ticks are more than the 2 needed to reach frame 1; playback halts
        // there instead of wrapping, and 10.0 FPS is 20 / 2.
        host.execute("tick 6");
        assertTrue(animation(1, "info").contains("Current frame: 1" + System.lineSeparator() + "  Frame delay: 2 ticks (10.0 FPS)"
                + System.lineSeparator() + "  Playing: false"));
        assertEquals(PixelColor.R, screen.getPixel(1, 1));
    }

    @Test
    void pausedScreenHoldsAndStopShowsFrameZero() {
        HighResRGBScreenBlockEntity screen = twoFrames(2);
        animation(2, "play");
        host.execute("tick 2");
        // Pausing after the switch to frame 1 freezes it, so ten further ticks leave the index at
        // 1.
        animation(2, "pause");
        host.execute("tick 10");
        assertEquals(1, screen.getCurrentFrame());
        // stop rewinds to frame 0, so the blank frame shows again.
        animation(2, "stop");
        assertEquals(PixelColor.OFF, screen.getPixel(1, 1));
    }

    @Test
    void uhdScreenAnimatesThroughItsFrameCalls() {
        host.execute("setblock 3 64 0 rgbscreen:uhd_rgb_screen");
        UHDRGBScreenBlockEntity screen = (UHDRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(3, 64, 0));
        screen.captureFrame();
        // UHD frames are 64 × 64 ints in row order: index 2 × 64 + 3 = 131 is row 2, column 3,
        // read back as getPixel(3, 2).
        int[] frame = new int[64 * 64];
        frame[2 * 64 + 3] = PixelColor.B.getId();
        screen.addFrame(frame);
        // With a 3-tick delay, frame 1 shows B after 3 ticks and the blank frame 0 returns after 3
        // more.
        screen.setFrameDelay(3);
        screen.setLoop(true);
        screen.play();
        host.execute("tick 3");
        assertEquals(PixelColor.B, screen.getPixel(3, 2));
        host.execute("tick 3");
        assertEquals(PixelColor.OFF, screen.getPixel(3, 2));
        // setFrame(1) shows B at once; while paused, 9 ticks change nothing, and stop returns to
        // frame 0.
        screen.setFrame(1);
        screen.pause();
        host.execute("tick 9");
        assertEquals(PixelColor.B, screen.getPixel(3, 2));
        screen.stop();
        assertEquals(PixelColor.OFF, screen.getPixel(3, 2));
    }

    @Test
    void fewerThanTwoFramesNeverPlayAndTheClientGetsNoTicker() {
        host.execute("setblock 4 64 0 rgbscreen:uhd_rgb_screen");
        UHDRGBScreenBlockEntity screen = (UHDRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(4, 64, 0));
        // Only one frame is captured, so play is refused and isPlaying stays false.
        screen.captureFrame();
        screen.play();
        assertFalse(screen.isPlaying());
        // method_31645 is called on each animated block with the client world and a null state;
        // the test name takes the null result to mean that no ticker runs on the client.
        assertNull(ModBlocks.UHD_RGB_SCREEN.method_31645(host.clientWorld(), null, ModBlockEntities.UHD_RGB_SCREEN));
        assertNull(ModBlocks.HIGH_RES_RGB_SCREEN.method_31645(host.clientWorld(), null, ModBlockEntities.HIGH_RES_RGB_SCREEN));
    }
}
