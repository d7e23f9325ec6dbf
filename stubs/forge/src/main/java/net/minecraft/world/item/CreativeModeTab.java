// Stand-in for Minecraft's CreativeModeTab (Forge side): a tab of the creative inventory, a plain holder.
package net.minecraft.world.item;

public class CreativeModeTab {
}
