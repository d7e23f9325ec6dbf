// Stand-in host for Minecraft with Forge's mod loader: constructs each mod named in a META-INF/mods.toml, fires registration and the creative tab contents event, and prints what the mod registered and added.
package host;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ForgeHost {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        System.out.print(run(args.length == 0 ? List.of("building_blocks") : List.of(args)));
    }

    /** Loads the mods, then builds the named tabs; returns what it printed. */
    public static String run(List<String> tabs) throws Exception {
        StringBuilder out = new StringBuilder();
        ModBus bus = new ModBus();
        FMLJavaModLoadingContext.begin(bus);
        for (URL toml : Collections.list(ForgeHost.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            List<String> modIds = new ArrayList<>();
            try (InputStream in = toml.openStream()) {
                // Mod ids come from every modId = "..." match by regex rather than a TOML parse,
                // so a commented-out modId line is matched too.
                Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) {
                    modIds.add(matcher.group(1));
                }
            }
            List<Class<?>> classes = modClasses(toml.toURI());
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && modIds.contains(mod.value())) {
                    type.getConstructor().newInstance();
                }
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD) {
                    bus.register(type);
                }
            }
        }
        Registry<CreativeModeTab> creativeTabs = new Registry<>(Registries.f_279569_);
        // Only these three registries get a RegisterEvent, in this order with blocks before items;
        // Forge fires it for every registry.
        for (Registry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, creativeTabs)) {
            bus.post(new RegisterEvent(registry));
            registry.entries().forEach((id, value) -> out.append("Registered ").append(registry.key().location()).append(' ')
                    .append(id).append(" (").append(value.getClass().getName()).append(")\n"));
        }
        for (String tab : tabs) {
            ResourceLocation location = tab.contains(":")
                    ? new ResourceLocation(tab.substring(0, tab.indexOf(':')), tab.substring(tab.indexOf(':') + 1))
                    : new ResourceLocation("minecraft", tab);
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.f_279569_, location));
            bus.post(event);
            out.append("Tab ").append(location).append(": ").append(event.entries().isEmpty() ? "nothing added"
                    : event.entries().stream().map(item -> String.valueOf(ForgeRegistries.ITEMS.getKey(item))).collect(Collectors.joining(", ")))
                    .append('\n');
        }
        return out.toString();
    }

    /** The classes that stand beside META-INF/mods.toml, in a folder or a jar; none is initialized. */
    private static List<Class<?>> modClasses(URI toml) throws Exception {
        if (toml.getScheme().equals("jar")) {
            FileSystems.newFileSystem(toml, Map.of());
        }
        Path root = Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class")).sorted()::iterator) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ForgeHost.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** The mod event bus: listeners by event type, called in the order subscribed. */
    private static final class ModBus implements IEventBus {
        private final List<Map.Entry<Class<?>, Consumer<Object>>> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            // Only a Class target works here: its public static @SubscribeEvent methods are
            // subscribed, keyed by their first parameter type, and an object target throws
            // ClassCastException, whereas Forge's bus also takes an instance and subscribes its
            // instance methods.
            for (Method method : ((Class<?>) target).getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    listeners.add(Map.entry(method.getParameterTypes()[0], event -> {
                        try {
                            method.invoke(null, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException("Listener " + method + " failed", e);
                        }
                    }));
                }
            }
        }

        @Override
        public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
            listeners.add(Map.entry(eventType, event -> listener.accept(eventType.cast(event))));
        }

        @Override
        public void post(Event event) {
            for (Map.Entry<Class<?>, Consumer<Object>> listener : listeners) {
                if (listener.getKey().isInstance(event)) {
                    listener.getValue().accept(event);
                }
            }
        }
    }
}
