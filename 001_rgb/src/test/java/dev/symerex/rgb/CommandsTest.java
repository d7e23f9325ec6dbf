/*
 * Checks the rgbscreen command tree through the host. It covers each animation subcommand's reply
 * and its effect on a high-res screen, setdata's base64 pixel data, the error replies for absent
 * screens and bad input, and whether a source may run the commands at all. Replies are trimmed and
 * compared whole, so any change to a message's wording fails these tests. The last test also
 * registers the commands on its own CommandDispatcher, so it can run them as sources built with
 * different numbers.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity.PixelColor;
import dev.symerex.rgb.commands.RGBScreenCommands;

import host.FabricHost;

import java.util.Base64;

import net.minecraft.class_2168;
import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private static FabricHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new FabricHost();
        host.start();
    }

    /** Places a 16x16 screen at x 64 0 and returns its block entity. */
    private static HighResRGBScreenBlockEntity screen(int x) {
        host.execute("setblock " + x + " 64 0 rgbscreen:high_res_rgb_screen");
        return (HighResRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(x, 64, 0));
    }

    private static String animation(int x, String subcommand) {
        // Unlike the animation helper in AnimationTest, this one trims, so whole-string equality
        // works.
        return host.execute("/rgbscreen animation " + x + " 64 0 " + subcommand).trim();
    }

    @Test
    void captureTwiceThenInfoReportsTheState() {
        screen(0);
        // Capture appends a frame and reports the new frame's index along with the total.
        assertEquals("Captured frame 0 (total: 1 frames)", animation(0, "capture"));
        assertEquals("Captured frame 1 (total: 2 frames)", animation(0, "capture"));
        // A new screen starts with a 4-tick delay, shown as 5.0 FPS (20 / 4), and with looping on;
        // capturing leaves the current frame at 0.
        assertEquals(String.join(System.lineSeparator(), "RGB Screen at 0, 64, 0:", "  Frames: 2", "  Current frame: 0",
                "  Frame delay: 4 ticks (5.0 FPS)", "  Playing: false", "  Looping: true"), animation(0, "info"));
    }

    @Test
    void frameDelayAndLoopAreSetOrRefused() {
        HighResRGBScreenBlockEntity screen = screen(1);
        animation(1, "capture");
        animation(1, "capture");
        assertEquals("Set to frame 1", animation(1, "frame 1"));
        // An index past the last frame is refused with the valid range, and the current frame
        // stays at 1.
        assertEquals("Error: Invalid frame index. Valid range: 0-1", animation(1, "frame 5"));
        assertEquals(1, screen.getCurrentFrame());
        // A delay below 1 and a negative frame get the generic integer-bound message instead of
        // the range message above.
        assertEquals("Error: Integer must be at least 1, found 0", animation(1, "delay 0"));
        assertEquals("Error: Integer must be at least 0, found -1", animation(1, "frame -1"));
        // 10 ticks is 2.0 FPS (20 / 10).
        assertEquals("Frame delay set to 10 ticks (2.0 FPS)", animation(1, "delay 10"));
        assertEquals(10, screen.getFrameDelay());
        assertEquals("Looping disabled", animation(1, "loop false"));
        assertEquals(false, screen.isLooping());
        assertTrue(animation(1, "loop maybe").startsWith("Error: Expected true or false"));
    }

    @Test
    void playPauseStopAndClearAnswerAndChangeTheState() {
        HighResRGBScreenBlockEntity screen = screen(2);
        animation(2, "capture");
        // Play needs at least 2 frames; with one it refuses and names the current count.
        assertEquals("Error: Need at least 2 frames to play animation (currently 1)", animation(2, "play"));
        animation(2, "capture");
        assertEquals("Animation started", animation(2, "play"));
        assertTrue(screen.isPlaying());
        assertEquals("Animation paused", animation(2, "pause"));
        assertEquals(false, screen.isPlaying());
        animation(2, "frame 1");
        animation(2, "play");
        // Stop both halts and rewinds: frame 1 was selected and playing, and afterwards the screen
        // is on frame 0 and not playing.
        assertEquals("Animation stopped and reset to frame 0", animation(2, "stop"));
        assertEquals(0, screen.getCurrentFrame());
        assertEquals(false, screen.isPlaying());
        assertEquals("All frames cleared", animation(2, "clear"));
        assertEquals(0, screen.getFrameCount());
    }

    @Test
    void setdataSetsEachPixelFromTheLowBitsOrReportsBadData() {
        HighResRGBScreenBlockEntity screen = screen(3);
        // setdata takes 256 bytes, one per pixel in row order: index 17 is row 1, column 1, and
        // index 255 is (15, 15).
        byte[] data = new byte[256];
        // 0xFD is 11111101 in binary and only its low three bits, 101 = 5, count, giving RB;
        // likewise 3 gives RG.
        data[17] = (byte) 0xFD;
        data[255] = 3;
        // A successful setdata prints nothing.
        assertEquals("", host.execute("/rgbscreen setdata 3 64 0 " + Base64.getEncoder().encodeToString(data)).trim());
        assertEquals(PixelColor.RB, screen.getPixel(1, 1));
        assertEquals(PixelColor.RG, screen.getPixel(15, 15));
        assertEquals(PixelColor.OFF, screen.getPixel(0, 0));
        // A wrong length and bad base64 each get an error, and the RB pixel set earlier survives
        // both failed calls.
        assertEquals("Error: Invalid data length. Expected 256 bytes, got 255",
                host.execute("/rgbscreen setdata 3 64 0 " + Base64.getEncoder().encodeToString(new byte[255])).trim());
        assertEquals("Error: Invalid base64 data", host.execute("/rgbscreen setdata 3 64 0 not base64!").trim());
        assertEquals(PixelColor.RB, screen.getPixel(1, 1));
    }

    @Test
    void everySubcommandReportsAMissingScreen() {
        // The plain 3 × 3 rgb_screen is not accepted, so every subcommand answers with the same
        // error; the subcommand is passed as the assertion message to show which one failed.
        host.execute("setblock 4 64 0 rgbscreen:rgb_screen");
        for (String subcommand : new String[] {"capture", "clear", "frame 0", "delay 5", "loop true", "play", "pause", "stop", "info"}) {
            assertEquals("Error: No high-res RGB screen at that position", animation(4, subcommand), subcommand);
        }
        // setdata at a position with no block gets the same error.
        assertEquals("Error: No high-res RGB screen at that position", host.execute("/rgbscreen setdata 9 9 9 AAAA").trim());
    }

    @Test
    void unknownIncompleteAndUnpermittedCommandsAreRefused() throws Exception {
        // A path that stops before a subcommand is reported as incomplete and an unknown literal
        // as unknown, each with the input echoed.
        assertEquals("Error: Unknown or incomplete command: rgbscreen animation 0 64 0", host.execute("/rgbscreen animation 0 64 0").trim());
        assertEquals("Error: Unknown or incomplete command: rgbscreen spin", host.execute("/rgbscreen spin").trim());
        // Running the commands on a fresh dispatcher lets the test catch the
        // CommandSyntaxException directly.
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        RGBScreenCommands.register(dispatcher);
        screen(5);
        StringBuilder out = new StringBuilder();
        // Built with 1 as its second argument, this source has info refused with
        // CommandSyntaxException; the source built with 2 runs it, gets 1 back, and its reply goes
        // into the shared StringBuilder.
        class_2168 player = new class_2168(host.serverWorld(), 1, out::append, out::append);
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("rgbscreen animation 5 64 0 info", player));
        class_2168 operator = new class_2168(host.serverWorld(), 2, out::append, out::append);
        assertEquals(1, dispatcher.execute("rgbscreen animation 5 64 0 info", operator));
        assertTrue(out.toString().startsWith("RGB Screen at 5, 64, 0"));
    }
}
