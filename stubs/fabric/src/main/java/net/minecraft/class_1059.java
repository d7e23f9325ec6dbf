// Stand-in for Minecraft's SpriteAtlasTexture (class_1059): each texture found on the classpath gets its own rectangle, any other id the missing sprite.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1059 {
    public static final class_2960 field_5275 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");

    private static final class_2960 MISSING = class_2960.method_60655("minecraft", "missingno");
    private static final int SPRITES_PER_ROW = 32;

    private final Map<class_2960, class_1058> sprites = new LinkedHashMap<>();

    public class_1058 method_4608(class_2960 id) {
        String file = "assets/" + id.namespace() + "/textures/" + id.path() + ".png";
        class_2960 found = class_1059.class.getClassLoader().getResource(file) != null ? id : MISSING;
        return sprites.computeIfAbsent(found, key -> {
            float size = 1.0f / SPRITES_PER_ROW;
            float u = sprites.size() % SPRITES_PER_ROW * size;
            float v = sprites.size() / SPRITES_PER_ROW * size;
            return new class_1058(key, u, v, u + size, v + size);
        });
    }

    /** The sprite whose rectangle holds (u, v), or null. */
    public class_1058 spriteAt(float u, float v) {
        return sprites.values().stream().filter(sprite -> sprite.contains(u, v)).findFirst().orElse(null);
    }
}
