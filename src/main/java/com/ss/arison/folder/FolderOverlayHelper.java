/*
 * Builds and shows a folder overlay that lists pipes as centred chips, each with an icon and a
 * label tinted with the console's text colour. Tapping a chip starts that pipe's execution. Both
 * folder pipes call showFolderOverlay with their own id and their own list of pipes.
 */
package com.ss.arison.folder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.R;

import java.util.List;

class FolderOverlayHelper {

	static void showFolderOverlay(final Context context, int id, final AdvanceConsole console, final List<Pipe> data) {
		// The overlay is built only when the console holds none under this id, so repeated calls
		// while it is shown do nothing.
		if (console.getOverlayById(id) == null){
			// The colour is read once and captured by the adapter, so every chip uses the colour
			// the console had when the overlay was created.
			final int textColor = console.getTextColor();

			FolderOverlayView folderOverlayView = new FolderOverlayView(context, null);
			folderOverlayView.setId(id);
			ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
					.setChildGravity(Gravity.CENTER_HORIZONTAL)
					.build();
			folderOverlayView.setLayoutManager(chipsLayoutManager);

			final BaseQuickAdapter folderPipeAdapter = new BaseQuickAdapter(R.layout.item_folder_pipe, data) {
				protected void bindItem(BaseViewHolder holder, Pipe item) {
					// The icon drawable is multiplied by the text colour, so the icon and the
					// label share one tint.
					holder.setText(R.id.folder_result_label, item.getDisplayName());
					((ImageView)holder.getView(R.id.folder_result_icon)).getDrawable()
							.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
					((TextView)holder.getView(R.id.folder_result_label)).setTextColor(textColor);
				}

				@Override
				protected void convert(BaseViewHolder holder, Object item) {
					bindItem(holder, (Pipe) item);
				}
			};
			folderOverlayView.setAdapter(folderPipeAdapter);

			folderOverlayView.addOnItemTouchListener(new OnItemClickListener() {
				@Override
				public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
					// The item is looked up in the adapter by position when the click happens, and
					// a null item is skipped.
					Pipe pipe = (Pipe) folderPipeAdapter.getItem(position);
					if (pipe != null) {
						pipe.startExecution();
					}
				}
			});

			// The overlay is registered with the console under the id set above, which is the id
			// getOverlayById checks on later calls.
			console.displayOverlay(folderOverlayView, 650, 650, null);
		}
	}
}
