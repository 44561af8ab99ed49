/*
 * Base for result lists drawn in a RecyclerView. The constructor takes its adapter from the
 * subclass through provideAdapter and installs a vertical layout manager. displayResult passes
 * pipes to that adapter, and setup routes taps to the console helper's execute. Long presses go to
 * selectOnLongPress and then to the onItemLongClicked hook. The scroll and state methods act
 * through the layout manager, and clear can send the launcher captured in setup back to search.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;

import java.util.List;

public abstract class BaseBerrisResultView implements IResultView {
    private final String TAG = "BaseBerrisResultView";
    protected BaseMenuBerrisLauncher berris;
    protected Context context;
    protected BaseQuickAdapter<Pipe, BaseViewHolder> mAdapter;
    protected RecyclerView recyclerView;
    protected int textColor;
    protected Typeface typeface;

    public void animateOut(int index) {
    }

    protected void onItemLongClicked(int position) {
    }

    protected abstract BaseQuickAdapter<Pipe, BaseViewHolder> provideAdapter();

    public abstract void reset();

    public BaseBerrisResultView(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // provideAdapter runs inside the base constructor, before any subclass field initializers,
        // so an implementation must not depend on its own instance fields.
        this.mAdapter = provideAdapter();
        this.recyclerView.setLayoutManager(getLayoutManager());
        this.recyclerView.setAdapter(this.mAdapter);
    }

    /**
     * getScrollY and scrollTo cast the result to LinearLayoutManager, so any override must return
     * a LinearLayoutManager or a subclass of it.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
    }

    public void displayResult(List<Pipe> results) {
        this.mAdapter.setNewDataInserted(results);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Parcelable onSaveInstanceState() {
        return this.recyclerView.getLayoutManager().onSaveInstanceState();
    }

    public void onRestoreInstanceState(Parcelable state) {
        this.recyclerView.getLayoutManager().onRestoreInstanceState(state);
    }

    public int getScrollY() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(position);
        // Estimates the offset by assuming every row is as tall as the first visible one. For
        // example, position 3, height 100 and top -20 give 3*100 - (-20) = 320.
        return (position * view.getHeight()) - view.getTop();
    }

    /**
     * Places item 0 with its top at -y, the inverse of getScrollY when rows share one height, so
     * passing back a saved 320 restores that position.
     */
    public void scrollTo(int y) {
        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -y);
    }

    public void scrollYBy(int dy) {
        this.recyclerView.scrollBy(0, dy);
    }

    /**
     * Finds the pipe by a linear equals search over the adapter data. It returns null when the
     * pipe is absent, or when its row is not currently laid out.
     */
    public View findViewByPipe(Pipe pipe) {
        int index = 0;
        for (Pipe item : this.mAdapter.getData()) {
            if (item.equals(pipe)) {
                return this.recyclerView.getLayoutManager().findViewByPosition(index);
            }
            index++;
        }
        return null;
    }

    /**
     * The console is cast to BaseMenuBerrisLauncher, so any other Console type throws here.
     */
    public void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup root) {
        this.berris = (BaseMenuBerrisLauncher) console;
        this.recyclerView.addOnItemTouchListener(new SimpleClickListener() {
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                consoleHelper.execute((Pipe) adapter.getItem(position));
            }

            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                consoleHelper.selectOnLongPress((Pipe) adapter.getItem(position));
                BaseBerrisResultView.this.onItemLongClicked(position);
            }
        });
    }

    /**
     * With keepSearch true only the list is emptied. Otherwise the launcher is also sent back to
     * search, provided setup has already stored it.
     */
    public void clear(boolean keepSearch) {
        this.mAdapter.clear();
        if (keepSearch) {
            return;
        }
        Logger.d(this.TAG, "clear->goSearch");
        if (this.berris != null) {
            this.berris.goSearch();
        }
    }
}
