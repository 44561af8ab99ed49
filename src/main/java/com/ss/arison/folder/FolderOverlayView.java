package com.ss.arison.folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * The RecyclerView shown as the folder overlay. Its adapter must be a BaseQuickAdapter of pipes;
 * addPipe and removePipe keep that adapter in step with apps added to or removed from the folder.
 */
public class FolderOverlayView extends RecyclerView {

    public FolderOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Appends the pipe unless an equal pipe is already listed. Does nothing without an adapter. */
    @SuppressWarnings("unchecked")
    public void addPipe(Pipe pipe) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) getAdapter();
        if (adapter == null || pipe == null) {
            return;
        }
        if (indexOf(adapter.getData(), pipe) < 0) {
            adapter.addData(pipe);
        }
    }

    /** Removes the first pipe equal to the given one, if any. */
    public void removePipe(Pipe pipe) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) getAdapter();
        if (adapter == null || pipe == null) {
            return;
        }
        List<?> data = adapter.getData();
        int index = indexOf(data, pipe);
        if (index >= 0) {
            data.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    private static int indexOf(List<?> data, Pipe pipe) {
        for (int i = 0; i < data.size(); i++) {
            if (pipe.equals(data.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
