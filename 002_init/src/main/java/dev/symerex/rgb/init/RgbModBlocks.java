/*
 * Declares the mod's blocks under the "rgb" namespace. One deferred register holds eight entries,
 * and each pairs a registry name with a supplier that builds one block class. The suppliers run
 * only when the register fires, so each RegistryObject field is a handle whose get() gives the
 * block only after registration. RgbModItems and RgbModTabs read these handles.
 */
package dev.symerex.rgb.init;

import dev.symerex.rgb.block.RgbBlock;
import dev.symerex.rgb.block.RgbgBlock;
import dev.symerex.rgb.block.RgbgbBlock;
import dev.symerex.rgb.block.RgboffBlock;
import dev.symerex.rgb.block.RgbrBlock;
import dev.symerex.rgb.block.RgbrbBlock;
import dev.symerex.rgb.block.RgbrgBlock;
import dev.symerex.rgb.block.RgbrgbBlock;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RgbModBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "rgb");
    public static final RegistryObject<Block> RGBR = REGISTRY.register("rgbr", () -> new RgbrBlock());
    /**
     * Field RGB_B uses id "rgb_b" and class RgbBlock, while the other fields' ids match their
     * class names.
     */
    public static final RegistryObject<Block> RGB_B = REGISTRY.register("rgb_b", () -> new RgbBlock());
    public static final RegistryObject<Block> RGBG = REGISTRY.register("rgbg", () -> new RgbgBlock());
    public static final RegistryObject<Block> RGBRG = REGISTRY.register("rgbrg", () -> new RgbrgBlock());
    public static final RegistryObject<Block> RGBRB = REGISTRY.register("rgbrb", () -> new RgbrbBlock());
    public static final RegistryObject<Block> RGBGB = REGISTRY.register("rgbgb", () -> new RgbgbBlock());
    public static final RegistryObject<Block> RGBRGB = REGISTRY.register("rgbrgb", () -> new RgbrgbBlock());
    /**
     * RGBOFF is registered last, and the item and tab lists repeat this same order.
     */
    public static final RegistryObject<Block> RGBOFF = REGISTRY.register("rgboff", () -> new RgboffBlock());
}
