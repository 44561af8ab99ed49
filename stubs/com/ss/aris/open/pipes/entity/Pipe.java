// Stand-in for the console/pipes library: one result: an entry of a pipe that can be run, maybe linked to
// the result before it in a chain.
package com.ss.aris.open.pipes.entity;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

public class Pipe {

    /**
     * The result this one takes its input from.
     */
    public static class Previous {
        private Pipe pipe;

        public Pipe get() {
            return pipe;
        }
    }

    private final int id;
    private final String displayName;
    private final String executable;
    private final BasePipe basePipe;
    private final Previous previous = new Previous();
    private int keyIndex;
    private String result;

    /**
     * @param id         the id of the pipe that gives this result
     * @param executable what runs it, e.g. "package,activity" for an app
     */
    public Pipe(int id, String displayName, String executable, BasePipe basePipe) {
        this.id = id;
        this.displayName = displayName;
        this.executable = executable;
        this.basePipe = basePipe;
    }

    /**
     * A copy of source that takes its input from previous.
     */
    public Pipe(Pipe source, Pipe previous) {
        this(source.id, source.displayName, source.executable, source.basePipe);
        this.previous.pipe = previous;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSearchableName() {
        return displayName;
    }

    public String getExecutable() {
        return executable;
    }

    public Previous getPrevious() {
        return previous;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    /**
     * Whether running it gave an output.
     */
    public boolean hasResult() {
        return result != null;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void startExecution() {
        basePipe.startExecution(this);
    }

    public void displayIcon(FolderItemLayout layout, int color) {
        layout.setIcon(basePipe.getIcon(this), color);
    }

    /**
     * Only entries of an instant-run pipe can be handed to the hosting app.
     */
    public InstantEntity toInstantRun() {
        return basePipe instanceof InstantRunnable ? new InstantEntity(displayName, executable) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pipe)) {
            return false;
        }
        Pipe other = (Pipe) o;
        return id == other.id && executable.equals(other.executable);
    }

    @Override
    public int hashCode() {
        return 31 * id + executable.hashCode();
    }

    @Override
    public String toString() {
        return displayName;
    }
}
