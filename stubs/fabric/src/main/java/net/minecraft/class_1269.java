// Stand-in for Minecraft's ActionResult (class_1269): the answer to a use.
package net.minecraft;

public final class class_1269 {
    public static final class_1269 field_52422 = new class_1269("SUCCESS");
    public static final class_1269 field_5811 = new class_1269("PASS");

    private final String name;

    private class_1269(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
