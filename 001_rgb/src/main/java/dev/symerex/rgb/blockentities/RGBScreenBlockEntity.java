/*
 * Holds a 3 by 3 grid of PixelColor values and defines the PixelColor enum that the other screen
 * block entities also use. Edits map null to OFF, update the grid, call method_5431 and push the
 * position through syncToClient. method_11007 writes the grid row by row under "screen", and
 * method_11014 reads it back. Loading also accepts a 256-entry array in the 16 by 16 layout and
 * samples it down to 3 by 3. After either kind of load, notifyClientCallback passes the position
 * and the entity to the static callback when method_8608() reports true.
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

public class RGBScreenBlockEntity extends class_2586 {
    private static BiConsumer<class_2338, RGBScreenBlockEntity> clientUpdateCallback = null;

    public static void setClientUpdateCallback(BiConsumer<class_2338, RGBScreenBlockEntity> callback) {
        clientUpdateCallback = callback;
    }

    protected void notifyClientCallback() {
        if (field_11863 != null && field_11863.method_8608() && clientUpdateCallback != null) {
            clientUpdateCallback.accept(field_11867, this);
        }
    }

    public static final int SCREEN_WIDTH = 3;
    public static final int SCREEN_HEIGHT = 3;
    /**
     * Size of the 16 by 16 "screen" layout that method_11014 still accepts and samples down.
     */
    private static final int LEGACY_SCREEN_WIDTH = 16;
    private static final int LEGACY_SCREEN_HEIGHT = 16;

    /**
     * Each id is the sum of 1 for R, 2 for G and 4 for B, so RB is 1 + 4 = 5, and ids 0 to 7 match
     * the ordinals.
     */
    public enum PixelColor {
        OFF(0),
        R(1),
        G(2),
        RG(3),
        B(4),
        RB(5),
        GB(6),
        RGB(7);

        private final int id;

        PixelColor(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Clamps instead of throwing: -3 gives OFF and 12 gives RGB. It indexes by ordinal, which
         * matches the id only because the constants are declared in id order.
         */
        public static PixelColor fromId(int id) {
            return values()[Math.max(0, Math.min(id, values().length - 1))];
        }

        /**
         * Wraps past the last constant, so RGB.next() is OFF.
         */
        public PixelColor next() {
            return values()[(ordinal() + 1) % values().length];
        }

        /**
         * The switch has no default, so any new constant needs a case here or the switch
         * expression will not compile.
         */
        public String getTextureName() {
            return switch (this) {
                case OFF -> "off";
                case R -> "r";
                case G -> "g";
                case RG -> "rg";
                case B -> "b";
                case RB -> "rb";
                case GB -> "gb";
                case RGB -> "rgb";
            };
        }
    }

    private PixelColor[][] screen = new PixelColor[SCREEN_WIDTH][SCREEN_HEIGHT];

    public RGBScreenBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.RGB_SCREEN, pos, blockState);
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = PixelColor.OFF;
            }
        }
    }

    private PixelColor normalizeColor(PixelColor color) {
        if (color == null) {
            return PixelColor.OFF;
        }
        return color;
    }

    /**
     * Sync block entity state to clients.
     */
    private void syncToClient() {
        // Does nothing without field_11863 or when method_8608() is true, and only a class_3218
        // world gets method_14128 called with field_11867.
        if (field_11863 == null || field_11863.method_8608()) {
            return;
        }
        if (field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_14178().method_14128(field_11867);
        }
    }

    /**
     * Get the color of a specific pixel.
     * @param x X coordinate (0 to SCREEN_WIDTH-1)
     * @param y Y coordinate (0 to SCREEN_HEIGHT-1)
     * @return The pixel color
     */
    public PixelColor getPixel(int x, int y) {
        // Out-of-range reads give OFF instead of throwing, and out-of-range writes in the methods
        // below are ignored.
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) {
            return PixelColor.OFF;
        }
        return normalizeColor(screen[x][y]);
    }

    /**
     * Set the color of a specific pixel.
     * @param x X coordinate (0 to SCREEN_WIDTH-1)
     * @param y Y coordinate (0 to SCREEN_HEIGHT-1)
     * @param color The new color
     */
    public void setPixel(int x, int y, PixelColor color) {
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) {
            return;
        }

        PixelColor nextColor = normalizeColor(color);
        PixelColor currentColor = normalizeColor(screen[x][y]);
        // Null and OFF are equal after normalizing, so an unchanged pixel returns before
        // method_5431 and the sync.
        if (currentColor == nextColor) {
            return;
        }

        screen[x][y] = nextColor;
        this.method_5431();
        syncToClient();
    }

    /**
     * Cycle to the next pixel color.
     * @param x X coordinate
     * @param y Y coordinate
     */
    public void cyclePixel(int x, int y) {
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) {
            return;
        }

        PixelColor currentColor = normalizeColor(screen[x][y]);
        // Has no unchanged check, so every call changes the color, marks and syncs.
        screen[x][y] = currentColor.next();
        this.method_5431();
        syncToClient();
    }

    /**
     * Clear the entire screen (set all pixels to OFF).
     */
    public void clearScreen() {
        // Marks and syncs even when every pixel was already OFF.
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = PixelColor.OFF;
            }
        }
        this.method_5431();
        syncToClient();
    }

    /**
     * Fill the entire screen with a color.
     * @param color The color to fill with
     */
    public void fillScreen(PixelColor color) {
        PixelColor fillColor = normalizeColor(color);
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = fillColor;
            }
        }
        this.method_5431();
        syncToClient();
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        // Load screen data
        view.method_71442("screen").ifPresent(screenData -> {
            // A 9-entry array maps index i to x = i % 3 and y = i / 3, so i = 5 fills (2, 1).
            if (screenData.length == SCREEN_WIDTH * SCREEN_HEIGHT) {
                for (int i = 0; i < screenData.length; i++) {
                    int x = i % SCREEN_WIDTH;
                    int y = i / SCREEN_WIDTH;
                    screen[x][y] = PixelColor.fromId(screenData[i]);
                }
                notifyClientCallback();
                return;
            }

            // Downsample data saved in the older 16x16 layout
            if (screenData.length == LEGACY_SCREEN_WIDTH * LEGACY_SCREEN_HEIGHT) {
                // Takes one source pixel per cell by integer scaling: x values 0, 1 and 2 map to
                // legacyX 0, 5 and 10 (1 * 16 / 3 = 5), so cell (1, 2) reads index 10 * 16 + 5 =
                // 165. Any other array length leaves the grid unchanged and skips the callback.
                for (int x = 0; x < SCREEN_WIDTH; x++) {
                    for (int y = 0; y < SCREEN_HEIGHT; y++) {
                        int legacyX = x * LEGACY_SCREEN_WIDTH / SCREEN_WIDTH;
                        int legacyY = y * LEGACY_SCREEN_HEIGHT / SCREEN_HEIGHT;
                        int legacyIndex = legacyY * LEGACY_SCREEN_WIDTH + legacyX;
                        screen[x][y] = PixelColor.fromId(screenData[legacyIndex]);
                    }
                }
                notifyClientCallback();
            }
        });
    }

    /**
     * Always writes the 9-entry layout, so a grid loaded from 16 by 16 data is saved back in the
     * smaller form.
     */
    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        // Save screen data as array
        int[] screenData = new int[SCREEN_WIDTH * SCREEN_HEIGHT];
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                int index = y * SCREEN_WIDTH + x;
                screenData[index] = normalizeColor(screen[x][y]).getId();
            }
        }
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
