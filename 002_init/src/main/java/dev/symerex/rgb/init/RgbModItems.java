/*
 * Gives each of the eight blocks from RgbModBlocks an item form, registered in the "rgb" item
 * register. Every field goes through block(), so each item id follows its block's id.
 */
package dev.symerex.rgb.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RgbModItems {
    /**
     * REGISTRY must stay above the fields below, because static init runs in order and block()
     * would otherwise see it as null.
     */
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "rgb");
    public static final RegistryObject<Item> RGBR = block(RgbModBlocks.RGBR);
    public static final RegistryObject<Item> RGB_B = block(RgbModBlocks.RGB_B);
    public static final RegistryObject<Item> RGBG = block(RgbModBlocks.RGBG);
    public static final RegistryObject<Item> RGBRG = block(RgbModBlocks.RGBRG);
    public static final RegistryObject<Item> RGBRB = block(RgbModBlocks.RGBRB);
    public static final RegistryObject<Item> RGBGB = block(RgbModBlocks.RGBGB);
    public static final RegistryObject<Item> RGBRGB = block(RgbModBlocks.RGBRGB);
    public static final RegistryObject<Item> RGBOFF = block(RgbModBlocks.RGBOFF);

    /**
     * Takes the name from the block's id through m_135815_. It keeps block.get() inside the
     * supplier because the block exists only once block registration has run. Items get default
     * Item.Properties.
     */
    private static RegistryObject<Item> block(RegistryObject<Block> block) {
        return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
