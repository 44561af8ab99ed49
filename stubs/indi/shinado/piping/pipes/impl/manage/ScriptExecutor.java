// Stand-in for the console/pipes library: reads the scripts that console messages carry.
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

public class ScriptExecutor {

    /**
     * Whether the script names the pipe's executable.
     */
    public static boolean containsPipe(String script, Pipe pipe) {
        return script != null && pipe != null && script.contains(pipe.getExecutable());
    }
}
