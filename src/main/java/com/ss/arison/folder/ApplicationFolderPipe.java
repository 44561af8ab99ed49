/*
 * Shows every pipe held by the application pipe (base pipe id 2) in a folder overlay when the
 * command runs with no parameters, but only on an AdvanceConsole.
 */
package com.ss.arison.folder;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.List;

public class ApplicationFolderPipe extends ExecuteOnlyPipe {

	public ApplicationFolderPipe(int id) {
		super(id);
	}

	@Override
	public String getDisplayName() {
		return "apps";
	}

	@Override
	public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
		if (console instanceof AdvanceConsole){
			ApplicationPipe applicationPipe = (ApplicationPipe) getPipeManager().getBasePipeById(2);
			if (applicationPipe != null){
				List<Pipe> pipes = applicationPipe.getAll();
				for (Pipe p : pipes){
					String sortKey = p.getSearchableName().toString();
					// Key index is the character code of the first character of the searchable
					// name, or 0 when the name is empty; "Maps" gives 77. Each pipe gets its key
					// before the overlay is built.
					p.setKeyIndex(sortKey.isEmpty() ? 0 : (int) sortKey.charAt(0));
				}
				FolderOverlayHelper.showFolderOverlay(context, getId(), (AdvanceConsole) console, pipes);
			}
		}
	}
}
