// Stand-in for the Paper server API: only what OyeTickets calls, so its code compiles and runs here.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs one-off tasks at once, so a console line has finished its work when it returns; repeating
 * tasks run on the server's main thread at 20 ticks a second.
 */
public class BukkitScheduler {
    private final ScheduledExecutorService mainThread;
    private final List<Runnable> timers = new ArrayList<>();

    public BukkitScheduler(ScheduledExecutorService mainThread) {
        this.mainThread = mainThread;
    }

    public void runTask(JavaPlugin plugin, Runnable task) {
        task.run();
    }

    /**
     * The delay is ignored; Bukkit waits that many ticks.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delayTicks) {
        task.run();
    }

    /**
     * Runs on the caller's thread; Bukkit uses a worker thread.
     */
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        task.run();
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delayTicks, long periodTicks) {
        timers.add(task);
        mainThread.scheduleAtFixedRate(task, delayTicks * 50, periodTicks * 50, TimeUnit.MILLISECONDS);
    }

    /** Runs every repeating task once now, as when its period has passed. */
    public void runTimers() {
        timers.forEach(Runnable::run);
    }
}
