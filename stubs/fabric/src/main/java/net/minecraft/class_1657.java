// Stand-in for Minecraft's PlayerEntity (class_1657): the player who uses a block, passed through.
package net.minecraft;

public class class_1657 {
}
