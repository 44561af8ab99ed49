// Stand-in for the console/pipes library: registers a launcher's pipes with its pipe manager.
package indi.shinado.piping.pipes;

import indi.shinado.piping.pipes.core.AbsPipeManager;

public interface IPipesLoader {

    void load(AbsPipeManager pipeManager);
}
