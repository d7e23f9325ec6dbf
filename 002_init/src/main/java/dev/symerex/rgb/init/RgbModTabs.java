/*
 * Adds the mod's eight blocks to an existing creative tab. The class subscribes on the mod bus, so
 * the static handler runs for each BuildCreativeModeTabContentsEvent. It acts only when the
 * event's tab key equals CreativeModeTabs.f_256788_. It then passes each block's m_5456_ result to
 * m_246326_ in RgbModBlocks' declaration order.
 */
package dev.symerex.rgb.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class RgbModTabs {
    public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "rgb");

    @SubscribeEvent
    public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
        // Events for any other tab key fall through, and this handler adds nothing to them.
        if (tabData.getTabKey() == CreativeModeTabs.f_256788_) {
            // Each get() runs at event time, after registration, so the block handles are already
            // filled.
            tabData.m_246326_(RgbModBlocks.RGBR.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGB_B.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGBG.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGBRG.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGBRB.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGBGB.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGBRGB.get().m_5456_());
            tabData.m_246326_(RgbModBlocks.RGBOFF.get().m_5456_());
        }
    }
}
