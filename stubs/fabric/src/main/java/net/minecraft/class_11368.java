// Stand-in for Minecraft's ReadView (class_11368): typed reads from saved data.
package net.minecraft;

import java.util.Optional;

public class class_11368 {
    private final class_2487 nbt;

    public class_11368(class_2487 nbt) {
        this.nbt = nbt;
    }

    public Optional<int[]> method_71442(String key) {
        return nbt.get(key, int[].class);
    }

    public Optional<Integer> method_71439(String key) {
        return nbt.get(key, Integer.class);
    }
}
