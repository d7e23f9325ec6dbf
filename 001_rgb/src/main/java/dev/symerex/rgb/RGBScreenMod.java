/*
 * Entry point that, on mod initialization, registers the blocks and then the block entities, hooks
 * the mod's commands into Fabric's command registration event, and logs one line.
 */
package dev.symerex.rgb;

import dev.symerex.rgb.commands.RGBScreenCommands;
import dev.symerex.rgb.init.ModBlockEntities;
import dev.symerex.rgb.init.ModBlocks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RGBScreenMod implements ModInitializer {
    public static final String MODID = "rgbscreen";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        // Register blocks and block entities
        ModBlocks.register();
        ModBlockEntities.register();

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            RGBScreenCommands.register(dispatcher);
        });

        LOGGER.info("RGB Screen mod initialized!");
    }
}
