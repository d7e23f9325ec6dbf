// Stand-in for Minecraft's CreativeModeTabs (Forge side): the building blocks tab's key.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256788_ =
            ResourceKey.create(Registries.f_279569_, new ResourceLocation("minecraft", "building_blocks"));

    private CreativeModeTabs() {
    }
}
