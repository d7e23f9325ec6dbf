/*
 * Checks what the client draws for each screen through the host's render command. The command
 * prints each drawn side as a grid with one character per pixel, then a legend naming the texture
 * each letter stands for. everyFace builds the full expected text when all four sides show the
 * same grid, and face pulls one side's rows out for partial checks. The UHD test passes a viewer
 * position to render to check how detail drops with distance and that a side facing away is
 * skipped.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity.PixelColor;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;

import host.FabricHost;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.minecraft.class_2338;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RenderTest {
    /**
     * Render output uses the platform line separator, so expected text written with \n is
     * converted before comparing.
     */
    private static final String NL = System.lineSeparator();

    private static FabricHost host;

    @BeforeAll
    static void start() throws Exception {
        host = new FabricHost();
        host.start();
    }

    /** The same grid on all four side faces, then the legend. */
    private static String everyFace(String grid, String legend) {
        StringBuilder out = new StringBuilder();
        // The order north, south, east, west, with no up or down section, is part of the expected
        // output.
        for (String face : new String[] {"north", "south", "east", "west"}) {
            out.append(face).append(':').append(NL).append(grid.replace("\n", NL)).append(NL);
        }
        return out.append(legend.replace("\n", NL)).append(NL).toString();
    }

    /** The rows printed for one face. */
    private static List<String> face(String out, String face) {
        List<String> lines = List.of(out.split(NL));
        List<String> rows = new ArrayList<>();
        // Rows run from the line after the side's header up to the first line containing a colon
        // or a space, which is the next header, a legend line, or a nothing drawn note.
        for (String line : lines.subList(lines.indexOf(face + ":") + 1, lines.size())) {
            if (line.contains(":") || line.contains(" ")) {
                break;
            }
            rows.add(line);
        }
        return rows;
    }

    @Test
    void threeByThreeScreenDrawsEachLitPixelOnEveryFace() {
        host.execute("setblock 0 64 0 rgbscreen:rgb_screen");
        // South at 0.1, 0.9 lights (0, 0) R; two east centre clicks take (1, 1) to G; west at z
        // 0.9, y 0.1 gives 2.7 on both axes, so (2, 2) turns R.
        host.execute("use 0 64 0 south 0.1 0.9 1.0");
        host.execute("use 0 64 0 east 1.0 0.5 0.5");
        host.execute("use 0 64 0 east 1.0 0.5 0.5");
        host.execute("use 0 64 0 west 0.0 0.1 0.9");
        // Letters go by texture, so both R pixels share a and the G pixel gets b.
        assertEquals(everyFace("a..\n.b.\n..a", "a = rgbscreen:block/r\nb = rgbscreen:block/g"), host.execute("render 0 64 0"));
    }

    @Test
    void onePixelBlockCoversEveryFaceAndOffDrawsNothing() {
        host.execute("setblock 1 64 0 rgbscreen:rgb_1px");
        // A block whose every pixel is OFF draws nothing at all.
        assertEquals("Nothing drawn", host.execute("render 1 64 0").trim());
        // Seven clicks walk the pixel from OFF through the cycle to RGB.
        for (int i = 0; i < 7; i++) {
            host.execute("use 1 64 0 north 0.5 0.5 0.0");
        }
        assertEquals(everyFace("a", "a = rgbscreen:block/rgb"), host.execute("render 1 64 0"));
    }

    @Test
    void highResScreenShowsClicksSetdataAndFramesAsTheServerSendsThem() {
        host.execute("setblock 2 64 0 rgbscreen:high_res_rgb_screen");
        // The mirrored north click stores (14, 1), and the north grid prints it at column 14 of
        // row 1, so rows print the stored columns unchanged.
        host.execute("use 2 64 0 north 0.1 0.9 0.0");
        List<String> north = face(host.execute("render 2 64 0"), "north");
        assertEquals(16, north.size());
        assertEquals("..............a.", north.get(1));
        byte[] data = new byte[256];
        // Value 6 is GB; setdata replaces the whole grid, so the clicked (14, 1) is cleared.
        data[0] = 6;
        host.execute("/rgbscreen setdata 2 64 0 " + Base64.getEncoder().encodeToString(data));
        String out = host.execute("render 2 64 0");
        assertEquals("a...............", face(out, "west").get(0));
        assertEquals("................", face(out, "west").get(1));
        assertFalse(out.contains("missingno"));
        HighResRGBScreenBlockEntity client = (HighResRGBScreenBlockEntity) host.clientWorld().method_8321(new class_2338(2, 64, 0));
        // On the client, capture alone leaves the frame list empty; only after the frame command
        // does the client hold one frame and show GB at (0, 0).
        host.execute("/rgbscreen animation 2 64 0 capture");
        assertEquals(0, client.getFrameCount());
        host.execute("/rgbscreen animation 2 64 0 frame 0");
        assertEquals(1, client.getFrameCount());
        assertEquals(PixelColor.GB, client.getPixel(0, 0));
    }

    @Test
    void uhdScreenPicksDetailByDistanceAndSkipsFacesTurnedAway() {
        host.execute("setblock 3 64 0 rgbscreen:uhd_rgb_screen");
        UHDRGBScreenBlockEntity screen = (UHDRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(3, 64, 0));
        screen.setPixel(0, 0, PixelColor.B);
        screen.setPixel(63, 63, PixelColor.B);
        host.execute("tick 0");
        // Without a viewer position, all 64 rows are drawn.
        String near = host.execute("render 3 64 0");
        assertEquals(64, face(near, "south").size());
        assertEquals("a" + ".".repeat(63), face(near, "north").get(0));
        // From 20 blocks south of the block's centre (20.5 − 0.5), detail halves to 32 × 32: (0,
        // 0) falls in cell 0 and (63, 63) in cell 63 / 2 = 31, while the north side faces away and
        // is skipped.
        String twentySouth = host.execute("render 3 64 0 3.5 64.5 20.5");
        assertEquals(32, face(twentySouth, "south").size());
        assertEquals("a" + ".".repeat(31), face(twentySouth, "south").get(0));
        assertEquals(".".repeat(31) + "a", face(twentySouth, "east").get(31));
        assertTrue(twentySouth.contains("north: nothing drawn"));
        // At 40 blocks, one lit pixel in a corner is not enough to draw anything.
        assertEquals("Nothing drawn", host.execute("render 3 64 0 3.5 64.5 40.5").trim());
        // Lighting (1, 0) to (3, 0) as well fills the top row of the first 4 × 4 block, and the 16
        // × 16 grid at 40 blocks then shows it in cell 0.
        for (int i = 1; i < 4; i++) {
            screen.setPixel(i, 0, PixelColor.B);
        }
        host.execute("tick 0");
        String fortySouth = host.execute("render 3 64 0 3.5 64.5 40.5");
        assertEquals("a" + ".".repeat(15), face(fortySouth, "south").get(0));
        // At 100 blocks nothing is drawn, even with these four pixels lit.
        assertEquals("Nothing drawn", host.execute("render 3 64 0 3.5 64.5 100.5").trim());
    }
}
