// Stand-in for Minecraft's Sprite (class_1058): one texture's rectangle within an atlas.
package net.minecraft;

public class class_1058 {
    private final class_2960 id;
    private final float minU;
    private final float minV;
    private final float maxU;
    private final float maxV;

    public class_1058(class_2960 id, float minU, float minV, float maxU, float maxV) {
        this.id = id;
        this.minU = minU;
        this.minV = minV;
        this.maxU = maxU;
        this.maxV = maxV;
    }

    public class_2960 getId() {
        return id;
    }

    public float method_4594() {
        return minU;
    }

    public float method_4593() {
        return minV;
    }

    public float method_4577() {
        return maxU;
    }

    public float method_4575() {
        return maxV;
    }

    /**
     * Absent from Minecraft's Sprite; half-open, so a max-edge u or v falls outside.
     */
    public boolean contains(float u, float v) {
        return u >= minU && u < maxU && v >= minV && v < maxV;
    }
}
