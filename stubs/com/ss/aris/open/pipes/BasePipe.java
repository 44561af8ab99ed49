// Stand-in for the console/pipes library: a source of results (apps, commands, ...) that also runs them.
package com.ss.aris.open.pipes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BasePipe {

    public interface OutputCallback {
        void onOutput(String output);
    }

    protected final int id;
    protected Context context;
    protected Console console;
    protected AbsPipeManager pipeManager;
    protected InternalConfigs globalConfigurations;

    public BasePipe(int id) {
        this.id = id;
    }

    public void connect(Context context, Console console, AbsPipeManager pipeManager) {
        this.context = context;
        this.console = console;
        this.pipeManager = pipeManager;
        this.globalConfigurations = new InternalConfigs(context);
    }

    public int getId() {
        return id;
    }

    public AbsPipeManager getPipeManager() {
        return pipeManager;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    /**
     * Reads the pipe's entries again.
     */
    public void refresh() {
    }

    /**
     * The results for the instruction; none by default.
     */
    public List<Pipe> search(Instruction instruction) {
        return new ArrayList<>();
    }

    /**
     * Runs one of this pipe's results; a pipe without results of its own runs nothing.
     */
    public void startExecution(Pipe pipe) {
    }

    /**
     * The entry that stands for the pipe itself, as an alias can keep it; null when there is none.
     */
    public Pipe getDefaultPipe() {
        return null;
    }

    public Drawable getIcon(Pipe pipe) {
        return new ShapeDrawable(new OvalShape());
    }

    /**
     * Whether the name or one of its words starts with what was typed, ignoring case.
     */
    protected static boolean matches(String name, String typed) {
        String n = name.toLowerCase(Locale.ENGLISH);
        String t = typed.toLowerCase(Locale.ENGLISH);
        return n.startsWith(t) || n.contains(" " + t);
    }
}
