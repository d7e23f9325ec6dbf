/*
 * Starts its own FabricHost with the Distant Horizons marker present and checks the compat path.
 * It checks the detection log line, DistantHorizonsCompat.isAvailable, a static client update
 * callback on all four screen block entity types, and which events fire the high-res callback.
 */
package dev.symerex.rgb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;
import dev.symerex.rgb.client.compat.DistantHorizonsCompat;

import host.FabricHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

/** Runs with the Distant Horizons marker class on the classpath (see the surefire setup in pom.xml). */
class DistantHorizonsTest {
    @Test
    void detectedModGetsTheClientCallbacksWhichOnlyClientReadsCall() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // stderr is swapped only around start, where the detection line is logged, and is restored
        // in finally even if start throws.
        System.setErr(new PrintStream(log, true));
        FabricHost host = new FabricHost();
        try {
            host.start();
        } finally {
            System.setErr(err);
        }
        // log::toString as the message supplier prints the captured log when the check fails.
        assertTrue(log.toString().contains("Distant Horizons detected - basic compatibility enabled"), log::toString);
        assertTrue(DistantHorizonsCompat.isAvailable());
        for (Class<?> type : List.of(RGBScreenBlockEntity.class, HighResRGBScreenBlockEntity.class,
                RGB1pxBlockEntity.class, UHDRGBScreenBlockEntity.class)) {
            // clientUpdateCallback is read by reflection as a static field, hence get(null).
            Field callback = type.getDeclaredField("clientUpdateCallback");
            callback.setAccessible(true);
            assertNotNull(callback.get(null), type.getSimpleName());
        }

        List<Boolean> calls = new ArrayList<>();
        // The replacement callback records whether method_11016 on the entity equals the position
        // passed in.
        HighResRGBScreenBlockEntity.setClientUpdateCallback((pos, screen) -> calls.add(screen.method_11016().equals(pos)));
        // Placing the block fires the callback once and the click fires it again, both times with
        // matching positions.
        host.execute("setblock 0 64 0 rgbscreen:high_res_rgb_screen");
        assertEquals(List.of(true), calls);
        host.execute("use 0 64 0 south 0.5 0.5 1.0");
        assertEquals(List.of(true, true), calls);
        HighResRGBScreenBlockEntity server = (HighResRGBScreenBlockEntity) host.serverWorld().method_8321(new class_2338(0, 64, 0));
        // Feeding the server entity its own method_38244 output through read adds no call, in line
        // with the test name: only client-side reads invoke the callback.
        server.read(server.method_38244(null));
        assertEquals(2, calls.size());
    }
}
