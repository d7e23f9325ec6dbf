// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at what permission level, in which world.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3218 world;
    private final int level;
    private final Consumer<String> feedback;
    private final Consumer<String> errors;

    public class_2168(class_3218 world, int level, Consumer<String> feedback, Consumer<String> errors) {
        this.world = world;
        this.level = level;
        this.feedback = feedback;
        this.errors = errors;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3218 method_9225() {
        return world;
    }

    public void method_9213(class_2561 message) {
        errors.accept(message.toString());
    }

    /**
     * Ignores broadcastToOps, which in the game also sends the message to online operators.
     */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        feedback.accept(message.get().toString());
    }
}
