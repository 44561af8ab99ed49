package com.ss.arison;

import com.ss.arison.folder.ApplicationFolderPipe;
import com.ss.arison.folder.FolderPipe;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.action.text.InstantRunPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.manage.ClearPipe;
import indi.shinado.piping.pipes.impl.manage.OptionPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * The pipes of the console launchers. The ids are the ones the code looks them up by: apps 2,
 * instant runs 5, the folder's aliases 18, the folder window 101.
 */
public class DefaultPipesLoader implements IPipesLoader {

    @Override
    public void load(AbsPipeManager pipeManager) {
        pipeManager.addPipe(new ApplicationPipe(2));
        pipeManager.addPipe(new InstantRunPipe(5));
        pipeManager.addPipe(new AliasPipe(18));
        pipeManager.addPipe(new OptionPipe(19));
        pipeManager.addPipe(new ClearPipe(20));
        pipeManager.addPipe(new FolderPipe(101));
        pipeManager.addPipe(new ApplicationFolderPipe(102));
    }
}
