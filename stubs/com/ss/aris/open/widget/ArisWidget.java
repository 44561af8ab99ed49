// Stand-in for the console/pipes library: base class of console widgets, with lifecycle and repeating tasks.
package com.ss.aris.open.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.ArrayList;
import java.util.List;

/**
 * Interval tasks run on the main looper only while the widget is resumed: each one runs at once
 * on resume and then once per interval. onPause stops them and onDestroy also forgets them.
 */
public abstract class ArisWidget {

    protected Context context;
    protected Console console;

    private final List<IntervalTask> tasks = new ArrayList<>();
    private boolean resumed = false;
    private Handler handler;

    public ArisWidget() {
    }

    public void onCreate(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    public abstract View getView(ViewGroup parent, PRI pri);

    /**
     * Parses the input as a PRI; the result is null when it does not parse.
     */
    public View getView(ViewGroup parent, String input) {
        return getView(parent, PRI.parse(input));
    }

    public void registerIntervalTask(Runnable task, long intervalMillis) {
        IntervalTask intervalTask = new IntervalTask(task, intervalMillis);
        tasks.add(intervalTask);
        if (resumed) {
            intervalTask.start();
        }
    }

    public void onResume() {
        if (resumed) {
            return;
        }
        resumed = true;
        for (IntervalTask task : tasks) {
            task.start();
        }
    }

    public void onPause() {
        resumed = false;
        for (IntervalTask task : tasks) {
            task.stop();
        }
    }

    public void onDestroy() {
        onPause();
        tasks.clear();
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private class IntervalTask implements Runnable {

        private final Runnable task;
        private final long interval;

        IntervalTask(Runnable task, long interval) {
            this.task = task;
            this.interval = interval;
        }

        void start() {
            getHandler().removeCallbacks(this);
            getHandler().post(this);
        }

        void stop() {
            getHandler().removeCallbacks(this);
        }

        @Override
        public void run() {
            task.run();
            // The next tick is scheduled only while still resumed, so a task that pauses the
            // widget stops ticking.
            if (resumed) {
                getHandler().postDelayed(this, interval);
            }
        }
    }
}
