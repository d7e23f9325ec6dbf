package dev.symerex.rgb;

import dev.symerex.rgb.init.RgbModBlocks;
import dev.symerex.rgb.init.RgbModItems;
import dev.symerex.rgb.init.RgbModTabs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Main class of the "rgb" mod. Registering the three deferred registers on the mod event bus is
 * what makes their entries exist once the loader fires registration.
 */
@Mod("rgb")
public class RgbMod {
    public static final String MODID = "rgb";

    public RgbMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        RgbModBlocks.REGISTRY.register(bus);
        RgbModItems.REGISTRY.register(bus);
        RgbModTabs.REGISTRY.register(bus);
    }
}
