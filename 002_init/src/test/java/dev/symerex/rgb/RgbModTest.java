/*
 * Checks the lines ForgeHost.run prints for the building_blocks and combat tabs: the eight rgb
 * blocks register before their items, and only the building-blocks tab lists them, in registration
 * order.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.symerex.rgb.init.RgbModBlocks;
import dev.symerex.rgb.init.RgbModItems;

import host.ForgeHost;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RgbModTest {
    /**
     * NAMES and CLASSES pair by index, so index 1 expects RgbBlock to register as rgb:rgb_b.
     */
    private static final List<String> NAMES = List.of("rgbr", "rgb_b", "rgbg", "rgbrg", "rgbrb", "rgbgb", "rgbrgb", "rgboff");
    private static final List<String> CLASSES = List.of("Rgbr", "Rgb", "Rgbg", "Rgbrg", "Rgbrb", "Rgbgb", "Rgbrgb", "Rgboff");

    private static List<String> lines;

    @BeforeAll
    static void load() throws Exception {
        lines = List.of(ForgeHost.run(List.of("building_blocks", "combat")).split("\n"));
    }

    @Test
    void eightBlocksThenTheirItemsRegisterUnderRgb() {
        for (int i = 0; i < 8; i++) {
            assertEquals("Registered minecraft:block rgb:" + NAMES.get(i) + " (dev.symerex.rgb.block." + CLASSES.get(i) + "Block)", lines.get(i));
            assertEquals("Registered minecraft:item rgb:" + NAMES.get(i) + " (net.minecraft.world.item.BlockItem)", lines.get(8 + i));
        }
        assertSame(RgbModItems.RGBRGB.get(), RgbModBlocks.RGBRGB.get().m_5456_());
    }

    @Test
    void onlyTheBuildingBlocksTabGetsTheEightItemsInOrder() {
        assertEquals("Tab minecraft:building_blocks: rgb:rgbr, rgb:rgb_b, rgb:rgbg, rgb:rgbrg, rgb:rgbrb, rgb:rgbgb, rgb:rgbrgb, rgb:rgboff", lines.get(16));
        assertEquals("Tab minecraft:combat: nothing added", lines.get(17));
        // The output must be exactly 8 block lines, 8 item lines and 2 tab lines, with nothing
        // else printed.
        assertEquals(18, lines.size());
    }
}
