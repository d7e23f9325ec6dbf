// Stand-in for Minecraft's NbtCompound (class_2487): saved data of ints and int arrays, written and read as {key:1,key:[I;1,2]}.
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Stores only ints and int arrays, unlike the game's compound, which holds every NBT type.
 */
public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    void put(String key, Object value) {
        values.put(key, value);
    }

    <V> Optional<V> get(String key, Class<V> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.empty();
    }

    @Override
    public String toString() {
        return values.entrySet().stream()
                .map(entry -> entry.getKey() + ":" + (entry.getValue() instanceof int[] array
                        ? Arrays.stream(array).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"))
                        : entry.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    /**
     * Reads only flat ints and int arrays as toString writes them; the game's SNBT reader also
     * handles strings and nesting.
     */
    public static class_2487 parse(String text) {
        String body = text.trim();
        if (!body.startsWith("{") || !body.endsWith("}")) {
            throw new IllegalArgumentException("Expected {...}, found " + text);
        }
        class_2487 nbt = new class_2487();
        body = body.substring(1, body.length() - 1);
        int i = 0;
        while (i < body.length()) {
            int colon = body.indexOf(':', i);
            String key = body.substring(i, colon).trim();
            int start = colon + 1;
            while (start < body.length() && body.charAt(start) == ' ') {
                start++;
            }
            int end;
            if (body.startsWith("[I;", start)) {
                end = body.indexOf(']', start);
                String items = body.substring(start + 3, end).trim();
                nbt.put(key, items.isEmpty() ? new int[0]
                        : Arrays.stream(items.split(",")).mapToInt(item -> Integer.parseInt(item.trim())).toArray());
                end++;
            } else {
                end = body.indexOf(',', start) < 0 ? body.length() : body.indexOf(',', start);
                nbt.put(key, Integer.parseInt(body.substring(start, end).trim()));
            }
            i = end;
            while (i < body.length() && (body.charAt(i) == ',' || body.charAt(i) == ' ')) {
                i++;
            }
        }
        return nbt;
    }
}
