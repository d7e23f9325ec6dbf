// Stand-in for Minecraft's ResourceLocation (Forge side): a namespaced id "namespace:path", compared by value.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
