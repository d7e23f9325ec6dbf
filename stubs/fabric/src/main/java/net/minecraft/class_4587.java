// Stand-in for Minecraft's MatrixStack (class_4587) and its Entry (class_4665), passed through untransformed.
package net.minecraft;

public class class_4587 {
    private final class_4665 entry = new class_4665();

    public class_4665 peek() {
        return entry;
    }

    public static class class_4665 {
    }
}
