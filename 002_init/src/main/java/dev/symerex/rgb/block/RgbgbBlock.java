/*
 * Plain block built from BlockBehaviour.Properties.m_284310_(); the test expects it registered as
 * rgb:rgbgb.
 */
package dev.symerex.rgb.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RgbgbBlock extends Block {
    public RgbgbBlock() {
        super(BlockBehaviour.Properties.m_284310_());
    }
}
