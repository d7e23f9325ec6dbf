/*
 * Holds a 16 by 16 grid of PixelColor values plus a list of stored frames that can be played back
 * as an animation. The edit methods change the grid, call method_5431 and then syncToClient, which
 * calls method_14128 with this position only when field_11863 is a class_3218 and method_8608() is
 * false. tick moves playback forward once every frameDelay calls, and advanceFrame copies the
 * chosen frame into the grid. Frames and the saved "screen" array share one layout: 256 color ids
 * stored row by row at index y * 16 + x, which method_11007 writes and method_11014 reads back.
 */
package dev.symerex.rgb.blockentities;

import dev.symerex.rgb.init.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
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

public class HighResRGBScreenBlockEntity extends class_2586 {
    public static final int SCREEN_WIDTH = 16;
    public static final int SCREEN_HEIGHT = 16;

    /**
     * One static slot shared by every instance, so a later setClientUpdateCallback replaces the
     * earlier callback; while it is null, notifyClientCallback does nothing.
     */
    private static BiConsumer<class_2338, HighResRGBScreenBlockEntity> clientUpdateCallback = null;

    public static void setClientUpdateCallback(BiConsumer<class_2338, HighResRGBScreenBlockEntity> callback) {
        clientUpdateCallback = callback;
    }

    /**
     * Called from method_11014 after the grid loads, and fires only when field_11863 is set,
     * method_8608() reports true and a callback is registered.
     */
    protected void notifyClientCallback() {
        if (field_11863 != null && field_11863.method_8608() && clientUpdateCallback != null) {
            clientUpdateCallback.accept(field_11867, this);
        }
    }

    // Each pixel stores an RGBScreenBlockEntity.PixelColor
    private RGBScreenBlockEntity.PixelColor[][] screen = new RGBScreenBlockEntity.PixelColor[SCREEN_WIDTH][SCREEN_HEIGHT];

    // Frame storage for easy animations
    private final List<int[]> frames = new ArrayList<>();
    private int currentFrame = 0;
    /**
     * Kept at 1 or more by setFrameDelay and method_11014; tickCounter counts up to this value
     * before each advance.
     */
    private int frameDelay = 4; // Default 4 ticks between frames
    private int tickCounter = 0;
    private boolean playing = false;
    private boolean loop = true;

    public HighResRGBScreenBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.HIGH_RES_RGB_SCREEN, pos, blockState);
        // Initialize screen to OFF
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
            }
        }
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
     * Get a pixel color at the specified coordinates.
     */
    public RGBScreenBlockEntity.PixelColor getPixel(int x, int y) {
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) {
            return RGBScreenBlockEntity.PixelColor.OFF;
        }
        return normalizeColor(screen[x][y]);
    }

    /**
     * Set a pixel color at the specified coordinates.
     */
    public void setPixel(int x, int y, RGBScreenBlockEntity.PixelColor color) {
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) {
            return;
        }

        // Both colors are normalized, so setting null on an OFF pixel counts as unchanged and
        // returns before method_5431 and the sync.
        RGBScreenBlockEntity.PixelColor nextColor = normalizeColor(color);
        RGBScreenBlockEntity.PixelColor currentColor = normalizeColor(screen[x][y]);
        if (currentColor == nextColor) {
            return;
        }

        screen[x][y] = nextColor;
        this.method_5431();
        syncToClient();
    }

    /**
     * Cycle to the next pixel color.
     */
    public void cyclePixel(int x, int y) {
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) {
            return;
        }

        // There is no unchanged check here: the color always steps to next(), RGB wrapping to OFF,
        // so every call marks and syncs.
        RGBScreenBlockEntity.PixelColor currentColor = normalizeColor(screen[x][y]);
        screen[x][y] = currentColor.next();
        this.method_5431();
        syncToClient();
    }

    /**
     * Clear the entire screen (set all pixels to OFF).
     */
    public void clearScreen() {
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
            }
        }
        this.method_5431();
        syncToClient();
    }

    /**
     * Fill the entire screen with a color.
     */
    public void fillScreen(RGBScreenBlockEntity.PixelColor color) {
        RGBScreenBlockEntity.PixelColor fillColor = normalizeColor(color);
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = fillColor;
            }
        }
        this.method_5431();
        syncToClient();
    }

    /**
     * Handles animation playback on the server.
     */
    public void tick() {
        // Playback needs field_11863, method_8608() false, playing set and at least two frames,
        // because with one frame there is nothing to advance to.
        if (field_11863 == null || field_11863.method_8608() || !playing || frames.size() <= 1) {
            return;
        }

        // With frameDelay 4 the counter reaches 1, 2, 3 and then 4, when it resets to 0 and the
        // frame advances, so one advance happens every fourth call.
        tickCounter++;
        if (tickCounter >= frameDelay) {
            tickCounter = 0;
            advanceFrame();
        }
    }

    private void advanceFrame() {
        // Past the end, looping wraps to 0; otherwise the index is held at the last frame and
        // playing is cleared, so that frame is loaded once more and tick then stops. With 3
        // frames, index 2 becomes 0 when looping, or stays 2 and playback halts.
        currentFrame++;
        if (currentFrame >= frames.size()) {
            if (loop) {
                currentFrame = 0;
            } else {
                currentFrame = frames.size() - 1;
                playing = false;
            }
        }
        loadFrameToScreen(currentFrame);
        this.method_5431();
        syncToClient();
    }

    /**
     * Bad indexes are ignored; the copy stops at the shorter of the frame and 256 entries, and
     * fromId clamps every id into the enum. Callers do the method_5431 call and the sync
     * themselves.
     */
    private void loadFrameToScreen(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= frames.size()) {
            return;
        }
        int[] frameData = frames.get(frameIndex);
        for (int i = 0; i < frameData.length && i < SCREEN_WIDTH * SCREEN_HEIGHT; i++) {
            int x = i % SCREEN_WIDTH;
            int y = i / SCREEN_WIDTH;
            screen[x][y] = RGBScreenBlockEntity.PixelColor.fromId(frameData[i]);
        }
    }

    private int[] captureScreenToArray() {
        int[] data = new int[SCREEN_WIDTH * SCREEN_HEIGHT];
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                int index = y * SCREEN_WIDTH + x;
                data[index] = normalizeColor(screen[x][y]).getId();
            }
        }
        return data;
    }

    // ==================== Frame Management API ====================

    /**
     * Capture current screen as a new frame.
     */
    public void captureFrame() {
        frames.add(captureScreenToArray());
        this.method_5431();
    }

    /**
     * Add a frame from pixel data array.
     */
    public void addFrame(int[] pixelData) {
        // Arrays of any other length are dropped without any signal.
        if (pixelData.length == SCREEN_WIDTH * SCREEN_HEIGHT) {
            frames.add(pixelData.clone());
            this.method_5431();
        }
    }

    /**
     * Remove a frame at the specified index.
     */
    public boolean removeFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            return false;
        }
        frames.remove(index);
        // Pulls currentFrame back into range: with 3 frames and currentFrame 2, removing index 2
        // leaves currentFrame 1. When the list becomes empty it is left as is, and the grid is not
        // reloaded in either case.
        if (currentFrame >= frames.size() && frames.size() > 0) {
            currentFrame = frames.size() - 1;
        }
        this.method_5431();
        return true;
    }

    /**
     * Clear all frames.
     */
    public void clearFrames() {
        frames.clear();
        currentFrame = 0;
        playing = false;
        this.method_5431();
    }

    /**
     * Set the current frame (loads it into screen).
     */
    public boolean setFrame(int index) {
        if (index < 0 || index >= frames.size()) {
            return false;
        }
        currentFrame = index;
        tickCounter = 0;
        loadFrameToScreen(currentFrame);
        this.method_5431();
        syncToClient();
        return true;
    }

    /**
     * Start playing animation.
     */
    public void play() {
        // With zero or one frame the call does nothing, matching the guard in tick; currentFrame
        // is kept, so playback resumes where pause left it.
        if (frames.size() > 1) {
            playing = true;
            tickCounter = 0;
            this.method_5431();
        }
    }

    /**
     * Pause animation at current frame.
     */
    public void pause() {
        playing = false;
        this.method_5431();
    }

    /**
     * Stop animation and reset to frame 0.
     */
    public void stop() {
        playing = false;
        currentFrame = 0;
        tickCounter = 0;
        // With no frames, only the flags are reset and the grid keeps its pixels.
        if (!frames.isEmpty()) {
            loadFrameToScreen(0);
            syncToClient();
        }
        this.method_5431();
    }

    /**
     * Set frame delay in ticks.
     */
    public void setFrameDelay(int ticks) {
        // Zero and negative values become 1.
        this.frameDelay = Math.max(1, ticks);
        this.method_5431();
    }

    /**
     * Set loop mode.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        this.method_5431();
    }

    // Getters
    public int getFrameCount() { return frames.size(); }
    public int getCurrentFrame() { return currentFrame; }
    public int getFrameDelay() { return frameDelay; }
    public boolean isPlaying() { return playing; }
    public boolean isLooping() { return loop; }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        // Load screen data
        view.method_71442("screen").ifPresent(screenData -> {
            if (screenData.length == SCREEN_WIDTH * SCREEN_HEIGHT) {
                for (int i = 0; i < screenData.length; i++) {
                    int x = i % SCREEN_WIDTH;
                    int y = i / SCREEN_WIDTH;
                    screen[x][y] = RGBScreenBlockEntity.PixelColor.fromId(screenData[i]);
                }
                notifyClientCallback();
            }
        });
        // Load frames
        frames.clear();
        // Frames load before the animation fields because currentFrame is clamped to frames.size()
        // - 1 and playing needs more than one frame; with no frames the clamp gives max(0, -1) =
        // 0. A missing or wrong-length "frame_i" is skipped, so later frames shift down: with
        // frameCount 3 and a bad frame_1, the list holds frame_0 and frame_2 at indexes 0 and 1.
        view.method_71439("frameCount").ifPresent(count -> {
            for (int i = 0; i < count; i++) {
                view.method_71442("frame_" + i).ifPresent(frameData -> {
                    if (frameData.length == SCREEN_WIDTH * SCREEN_HEIGHT) {
                        frames.add(frameData);
                    }
                });
            }
        });
        // Load animation state
        view.method_71439("currentFrame").ifPresent(v -> currentFrame = Math.max(0, Math.min(v, frames.size() - 1)));
        view.method_71439("frameDelay").ifPresent(v -> frameDelay = Math.max(1, v));
        view.method_71439("playing").ifPresent(v -> playing = (v != 0 && frames.size() > 1));
        view.method_71439("loop").ifPresent(v -> loop = (v != 0));
    }

    /**
     * Writes the grid as "screen", then "frameCount" and one "frame_i" per frame, then the
     * playback fields as ints with booleans as 1 or 0; tickCounter is not saved.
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
        // Save frames
        view.method_71465("frameCount", frames.size());
        for (int i = 0; i < frames.size(); i++) {
            view.method_71473("frame_" + i, frames.get(i));
        }
        // Save animation state
        view.method_71465("currentFrame", currentFrame);
        view.method_71465("frameDelay", frameDelay);
        view.method_71465("playing", playing ? 1 : 0);
        view.method_71465("loop", loop ? 1 : 0);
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
