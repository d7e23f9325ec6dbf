// Stand-in for Minecraft's MinecraftClient (class_310): the client instance, here only its texture atlases.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    private final Atlases atlases = new Atlases();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public Atlases method_72703() {
        return atlases;
    }

    public static final class Atlases {
        private static final class_2960 BLOCKS = class_2960.method_60655("minecraft", "blocks");

        private final class_1059 blocks = new class_1059();

        /**
         * Only minecraft:blocks is held here; any other id throws, though Minecraft keeps several
         * atlases.
         */
        public class_1059 method_73025(class_2960 id) {
            if (!id.equals(BLOCKS)) {
                throw new IllegalArgumentException("No atlas " + id);
            }
            return blocks;
        }
    }
}
