// Stand-in for Minecraft's World (class_1937): blocks and block entities by position, on the server or the client side.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
    private final boolean client;
    private final Map<class_2338, class_2680> states = new LinkedHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public class_2680 getBlockState(class_2338 pos) {
        return states.get(pos);
    }

    public Map<class_2338, class_2680> getBlockStates() {
        return Collections.unmodifiableMap(states);
    }

    public List<class_2586> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Places a block, dropping the block entity that stood there. */
    public void setBlockState(class_2338 pos, class_2680 state) {
        states.put(pos, state);
        blockEntities.remove(pos);
    }

    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.setWorld(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    public void clear() {
        states.clear();
        blockEntities.clear();
    }
}
