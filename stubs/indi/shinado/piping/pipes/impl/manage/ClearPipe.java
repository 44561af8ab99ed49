// Stand-in for the console/pipes library: the "clear" command: empties the console.
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

public class ClearPipe extends ExecuteOnlyPipe {

    public ClearPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "clear";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, OutputCallback callback) {
        console.clear();
    }
}
