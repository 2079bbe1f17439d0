package com.tuya.smart.api.start;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start pipelines: the application's at its start, the tab launcher's once, when the tab
 * shell first opens.
 */
public class PipeLineManager {

    private static final List<AbstractPipeLineRunnable> tabLauncherPipeLine = new ArrayList<>();

    public static void startApplicationPipeLine(AbstractPipeLineRunnable... runnables) {
        for (AbstractPipeLineRunnable runnable : runnables) {
            runnable.run();
        }
    }

    public static void addTabLauncherPipeLine(AbstractPipeLineRunnable runnable) {
        tabLauncherPipeLine.add(runnable);
    }

    public static void startTabLauncherPipeLine() {
        for (AbstractPipeLineRunnable runnable : tabLauncherPipeLine) {
            runnable.run();
        }
        tabLauncherPipeLine.clear();
    }
}
