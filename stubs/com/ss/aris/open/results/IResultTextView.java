// Stand-in for the console/pipes library: one result's view in a result view.
package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.pipes.entity.Pipe;

public abstract class IResultTextView {

    /**
     * How a result links to its neighbours in a chain: INPUT feeds the next one, OUTPUT takes the
     * previous one's, BOTH does both.
     */
    public enum Type {
        NONE, INPUT, OUTPUT, BOTH
    }

    protected Context context;
    protected ViewGroup parent;

    public IResultTextView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public abstract void display(Pipe pipe);

    public abstract View getView(ViewGroup parent, String theme);

    public View getView() {
        return getView(parent, "");
    }

    public abstract void setTypeface(Typeface typeface);

    public abstract void setup(int color, boolean isStart, Type type);
}
