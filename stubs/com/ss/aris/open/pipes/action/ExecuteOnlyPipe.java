// Stand-in for the console/pipes library: a command with one entry, found by its name and run without
// parameters.
package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;
import java.util.List;

public abstract class ExecuteOnlyPipe extends BasePipe {

    public ExecuteOnlyPipe(int id) {
        super(id);
    }

    public abstract String getDisplayName();

    public abstract void onParamsEmpty(Pipe pipe, OutputCallback callback);

    /**
     * Its executable is "$#" and the name, e.g. "$#clear".
     */
    @Override
    public Pipe getDefaultPipe() {
        return new Pipe(id, getDisplayName(), "$#" + getDisplayName(), this);
    }

    @Override
    public List<Pipe> search(Instruction instruction) {
        List<Pipe> results = new ArrayList<>();
        if (instruction.previous == null && !instruction.isBodyEmpty() && matches(getDisplayName(), instruction.body)) {
            results.add(getDefaultPipe());
        }
        return results;
    }

    /**
     * An output is typed into the console and kept on the pipe.
     */
    @Override
    public void startExecution(final Pipe pipe) {
        onParamsEmpty(pipe, new OutputCallback() {
            @Override
            public void onOutput(String output) {
                pipe.setResult(output);
                console.input(output);
            }
        });
    }
}
