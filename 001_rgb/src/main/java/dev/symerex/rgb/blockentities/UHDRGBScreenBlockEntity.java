/*
 * Holds a 64 by 64 grid of pixel colours plus a list of animation frames for a screen block, and
 * keeps both saved and sent out. Every grid edit (setPixel, cyclePixel, clearScreen, fillScreen,
 * frame changes) writes the grid, calls method_5431 and then syncToClient, which acts only when
 * method_8608 is false on a class_3218. tick runs on that same side and, while playing, copies the
 * next stored frame into the grid every frameDelay ticks. Frames are flat row-major arrays (index
 * y*64+x), while the grid is indexed [x][y], and saving and loading convert between the two. When
 * screen data is read where method_8608 is true, the static callback is told.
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

public class UHDRGBScreenBlockEntity extends class_2586 {
    /**
     * Both sizes are 64, so a full frame holds 4096 colour ids; addFrame and loading drop arrays
     * of any other length.
     */
    public static final int SCREEN_WIDTH = 64;
    public static final int SCREEN_HEIGHT = 64;
    
    // Client-side callback for when data is received
    private static BiConsumer<class_2338, UHDRGBScreenBlockEntity> clientUpdateCallback = null;
    
    /**
     * The field is static, so one callback serves every instance, and a later call replaces the
     * earlier one.
     */
    public static void setClientUpdateCallback(BiConsumer<class_2338, UHDRGBScreenBlockEntity> callback) {
        clientUpdateCallback = callback;
    }
    
    /**
     * Fires only when a world is present, method_8608 reports true and a callback has been set;
     * method_11014 calls it after loading screen data so the receiver gets this entity's position
     * and instance.
     */
    protected void notifyClientCallback() {
        if (field_11863 != null && field_11863.method_8608() && clientUpdateCallback != null) {
            clientUpdateCallback.accept(field_11867, this);
        }
    }
    
    // Current screen pixel data
    private RGBScreenBlockEntity.PixelColor[][] screen;
    
    // Animation data
    private final List<int[]> frames = new ArrayList<>();
    /**
     * Index of the frame last shown; removeFrame pulls it back to the last remaining frame and
     * loading clamps it into range.
     */
    private int currentFrame = 0;
    /**
     * setFrameDelay and loading both keep this at 1 or more.
     */
    private int frameDelay = 4; // Ticks between frames
    /**
     * Ticks counted since the last frame change; play, stop and setFrame reset it so a fresh start
     * waits a full delay.
     */
    private int tickCounter = 0;
    /**
     * play only sets this with two or more frames, and advanceFrame clears it at the end of a
     * non-looping run.
     */
    private boolean playing = false;
    private boolean loop = true;
    
    /**
     * Every cell starts as OFF, so the grid never holds null after construction.
     */
    public UHDRGBScreenBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.UHD_RGB_SCREEN, pos, blockState);
        screen = new RGBScreenBlockEntity.PixelColor[SCREEN_WIDTH][SCREEN_HEIGHT];
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
            }
        }
    }

    /**
     * Treats a null cell or argument as OFF, so comparisons, fills and saved ids never see null.
     */
    private RGBScreenBlockEntity.PixelColor normalizeColor(RGBScreenBlockEntity.PixelColor color) {
        return color == null ? RGBScreenBlockEntity.PixelColor.OFF : color;
    }
    
    /**
     * Does nothing without a world or when method_8608 is true; otherwise it hands this block's
     * position to the chunk manager from method_14178 so the change goes out in the packet from
     * method_38235.
     */
    private void syncToClient() {
        if (field_11863 != null && !field_11863.method_8608()) {
            if (field_11863 instanceof class_3218 serverLevel) {
                serverLevel.method_14178().method_14128(field_11867);
            }
        }
    }
    
    // ==================== Screen Display Methods ====================
    
    public RGBScreenBlockEntity.PixelColor getPixel(int x, int y) {
        // Out-of-range coordinates read as OFF instead of throwing.
        if (x < 0 || x >= SCREEN_WIDTH || y < 0 || y >= SCREEN_HEIGHT) return RGBScreenBlockEntity.PixelColor.OFF;
        return normalizeColor(screen[x][y]);
    }
    
    /**
     * Out-of-range writes are ignored silently.
     */
    public void setPixel(int x, int y, RGBScreenBlockEntity.PixelColor color) {
        if (x >= 0 && x < SCREEN_WIDTH && y >= 0 && y < SCREEN_HEIGHT) {
            RGBScreenBlockEntity.PixelColor nextColor = normalizeColor(color);
            RGBScreenBlockEntity.PixelColor currentColor = normalizeColor(screen[x][y]);
            // An unchanged colour returns early, so no method_5431 call and no resend happen.
            if (currentColor == nextColor) {
                return;
            }
            screen[x][y] = nextColor;
            method_5431();
            syncToClient();
        }
    }
    
    /**
     * Unlike setPixel there is no unchanged check, so every in-range call marks and syncs.
     */
    public void cyclePixel(int x, int y) {
        if (x >= 0 && x < SCREEN_WIDTH && y >= 0 && y < SCREEN_HEIGHT) {
            RGBScreenBlockEntity.PixelColor currentColor = normalizeColor(screen[x][y]);
            screen[x][y] = currentColor.next();
            method_5431();
            syncToClient();
        }
    }
    
    public void clearScreen() {
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = RGBScreenBlockEntity.PixelColor.OFF;
            }
        }
        method_5431();
        syncToClient();
    }
    
    /**
     * A null colour fills with OFF; the stored frames are left untouched, as in clearScreen.
     */
    public void fillScreen(RGBScreenBlockEntity.PixelColor color) {
        RGBScreenBlockEntity.PixelColor fillColor = normalizeColor(color);
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                screen[x][y] = fillColor;
            }
        }
        method_5431();
        syncToClient();
    }
    
    // ==================== Animation Methods ====================
    
    public void tick() {
        // Runs nothing without a world or when method_8608 is true, so frames advance on one side
        // only and reach the other through syncToClient.
        if (field_11863 == null || field_11863.method_8608()) return;
        
        // With one frame or none there is nothing to switch to, so the counter does not move.
        if (playing && frames.size() > 1) {
            tickCounter++;
            // With frameDelay 4 the counter goes 1, 2, 3, 4; the fourth tick switches frames and
            // resets to 0, so each frame shows for 4 ticks.
            if (tickCounter >= frameDelay) {
                tickCounter = 0;
                advanceFrame();
            }
        }
    }
    
    /**
     * Past the end, looping wraps to 0; otherwise it holds the last frame and stops. With 3 frames
     * and currentFrame 2, it becomes 3, then 0 if looping, or 2 with playing false.
     */
    private void advanceFrame() {
        currentFrame++;
        if (currentFrame >= frames.size()) {
            if (loop) {
                currentFrame = 0;
            } else {
                currentFrame = frames.size() - 1;
                playing = false;
            }
        }
        // The frame is loaded even when the last one is held, so the grid always matches
        // currentFrame after this call.
        loadFrameToScreen(currentFrame);
        method_5431();
        syncToClient();
    }
    
    /**
     * Bad indices are ignored. Index i maps to x = i % 64 and y = i / 64, so i = 130 lands at x 2,
     * y 2; a shorter array updates only its leading cells.
     */
    private void loadFrameToScreen(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= frames.size()) return;
        int[] frameData = frames.get(frameIndex);
        for (int i = 0; i < frameData.length && i < (SCREEN_WIDTH * SCREEN_HEIGHT); i++) {
            int x = i % SCREEN_WIDTH;
            int y = i / SCREEN_WIDTH;
            screen[x][y] = RGBScreenBlockEntity.PixelColor.fromId(frameData[i]);
        }
    }
    
    /**
     * The reverse of loadFrameToScreen: cell [x][y] is stored at y*64+x as its colour id.
     */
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
    
    // ==================== Frame Management ====================
    
    public void captureFrame() {
        // Appends a snapshot of the grid as the new last frame; there is no sync because the grid
        // itself does not change.
        frames.add(captureScreenToArray());
        method_5431();
    }
    
    /**
     * Arrays not exactly 4096 long are dropped without notice; the clone keeps later edits to the
     * caller's array out of the stored frame.
     */
    public void addFrame(int[] pixelData) {
        if (pixelData.length == SCREEN_WIDTH * SCREEN_HEIGHT) {
            frames.add(pixelData.clone());
            method_5431();
        }
    }
    
    public boolean removeFrame(int index) {
        if (index >= 0 && index < frames.size()) {
            frames.remove(index);
            // Only a currentFrame past the new end is moved; the grid keeps showing what it showed
            // before the removal.
            if (currentFrame >= frames.size() && frames.size() > 0) {
                currentFrame = frames.size() - 1;
            }
            method_5431();
            return true;
        }
        return false;
    }
    
    public void clearFrames() {
        // The grid is left showing its current picture; only the frame list and playback state
        // reset.
        frames.clear();
        currentFrame = 0;
        playing = false;
        method_5431();
    }
    
    /**
     * Jumps to a frame and shows it at once; resetting tickCounter gives it a full delay before
     * playback moves on.
     */
    public boolean setFrame(int index) {
        if (index >= 0 && index < frames.size()) {
            currentFrame = index;
            tickCounter = 0;
            loadFrameToScreen(currentFrame);
            method_5431();
            syncToClient();
            return true;
        }
        return false;
    }
    
    // ==================== Playback Control ====================
    
    public void play() {
        // Requires at least two frames, matching the check in tick; otherwise the call does
        // nothing.
        if (frames.size() > 1) {
            playing = true;
            tickCounter = 0;
            method_5431();
        }
    }
    
    public void pause() {
        // currentFrame is kept, so a later play continues from the same frame.
        playing = false;
        method_5431();
    }
    
    public void stop() {
        playing = false;
        currentFrame = 0;
        tickCounter = 0;
        // With no frames, stop rewinds the index but leaves the grid as it is.
        if (!frames.isEmpty()) {
            loadFrameToScreen(0);
            syncToClient();
        }
        method_5431();
    }
    
    public void setFrameDelay(int ticks) {
        // Values below 1 become 1, so at most one frame switch happens per tick.
        frameDelay = Math.max(1, ticks);
        method_5431();
    }
    
    public void setLoop(boolean loop) {
        this.loop = loop;
        method_5431();
    }
    
    // ==================== Getters ====================
    
    public int getFrameCount() { return frames.size(); }
    public int getCurrentFrame() { return currentFrame; }
    public int getFrameDelay() { return frameDelay; }
    public boolean isPlaying() { return playing; }
    public boolean isLooping() { return loop; }
    
    // ==================== NBT Serialization ====================
    
    @Override
    protected void method_11014(class_11368 view) {
        // Loads the keys method_11007 writes; any key that is absent leaves its field unchanged.
        super.method_11014(view);
        
        // Load screen data
        view.method_71442("screen").ifPresent(screenData -> {
            // Screen data of any length other than 4096 is ignored, keeping the current grid, and
            // the callback fires only after a full load.
            if (screenData.length == (SCREEN_WIDTH * SCREEN_HEIGHT)) {
                for (int i = 0; i < screenData.length; i++) {
                    int x = i % SCREEN_WIDTH;
                    int y = i / SCREEN_WIDTH;
                    screen[x][y] = RGBScreenBlockEntity.PixelColor.fromId(screenData[i]);
                }
                notifyClientCallback();
            }
        });
        
        // Cleared before reading, so a reload replaces the list rather than appending to it.
        frames.clear();

        // Reads frame_0 up to frame_(frameCount-1); missing or wrong-size entries are skipped, so
        // later frames move down an index.
        view.method_71439("frameCount").ifPresent(count -> {
            for (int i = 0; i < count; i++) {
                view.method_71442("frame_" + i).ifPresent(frameData -> {
                    if (frameData.length == (SCREEN_WIDTH * SCREEN_HEIGHT)) {
                        frames.add(frameData);
                    }
                });
            }
        });

        // Clamped only after the frames are read: with 5 frames a stored 9 becomes 4, and with
        // none, min gives -1 and max raises it to 0.
        view.method_71439("currentFrame").ifPresent(v -> currentFrame = Math.max(0, Math.min(v, frames.size() - 1)));
        view.method_71439("frameDelay").ifPresent(v -> frameDelay = Math.max(1, v));
        // Playback resumes only if it was stored as on and at least two frames survived loading.
        view.method_71439("playing").ifPresent(v -> playing = v != 0 && frames.size() > 1);
        view.method_71439("loop").ifPresent(v -> loop = v != 0);
    }
    
    /**
     * Booleans are stored as 0 or 1 ints, and the grid uses the same row-major layout as
     * captureScreenToArray.
     */
    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);
        
        // Save screen data
        int[] screenData = new int[SCREEN_WIDTH * SCREEN_HEIGHT];
        for (int x = 0; x < SCREEN_WIDTH; x++) {
            for (int y = 0; y < SCREEN_HEIGHT; y++) {
                int index = y * SCREEN_WIDTH + x;
                screenData[index] = normalizeColor(screen[x][y]).getId();
            }
        }
        view.method_71473("screen", screenData);

        // frameCount is written so the loader knows how many frame_ keys to look for.
        view.method_71465("frameCount", frames.size());
        for (int i = 0; i < frames.size(); i++) {
            view.method_71473("frame_" + i, frames.get(i));
        }

        view.method_71465("currentFrame", currentFrame);
        view.method_71465("frameDelay", frameDelay);
        view.method_71465("playing", playing ? 1 : 0);
        view.method_71465("loop", loop ? 1 : 0);
    }
    
    /**
     * Packet sent when syncToClient marks this position; class_2622.method_38585 builds it from
     * this entity and its method_16887 data.
     */
    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }
    
    /**
     * Supplies the data for that packet through method_38244, so it carries what method_11007
     * writes, frames included.
     */
    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        return method_38244(registryLookup);
    }
}
