// Stand-in for Minecraft's BlockEntity (class_2586): world, position, saved data and the hooks that sync it to clients.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2680 cachedState;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        if (!type.supports(state)) {
            throw new IllegalStateException("Block entity type does not belong to " + state.getBlock());
        }
        this.type = type;
        this.field_11867 = pos;
        this.cachedState = state;
    }

    /**
     * Does nothing here; the game's markDirty flags the chunk for saving and updates comparators.
     */
    public void method_5431() {
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    protected void method_11014(class_11368 view) {
    }

    protected void method_11007(class_11372 view) {
    }

    public class_2596<class_2602> method_38235() {
        return null;
    }

    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }

    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(new class_11372(nbt));
        return nbt;
    }

    public class_2591<?> getType() {
        return type;
    }

    public class_2680 getCachedState() {
        return cachedState;
    }

    public void setWorld(class_1937 world) {
        this.field_11863 = world;
    }

    /** Loads saved or received data, as the game does through readData. */
    public void read(class_2487 nbt) {
        method_11014(new class_11368(nbt));
    }
}
