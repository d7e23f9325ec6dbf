/*
 * Plain block built from BlockBehaviour.Properties.m_284310_(); the test expects it registered as
 * rgb:rgboff.
 */
package dev.symerex.rgb.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class RgboffBlock extends Block {
    public RgboffBlock() {
        super(BlockBehaviour.Properties.m_284310_());
    }
}
