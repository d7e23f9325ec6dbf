// Stand-in for Minecraft's ServerWorld (class_3218): the server's world, whose chunk manager queues block entity updates for clients.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_3218 extends class_1937 {
    private final ChunkManager chunkManager = new ChunkManager();

    public class_3218() {
        super(false);
    }

    public ChunkManager method_14178() {
        return chunkManager;
    }

    public static class ChunkManager {
        private final Set<class_2338> marked = new LinkedHashSet<>();

        public void method_14128(class_2338 pos) {
            marked.add(pos);
        }

        /** The positions marked since the last call, in order. */
        public List<class_2338> takeMarked() {
            List<class_2338> positions = new ArrayList<>(marked);
            marked.clear();
            return positions;
        }
    }
}
