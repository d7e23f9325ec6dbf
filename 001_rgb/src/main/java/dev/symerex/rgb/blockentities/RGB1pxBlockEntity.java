/*
 * Single-pixel counterpart of the grid screens: it keeps one PixelColor in place of a grid, with
 * the same edit, save and load flow, where each change calls method_5431 and then syncToClient.
 * The x and y arguments are never read, so any coordinates, even negative ones, address the one
 * pixel.
 */
package dev.symerex.rgb.blockentities;

import dev.symerex.rgb.init.ModBlockEntities;

import java.util.function.BiConsumer;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public class RGB1pxBlockEntity extends class_2586 {
    public static final int SCREEN_WIDTH = 1;
    public static final int SCREEN_HEIGHT = 1;

    /**
     * Static slot shared by all instances of this class and separate from the callbacks of the
     * other screen classes; while it is null, notifyClientCallback does nothing.
     */
    private static BiConsumer<class_2338, RGB1pxBlockEntity> clientUpdateCallback = null;

    public static void setClientUpdateCallback(BiConsumer<class_2338, RGB1pxBlockEntity> callback) {
        clientUpdateCallback = callback;
    }

    protected void notifyClientCallback() {
        if (field_11863 != null && field_11863.method_8608() && clientUpdateCallback != null) {
            clientUpdateCallback.accept(field_11867, this);
        }
    }

    /**
     * Starts at OFF; reads still pass through normalizeColor, which maps null to OFF.
     */
    private RGBScreenBlockEntity.PixelColor pixel = RGBScreenBlockEntity.PixelColor.OFF;

    public RGB1pxBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.RGB_1PX, pos, blockState);
    }

    private RGBScreenBlockEntity.PixelColor normalizeColor(RGBScreenBlockEntity.PixelColor color) {
        if (color == null) {
            return RGBScreenBlockEntity.PixelColor.OFF;
        }
        return color;
    }

    /**
     * Sync block entity state to clients.
     */
    private void syncToClient() {
        if (field_11863 == null || field_11863.method_8608()) {
            return;
        }
        if (field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_14178().method_14128(field_11867);
        }
    }

    /**
     * Get the pixel color.
     */
    public RGBScreenBlockEntity.PixelColor getPixel(int x, int y) {
        return normalizeColor(pixel);
    }

    /**
     * Set the pixel color.
     */
    public void setPixel(int x, int y, RGBScreenBlockEntity.PixelColor color) {
        // Null counts as OFF on both sides, so an unchanged color returns before method_5431 and
        // the sync.
        RGBScreenBlockEntity.PixelColor nextColor = normalizeColor(color);
        RGBScreenBlockEntity.PixelColor currentColor = normalizeColor(pixel);
        if (currentColor == nextColor) {
            return;
        }

        pixel = nextColor;
        this.method_5431();
        syncToClient();
    }

    /**
     * Cycle to the next pixel color.
     */
    public void cyclePixel(int x, int y) {
        RGBScreenBlockEntity.PixelColor currentColor = normalizeColor(pixel);
        // Always changes the color and syncs, for example OFF becomes R and RGB wraps to OFF.
        pixel = currentColor.next();
        this.method_5431();
        syncToClient();
    }

    /**
     * Clear the pixel (set to OFF).
     */
    public void clearScreen() {
        // Unlike setPixel, clearScreen and fillScreen mark and sync even when the pixel already
        // has the target color.
        pixel = RGBScreenBlockEntity.PixelColor.OFF;
        this.method_5431();
        syncToClient();
    }

    /**
     * Fill the pixel with a color.
     */
    public void fillScreen(RGBScreenBlockEntity.PixelColor color) {
        pixel = normalizeColor(color);
        this.method_5431();
        syncToClient();
    }

    /**
     * Reads only the first entry of "screen", so a longer array keeps its first value and drops
     * the rest, while an empty array leaves the pixel unchanged and skips the callback.
     */
    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        view.method_71442("screen").ifPresent(screenData -> {
            if (screenData.length >= 1) {
                pixel = RGBScreenBlockEntity.PixelColor.fromId(screenData[0]);
                notifyClientCallback();
            }
        });
    }

    /**
     * Always writes a one-entry "screen" array under the same key that the grid screens use.
     */
    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        int[] screenData = new int[1];
        screenData[0] = normalizeColor(pixel).getId();
        view.method_71473("screen", screenData);
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }
}
