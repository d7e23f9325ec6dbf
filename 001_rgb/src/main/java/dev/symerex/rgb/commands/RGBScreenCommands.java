/*
 * Registers the rgbscreen command tree and implements its handlers, each of which acts on a
 * HighResRGBScreenBlockEntity found at a block position. Every handler first resolves the screen
 * through getScreen; when there is none, it sends a failure message via method_9213 and returns 0.
 * Otherwise it calls one screen method and returns 1, and all but setData also report through
 * method_9226. The animation branch drives playback and frame storage and reads state for info,
 * while the setdata branch decodes base64 into pixel colours. No state is held in this class; all
 * of it lives in the block entity.
 */
package dev.symerex.rgb.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.symerex.rgb.blockentities.HighResRGBScreenBlockEntity;
import dev.symerex.rgb.blockentities.RGBScreenBlockEntity;

import java.util.Base64;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;

public class RGBScreenCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate sits on the root literal, so every subcommand below inherits it.
        // The argument types range-check input before any handler runs: index must be 0 or more,
        // and ticks must be 1 to 1200, so the FPS division in setDelay never divides by zero. data
        // is a greedy string that takes the rest of the input, which is why it is the last node of
        // its branch.
        dispatcher.register(class_2170.method_9247("rgbscreen")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("animation")
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                    .then(class_2170.method_9247("play")
                        .executes(RGBScreenCommands::playAnimation))
                    .then(class_2170.method_9247("pause")
                        .executes(RGBScreenCommands::pauseAnimation))
                    .then(class_2170.method_9247("stop")
                        .executes(RGBScreenCommands::stopAnimation))
                    .then(class_2170.method_9247("frame")
                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                            .executes(RGBScreenCommands::setFrame)))
                    .then(class_2170.method_9247("delay")
                        .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(1, 1200))
                            .executes(RGBScreenCommands::setDelay)))
                    .then(class_2170.method_9247("loop")
                        .then(class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes(RGBScreenCommands::setLoop)))
                    .then(class_2170.method_9247("info")
                        .executes(RGBScreenCommands::showInfo))
                    .then(class_2170.method_9247("capture")
                        .executes(RGBScreenCommands::captureFrame))
                    .then(class_2170.method_9247("clear")
                        .executes(RGBScreenCommands::clearFrames))))
            .then(class_2170.method_9247("setdata")
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                    .then(class_2170.method_9244("data", StringArgumentType.greedyString())
                        .executes(RGBScreenCommands::setData)))));
    }

    /**
     * Shared lookup used by every handler: it reads the pos argument through method_48299 and
     * returns the block entity at that spot in the source's world only if it is a
     * HighResRGBScreenBlockEntity. An empty position or a block entity of another type, including
     * a plain RGBScreenBlockEntity, yields null, so callers must null-check before use.
     */
    private static HighResRGBScreenBlockEntity getScreen(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        class_3218 world = source.method_9225();
        class_2338 pos = class_2262.method_48299(context, "pos");

        class_2586 be = world.method_8321(pos);
        if (be instanceof HighResRGBScreenBlockEntity screen) {
            return screen;
        }
        return null;
    }

    /**
     * Return values follow the Brigadier convention used by all handlers here: 1 for success, and
     * 0 for a handled failure after method_9213 has sent the error text.
     */
    private static int playAnimation(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        // Playback is refused with fewer than two frames; with 0 or 1 frames the error reports the
        // current count and play() is never called.
        if (screen.getFrameCount() < 2) {
            context.getSource().method_9213(class_2561.method_43470("Need at least 2 frames to play animation (currently " + screen.getFrameCount() + ")"));
            return 0;
        }

        screen.play();
        context.getSource().method_9226(() -> class_2561.method_43470("Animation started"), false);
        return 1;
    }

    private static int pauseAnimation(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        screen.pause();
        context.getSource().method_9226(() -> class_2561.method_43470("Animation paused"), false);
        return 1;
    }

    private static int stopAnimation(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        screen.stop();
        context.getSource().method_9226(() -> class_2561.method_43470("Animation stopped and reset to frame 0"), false);
        return 1;
    }

    private static int setFrame(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        int index = IntegerArgumentType.getInteger(context, "index");
        // Range checking is left to the screen: setFrame returns false for an index it rejects,
        // while the parser only guarantees that the index is not negative.
        if (screen.setFrame(index)) {
            context.getSource().method_9226(() -> class_2561.method_43470("Set to frame " + index), false);
            return 1;
        } else {
            // The range shown is computed from the current frame count; for example, 5 frames
            // gives "Valid range: 0-4".
            context.getSource().method_9213(class_2561.method_43470("Invalid frame index. Valid range: 0-" + (screen.getFrameCount() - 1)));
            return 0;
        }
    }

    private static int setDelay(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        int ticks = IntegerArgumentType.getInteger(context, "ticks");
        screen.setFrameDelay(ticks);
        // Converts the delay to frames per second at 20 ticks per second: 4 ticks gives 5.0 FPS
        // and 1 tick gives 20.0. At 1200 ticks the result is about 0.017, which %.1f prints as
        // 0.0.
        float fps = 20.0f / ticks;
        context.getSource().method_9226(() -> class_2561.method_43470("Frame delay set to " + ticks + " ticks (" + String.format("%.1f", fps) + " FPS)"), false);
        return 1;
    }

    private static int setLoop(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        screen.setLoop(enabled);
        context.getSource().method_9226(() -> class_2561.method_43470("Looping " + (enabled ? "enabled" : "disabled")), false);
        return 1;
    }

    private static int showInfo(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        // pos is read from the context again only for the message text; the screen itself already
        // came from getScreen.
        class_2338 pos = class_2262.method_48299(context, "pos");
        int frameCount = screen.getFrameCount();
        int currentFrame = screen.getCurrentFrame();
        int delay = screen.getFrameDelay();
        boolean playing = screen.isPlaying();
        boolean looping = screen.isLooping();
        // Uses the same conversion as setDelay, but here the divisor is the delay stored on the
        // screen rather than the bounded command argument.
        float fps = 20.0f / delay;

        // All values are read into locals before this call, so the lambda passed to method_9226
        // builds its text from that snapshot rather than querying the screen again.
        context.getSource().method_9226(() -> class_2561.method_43470(
            "RGB Screen at " + pos.method_23854() + ":\n" +
            "  Frames: " + frameCount + "\n" +
            "  Current frame: " + currentFrame + "\n" +
            "  Frame delay: " + delay + " ticks (" + String.format("%.1f", fps) + " FPS)\n" +
            "  Playing: " + playing + "\n" +
            "  Looping: " + looping
        ), false);
        return 1;
    }

    private static int captureFrame(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        screen.captureFrame();
        int frameCount = screen.getFrameCount();
        // The reported index is the new count minus one, which treats the capture as the last
        // frame; with 3 frames after capture, the message reads "Captured frame 2 (total: 3
        // frames)".
        context.getSource().method_9226(() -> class_2561.method_43470("Captured frame " + (frameCount - 1) + " (total: " + frameCount + " frames)"), false);
        return 1;
    }

    private static int clearFrames(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        screen.clearFrames();
        context.getSource().method_9226(() -> class_2561.method_43470("All frames cleared"), false);
        return 1;
    }

    private static int setData(CommandContext<class_2168> context) {
        HighResRGBScreenBlockEntity screen = getScreen(context);
        if (screen == null) {
            context.getSource().method_9213(class_2561.method_43470("No high-res RGB screen at that position"));
            return 0;
        }

        String data = StringArgumentType.getString(context, "data");

        // Both a decoding error and a wrong length end in a 0 result. On success no message is
        // sent, and only the return value of 1 signals it.
        try {
            // Decode base64
            byte[] decoded = Base64.getDecoder().decode(data);
            // The decoded buffer must hold exactly one byte per pixel, SCREEN_WIDTH times
            // SCREEN_HEIGHT. Any other length is rejected before the loop writes a single pixel.
            if (decoded.length != HighResRGBScreenBlockEntity.SCREEN_WIDTH * HighResRGBScreenBlockEntity.SCREEN_HEIGHT) {
                context.getSource().method_9213(class_2561.method_43470("Invalid data length. Expected 256 bytes, got " + decoded.length));
                return 0;
            }

            // Decode bytes to pixels
            for (int i = 0; i < decoded.length; i++) {
                // Bytes are laid out row by row, with x as the column and y as the row; for a
                // width W, the byte at index 2W + 5 lands at x = 5, y = 2.
                int x = i % HighResRGBScreenBlockEntity.SCREEN_WIDTH;
                int y = i / HighResRGBScreenBlockEntity.SCREEN_WIDTH;
                // Masking keeps only the lower three bits, so every id is 0 to 7 whatever the
                // byte: 10 (binary 1010) becomes 2, and a byte of -1 becomes 7.
                int colorId = decoded[i] & 0b111; // Only use lower 3 bits
                // Each masked id is mapped through PixelColor.fromId from RGBScreenBlockEntity and
                // then written with setPixel, so there is one setPixel call per byte.
                RGBScreenBlockEntity.PixelColor color = RGBScreenBlockEntity.PixelColor.fromId(colorId);
                screen.setPixel(x, y, color);
            }

            return 1;
        } catch (IllegalArgumentException e) {
            // Base64.Decoder.decode throws IllegalArgumentException for malformed input. Any
            // exception of that type raised later in the try block is also reported with this same
            // text.
            context.getSource().method_9213(class_2561.method_43470("Invalid base64 data"));
            return 0;
        }
    }
}
