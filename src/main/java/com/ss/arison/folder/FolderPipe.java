/*
 * Opens a folder overlay of the pipes held by the alias pipe (base pipe id 18) when run with no
 * parameters. It also keeps an overlay with id 101 in step with app additions and removals.
 * Listening lasts from onCreate, which registers with the default EventBus, to onDestroy, which
 * unregisters. Events change only an overlay that is currently shown on an AdvanceConsole.
 */
package com.ss.arison.folder;

import android.view.LayoutInflater;
import android.view.View;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;

import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderPipe extends ExecuteOnlyPipe {

	public FolderPipe(int id) {
		super(id);
	}

	@Override
	public String getDisplayName() {
		return "folder";
	}

	@Subscribe
	public void onAppAdded(OnAppAddEvent event) {
			if (console instanceof AdvanceConsole) {
				FolderOverlayView folderOverlay = (FolderOverlayView) ((AdvanceConsole) console).getOverlayById(101);
				if (folderOverlay != null) {
					folderOverlay.addPipe(event.pipe);
				}
			}
	}

	@Subscribe
	public void onAppRemove(OnAppRemoveEvent event) {
		if (console instanceof AdvanceConsole) {
			FolderOverlayView folderOverlay = (FolderOverlayView) ((AdvanceConsole) console).getOverlayById(101);
			if (folderOverlay != null) {
				folderOverlay.removePipe(event.pipe);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration is what delivers OnAppAddEvent and OnAppRemoveEvent to the @Subscribe
		// methods above, and it is undone in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
		if (console instanceof AdvanceConsole){
			AliasPipe aliasPipe = (AliasPipe) pipeManager.getBasePipeById(18);
			ArrayList<Pipe> folderAlias = aliasPipe.getAll();
			FolderOverlayHelper.showFolderOverlay(context, getId(), (AdvanceConsole) console, folderAlias);

			// The guide dialog appears only when the configuration reports first use of the key
			// guideToFolder, after the overlay has been requested.
			if (globalConfigurations.isFirstTimeUsing("guideToFolder")) {
				View guideTipsView = LayoutInflater.from(context).inflate(R.layout.layout_guide_add_to_folder, null);
				((AdvanceConsole) console).displayDialog(guideTipsView);
			}
		}
	}
}
