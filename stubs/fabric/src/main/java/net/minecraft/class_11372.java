// Stand-in for Minecraft's WriteView (class_11372): typed writes into saved data.
package net.minecraft;

public class class_11372 {
    private final class_2487 nbt;

    public class_11372(class_2487 nbt) {
        this.nbt = nbt;
    }

    public void method_71473(String key, int[] value) {
        nbt.put(key, value);
    }

    public void method_71465(String key, int value) {
        nbt.put(key, value);
    }
}
