// Stand-in for Minecraft's model command renderer (class_11683) and its crumbling overlay (class_11792), passed through.
package net.minecraft;

public class class_11683 {
    public static class class_11792 {
    }
}
