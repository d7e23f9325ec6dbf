// Stand-in for Minecraft's Block (Forge side): a block, and the item that places it.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Block extends BlockBehaviour {
    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public Item m_5456_() {
        return Item.byBlock(this);
    }
}
