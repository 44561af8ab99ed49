// Stand-in for the console/pipes library: holds a launcher's pipes, searches them all and starts each
// new search.
package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.ConsoleHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class AbsPipeManager {

    private final Context context;
    private final Console console;
    private final LinkedHashMap<Integer, BasePipe> pipes = new LinkedHashMap<>();
    private ConsoleHelper consoleHelper;

    public AbsPipeManager(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    public void setConsoleHelper(ConsoleHelper consoleHelper) {
        this.consoleHelper = consoleHelper;
    }

    public void addPipe(BasePipe pipe) {
        pipes.put(pipe.getId(), pipe);
        pipe.connect(context, console, this);
        pipe.onCreate();
    }

    public Collection<BasePipe> getAllPipes() {
        return pipes.values();
    }

    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    /**
     * The results of every pipe, in the order the pipes were added; with a linked result, each
     * takes it as its previous.
     */
    public List<Pipe> search(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        for (BasePipe pipe : pipes.values()) {
            for (Pipe result : pipe.search(instruction)) {
                results.add(instruction.previous == null ? result : new Pipe(result, instruction.previous));
            }
        }
        return results;
    }

    /**
     * Starts a new search: the input and the results are emptied.
     */
    public void start() {
        if (consoleHelper != null) {
            consoleHelper.reset();
        }
    }

    public void destroy() {
        for (BasePipe pipe : pipes.values()) {
            pipe.onDestroy();
        }
    }
}
