// Stand-in for Minecraft's RenderLayer (class_1921): which texture a batch of quads binds. Like the
// game's entity cutout layer, it culls back faces; the host's render applies that.
package net.minecraft;

public record class_1921(class_2960 texture) {
    public static class_1921 method_23578(class_2960 texture) {
        return new class_1921(texture);
    }
}
