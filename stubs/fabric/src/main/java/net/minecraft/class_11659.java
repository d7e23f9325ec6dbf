// Stand-in for Minecraft's OrderedRenderCommandQueue (class_11659): records each custom submission for the host to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_11659 {
    private final List<Submission> submissions = new ArrayList<>();

    /**
     * Only records each submission; nothing here draws them, unlike the game's queue, which
     * renders them later in the frame.
     */
    public void method_73483(class_4587 matrices, class_1921 layer, Custom custom) {
        submissions.add(new Submission(matrices.peek(), layer, custom));
    }

    public List<Submission> submissions() {
        return submissions;
    }

    @FunctionalInterface
    public interface Custom {
        void render(class_4587.class_4665 entry, class_4588 vertexConsumer);
    }

    public record Submission(class_4587.class_4665 entry, class_1921 layer, Custom custom) {
    }
}
