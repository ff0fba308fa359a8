// Stand-in for Minecraft 1.20.1's MinecraftClient (class_310): the client's player, options, window and task queue.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;                      // player, null when none
    public final class_315 field_1690 = new class_315(); // options
    private final class_1041 window = new class_1041(427, 240);
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static class_310 method_1551() { return INSTANCE; }

    public class_1041 method_22683() { return window; }

    /** Runs the task on the client thread, at the client's next frame. */
    public synchronized void execute(Runnable task) {
        // Always queued; on the client thread the game may run it at once.
        tasks.add(task);
    }

    /** Called by the game at the start of each frame. */
    public void runTasks() {
        Runnable task;
        while ((task = nextTask()) != null) task.run();
    }

    private synchronized Runnable nextTask() { return tasks.poll(); }
}
