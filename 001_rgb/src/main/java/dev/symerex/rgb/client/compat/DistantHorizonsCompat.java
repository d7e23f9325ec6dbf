package dev.symerex.rgb.client.compat;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGB1pxBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.UHDRGBScreenBlockEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Minimal runtime compatibility with Distant Horizons mod.
 *
 * Only detects whether Distant Horizons is present; LOD renderers
 * show the base block texture for RGB screen blocks.
 */
@Environment(EnvType.CLIENT)
public class DistantHorizonsCompat {
    /**
     * The logger name is fixed here rather than derived from the class, so log output carries this
     * prefix.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("rgbscreen/DHCompat");
    private static boolean initialized = false;
    /**
     * Stays false until initialize() has run, so callers should read it through isAvailable().
     */
    private static boolean available = false;

    /**
     * Check if Distant Horizons is present.
     */
    public static boolean isAvailable() {
        // Detection runs lazily on the first query. Later calls return the cached result without
        // probing again.
        if (!initialized) {
            initialize();
        }
        return available;
    }

    /**
     * Initialize compatibility detection.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        // Set before the probe, so a missing class is looked up only once per run and never
        // retried.
        initialized = true;

        // Class.forName throws ClassNotFoundException when the class is absent, and that is the
        // only signal used. Nothing from the API is called.
        try {
            // Check if DH API is available
            Class.forName("com.seibel.distanthorizons.api.DhApi");
            available = true;
            LOGGER.info("Distant Horizons detected - basic compatibility enabled");
            LOGGER.info("RGB screens will show base block texture at LOD distances");
        } catch (ClassNotFoundException e) {
            available = false;
            LOGGER.debug("Distant Horizons not found");
        }
    }

    /**
     * Called when an RGB screen entity changes. Currently a no-op.
     */
    public static void updateRGBScreen(class_2338 pos, RGBScreenBlockEntity blockEntity) {
        // No-op for basic compatibility
    }

    /**
     * Called when a high-res RGB screen entity changes. Currently a no-op.
     */
    public static void updateHighResRGBScreen(class_2338 pos, HighResRGBScreenBlockEntity blockEntity) {
        // No-op for basic compatibility
    }

    /**
     * Called when an RGB 1px entity changes. Currently a no-op.
     */
    public static void updateRGB1px(class_2338 pos, RGB1pxBlockEntity blockEntity) {
        // No-op for basic compatibility
    }

    /**
     * Called when an UHD RGB screen entity changes. Currently a no-op.
     */
    public static void updateUHDRGBScreen(class_2338 pos, UHDRGBScreenBlockEntity blockEntity) {
        // No-op for basic compatibility
    }

    /**
     * Called when a block is removed. Currently a no-op.
     */
    public static void removeBlock(class_2338 pos) {
        // No-op for basic compatibility
    }
}
