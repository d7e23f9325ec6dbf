// Stand-in for Minecraft's CameraRenderState (class_12075), passed through.
package net.minecraft;

public class class_12075 {
}
