// Stand-in host for Minecraft with Fabric Loader: starts the mods on the classpath as the loader does, then lets a user drive one server world and its client, line by line.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_11659;
import net.minecraft.class_11954;
import net.minecraft.class_12075;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5558;
import net.minecraft.class_5614;
import net.minecraft.class_5616;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_827;

public class FabricHost {
    private static final class_7225.class_7874 REGISTRIES = new class_7225.class_7874() { };
    private static final Map<String, String> USAGE = Map.of(
            "setblock", "setblock <x> <y> <z> <block id>",
            "use", "use <x> <y> <z> <face> <dx> <dy> <dz> [<item id>]",
            "tick", "tick [<n>]",
            "render", "render <x> <y> <z> [<camera x> <camera y> <camera z>]",
            "save", "save <file>",
            "load", "load <file>");
    private static final String[] FACES = {"north", "south", "east", "west"};

    private final class_3218 serverWorld = new class_3218();
    private final class_1937 clientWorld = new class_1937(true);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<class_2591<?>, class_827<?, ?>> renderers = new HashMap<>();
    /** Each server block entity's copy on the client. */
    private Map<class_2586, class_2586> clientCopies = new IdentityHashMap<>();
    private StringBuilder out = new StringBuilder();

    public static void main(String[] args) throws Exception {
        FabricHost host = new FabricHost();
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            System.out.print(host.execute(line));
            System.out.flush();
        }
    }

    /**
     * Does what the loader and a single-player game do on start: every mod's main entrypoints, then
     * its client entrypoints, then the command registration event with the server's dispatcher.
     */
    public void start() throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(FabricHost.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
        // The dispatcher starts empty, so only mod commands exist here, whereas in the game the
        // vanilla commands are registered before this event fires.
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, REGISTRIES, class_2170.RegistrationEnvironment.INTEGRATED);
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) throws Exception {
        List<Object> instances = new ArrayList<>();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                // Only plain class names work here, whereas Fabric Loader also accepts
                // "Class::member" references and objects with an adapter and a value, which this
                // host cannot instantiate.
                instances.add(Class.forName(name.getAsString()).getConstructor().newInstance());
            }
        }
        return instances;
    }

    public class_3218 serverWorld() {
        return serverWorld;
    }

    public class_1937 clientWorld() {
        return clientWorld;
    }

    /** Runs one input line, brings the client up to date and returns what the line printed. */
    public String execute(String line) {
        out = new StringBuilder();
        String[] words = line.trim().split("\\s+");
        try {
            if (line.trim().startsWith("/")) {
                command(line.trim().substring(1));
            } else {
                switch (words[0]) {
                    case "" -> { }
                    case "setblock" -> setBlock(pos(words, 1), class_2960.parse(words[4]));
                    case "use" -> use(words);
                    case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    case "render" -> render(words);
                    case "save" -> save(Path.of(words[1]));
                    case "load" -> load(Path.of(words[1]));
                    default -> println("Unknown line. Lines: " + String.join(", ", USAGE.values()) + ", /<command>, stop");
                }
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            println("Usage: " + USAGE.get(words[0]));
        } catch (IOException e) {
            println("Cannot use file: " + e);
        }
        syncClient();
        return out.toString();
    }

    private void println(String text) {
        out.append(text).append(System.lineSeparator());
    }

    private static class_2338 pos(String[] words, int first) {
        return new class_2338(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private void setBlock(class_2338 pos, class_2960 id) {
        class_2248 block = class_7923.field_41175.get(id);
        if (block == null) {
            println("Unknown block " + id);
            return;
        }
        class_2586 blockEntity = place(pos, block);
        println("Placed " + id + " at " + pos.method_23854()
                + (blockEntity == null ? "" : " with block entity " + blockEntity.getClass().getName()));
    }

    /** Places a block in the server world, with the block entity it provides. */
    private class_2586 place(class_2338 pos, class_2248 block) {
        class_2680 state = new class_2680(block);
        serverWorld.setBlockState(pos, state);
        if (!(block instanceof class_2343 provider)) {
            return null;
        }
        class_2586 blockEntity = provider.method_10123(pos, state);
        serverWorld.addBlockEntity(blockEntity);
        return blockEntity;
    }

    private void use(String[] words) {
        class_2338 pos = pos(words, 1);
        class_2680 state = serverWorld.getBlockState(pos);
        class_2350 side = class_2350.byName(words[4]);
        if (state == null || side == null) {
            println(state == null ? "No block at " + pos.method_23854() : "Unknown face " + words[4]);
            return;
        }
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + Double.parseDouble(words[5]),
                pos.method_10264() + Double.parseDouble(words[6]), pos.method_10260() + Double.parseDouble(words[7])), side, pos);
        class_1269 result;
        // Only one hook runs here. In the game, an empty hand still goes through onUseWithItem
        // first. An item use that passes to the default block action then reaches onUse, and the
        // item's own use on the block may follow.
        if (words.length > 8) {
            class_1792 item = class_7923.field_41178.get(class_2960.parse(words[8]));
            if (item == null) {
                println("Unknown item " + words[8]);
                return;
            }
            result = state.onUseWithItem(new class_1799(item), serverWorld, new class_1657(), class_1268.MAIN_HAND, hit);
        } else {
            result = state.onUse(serverWorld, new class_1657(), hit);
        }
        println(result.toString());
    }

    @SuppressWarnings("unchecked")
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Only the server world ticks, and the ticker is fetched again on every tick. In the
            // game, the client world also runs the tickers that getTicker returns for it.
            for (class_2586 blockEntity : serverWorld.getBlockEntities()) {
                class_2680 state = blockEntity.getCachedState();
                if (state.getBlock() instanceof class_2343 provider) {
                    class_5558<class_2586> ticker = provider.method_31645(serverWorld, state, (class_2591<class_2586>) blockEntity.getType());
                    if (ticker != null) {
                        ticker.tick(serverWorld, blockEntity.method_11016(), state, blockEntity);
                    }
                }
            }
        }
        println("Ticked " + ticks);
    }

    private void command(String input) {
        class_2168 source = new class_2168(serverWorld, 4, this::println, message -> println("Error: " + message));
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            println("Error: " + e.getMessage());
        }
    }

    private void save(Path file) throws IOException {
        List<String> lines = new ArrayList<>();
        serverWorld.getBlockStates().forEach((pos, state) -> {
            class_2586 blockEntity = serverWorld.method_8321(pos);
            lines.add(pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " "
                    + class_7923.field_41175.getId(state.getBlock()) + " "
                    + (blockEntity == null ? new class_2487() : blockEntity.method_38244(REGISTRIES)));
        });
        Files.write(file, lines);
        println("Saved " + lines.size() + " blocks to " + file);
    }

    /** Replaces the world with the file's blocks, each block entity given its line's data. */
    private void load(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file);
        serverWorld.clear();
        int loaded = 0;
        for (String line : lines.stream().filter(line -> !line.isBlank()).toList()) {
            String[] words = line.trim().split(" ", 5);
            try {
                class_2248 block = Objects.requireNonNull(class_7923.field_41175.get(class_2960.parse(words[3])), "unknown block");
                class_2487 data = words.length > 4 ? class_2487.parse(words[4]) : new class_2487();
                class_2586 blockEntity = place(pos(words, 0), block);
                if (blockEntity != null) {
                    blockEntity.read(data);
                }
                loaded++;
            } catch (RuntimeException e) {
                println("Skipped " + line + " (" + e.getMessage() + ")");
            }
        }
        println("Loaded " + loaded + " blocks from " + file);
    }

    /**
     * Brings the client up to date as the game does: a block entity new to the client is created
     * there with its initial chunk data, then each position marked for update gets the block
     * entity's update packet.
     */
    private void syncClient() {
        Map<class_2586, class_2586> copies = new IdentityHashMap<>();
        // The client world is rebuilt after every line and receives only the blocks that carry
        // block entities, whereas in the game the client keeps every block the server sends.
        clientWorld.clear();
        for (class_2586 blockEntity : serverWorld.getBlockEntities()) {
            class_2338 pos = blockEntity.method_11016();
            class_2586 copy = clientCopies.get(blockEntity);
            clientWorld.setBlockState(pos, blockEntity.getCachedState());
            if (copy == null) {
                // In the game, a block set after its chunk reached the client arrives through the
                // block update and the block entity's update packet. The client then builds the
                // block entity from the block, not from the initial chunk data.
                copy = blockEntity.getType().instantiate(pos, blockEntity.getCachedState());
                clientWorld.addBlockEntity(copy);
                copy.read(blockEntity.method_16887(REGISTRIES));
            } else {
                clientWorld.addBlockEntity(copy);
            }
            copies.put(blockEntity, copy);
        }
        clientCopies = copies;
        for (class_2338 pos : serverWorld.method_14178().takeMarked()) {
            class_2586 blockEntity = serverWorld.method_8321(pos);
            if (blockEntity != null && blockEntity.method_38235() instanceof class_2622 packet) {
                class_2586 copy = clientWorld.method_8321(packet.pos());
                if (copy != null && copy.getType() == packet.type()) {
                    copy.read(packet.nbt());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void render(String[] words) {
        class_2338 pos = pos(words, 1);
        class_2586 blockEntity = clientWorld.method_8321(pos);
        class_5614<class_2586, class_11954> factory = blockEntity == null ? null
                : (class_5614<class_2586, class_11954>) class_5616.get(blockEntity.getType());
        if (factory == null) {
            println("Nothing to render at " + pos.method_23854());
            return;
        }
        class_243 camera = words.length > 4
                ? new class_243(Double.parseDouble(words[4]), Double.parseDouble(words[5]), Double.parseDouble(words[6]))
                : class_243.method_24953(pos);
        class_827<class_2586, class_11954> renderer = (class_827<class_2586, class_11954>) renderers
                .computeIfAbsent(blockEntity.getType(), type -> factory.create(new class_5614.class_5615()));
        class_11954 state = renderer.method_74335();
        renderer.method_74331(blockEntity, state, 0.0f, camera, null);
        class_11659 queue = new class_11659();
        renderer.method_3569(state, new class_4587(), queue, new class_12075());
        RecordingVertexConsumer vertices = new RecordingVertexConsumer();
        for (class_11659.Submission submission : queue.submissions()) {
            submission.custom().render(submission.entry(), vertices);
        }
        printFaces(vertices.vertices);
    }

    /**
     * Prints each side face as a viewer outside it sees it, back faces culled: column 0 at the left,
     * row 0 at the top, one cell as wide as the smallest quad, a letter per sprite and '.' where
     * nothing is drawn.
     */
    private void printFaces(List<float[]> vertices) {
        class_1059 atlas = class_310.method_1551().method_72703().method_73025(class_2960.method_60655("minecraft", "blocks"));
        // Each quad as {face, left, right, top, bottom, u, v}: its face's index in FACES (-1 for
        // none), its extent across that face from 0 to 1, and its centre in the atlas.
        List<float[]> quads = new ArrayList<>();
        float smallest = 1.0f;
        for (int i = 0; i + 3 < vertices.size(); i += 4) {
            float[] quad = {-1, 1, 0, 1, 0, 0, 0};
            for (int corner = 0; corner < 4; corner++) {
                float[] vertex = vertices.get(i + corner);
                float x = vertex[0];
                float z = vertex[2];
                int face = z < 0 ? 0 : z > 1 ? 1 : x > 1 ? 2 : x < 0 ? 3 : -1;
                float column = face == 0 ? 1 - x : face == 1 ? x : face == 2 ? 1 - z : z;
                float row = 1 - vertex[1];
                quad[0] = corner == 0 || quad[0] == face ? face : -1;
                quad[1] = Math.min(quad[1], column);
                quad[2] = Math.max(quad[2], column);
                quad[3] = Math.min(quad[3], row);
                quad[4] = Math.max(quad[4], row);
                quad[5] += vertex[3] / 4;
                quad[6] += vertex[4] / 4;
            }
            // The cutout layer culls back faces: a quad shows from outside only when its corners
            // wind counter-clockwise there, so that their cross product points out of the block.
            float[] a = vertices.get(i), b = vertices.get(i + 1), c = vertices.get(i + 2);
            float windingX = (b[1] - a[1]) * (c[2] - a[2]) - (b[2] - a[2]) * (c[1] - a[1]);
            float windingZ = (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
            float outward = quad[0] == 0 ? -windingZ : quad[0] == 1 ? windingZ : quad[0] == 2 ? windingX : -windingX;
            if (quad[0] >= 0 && outward > 0) {
                quads.add(quad);
                smallest = Math.min(smallest, Math.min(quad[2] - quad[1], quad[4] - quad[3]));
            }
        }
        if (quads.isEmpty()) {
            println("Nothing drawn");
            return;
        }
        int cells = Math.round(1 / smallest);
        Map<class_2960, Character> legend = new LinkedHashMap<>();
        for (int face = 0; face < FACES.length; face++) {
            char[][] grid = new char[cells][cells];
            for (char[] row : grid) {
                Arrays.fill(row, '.');
            }
            boolean drawn = false;
            for (float[] quad : quads) {
                if (quad[0] != face) {
                    continue;
                }
                class_1058 sprite = atlas.spriteAt(quad[5], quad[6]);
                char letter = legend.computeIfAbsent(sprite == null ? null : sprite.getId(), id -> (char) ('a' + legend.size()));
                for (int row = Math.round(quad[3] * cells); row < Math.round(quad[4] * cells); row++) {
                    for (int column = Math.round(quad[1] * cells); column < Math.round(quad[2] * cells); column++) {
                        grid[row][column] = letter;
                    }
                }
                drawn = true;
            }
            println(FACES[face] + ":" + (drawn ? "" : " nothing drawn"));
            for (int row = 0; drawn && row < cells; row++) {
                println(new String(grid[row]));
            }
        }
        legend.forEach((id, letter) -> println(letter + " = " + (id == null ? "no sprite" : id)));
    }

    /** Keeps each vertex's position and texture coordinates: x, y, z, u, v. */
    private static final class RecordingVertexConsumer implements class_4588 {
        private final List<float[]> vertices = new ArrayList<>();

        @Override
        public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
            vertices.add(new float[] {x, y, z, 0, 0});
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            float[] vertex = vertices.get(vertices.size() - 1);
            vertex[3] = u;
            vertex[4] = v;
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            return this;
        }

        @Override
        public class_4588 method_60803(int light) {
            return this;
        }

        @Override
        public class_4588 method_22914(float normalX, float normalY, float normalZ) {
            return this;
        }
    }
}
