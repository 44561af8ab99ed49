/*
 * Shows search results as a horizontal row in the RecyclerView tagged "selections", with one
 * styled text item per pipe. setup must run first: it stores the console and helper, builds the
 * configuration, binds the adapter and loads a typeface. displayResult puts each result's chain of
 * previous pipes in front of it. The adapter then gives every item a colour chosen by pipe id and
 * an arrow shape based on its links to its neighbours. A click executes the pipe through the
 * console helper, and a long press selects it.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ryg.dynamicload.internal.DLProxyImpl;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultTextView;
import com.ss.aris.open.results.IResultView;
import com.ss.arison.R;
import com.ss.berris.impl.WrapContentLinearLayoutManager;

import indi.shinado.piping.config.InternalConfigs;

import java.util.ArrayList;
import java.util.List;

public class DefaultResultView implements IResultView {

    protected Context context;
    protected Console console;
    protected RecyclerView recyclerView;

    /**
     * Created with the object and kept for its whole life; each display or clear replaces its data
     * list.
     */
    private ResultAdapter adapter = new ResultAdapter();
    private Typeface typeface;

    private InternalConfigs config;

    /**
     * Picked per item in bindResult: id 1 takes contactTextColor, id 2 takes appTextColor, and any
     * other id takes pipeTextColor.
     */
    private int appTextColor, contactTextColor, pipeTextColor;

    private IConsoleHelper consoleHelper;

    @Override
    public void clear(boolean clearAll) {
        adapter.setNewData(new ArrayList<Pipe>());
    }

    @Override
    public void displayResult(List<Pipe> pipes) {
        // Null or empty input shows an empty row.
        if (pipes == null || pipes.size() == 0){
            adapter.setNewData(new ArrayList<Pipe>());
        } else {
            // The list passed in is changed in place, because the first pipe's previous chain is
            // inserted ahead of it.
            collectPrevious(pipes.get(0), pipes);
            adapter.setNewData(pipes);
        }
    }

    @Override
    public View findViewByPipe(Pipe pipe) {
        if (adapter != null){
            List<Pipe> pipes = adapter.getData();
            for (int i = 0; i < pipes.size(); i++){
                // Pipes are matched with equals. The view is found by adapter position and is null
                // when that row is not laid out.
                if (pipe.equals(pipes.get(i))){
                    return recyclerView.getLayoutManager().findViewByPosition(i);
                }
            }
        }
        return null;
    }

    @Override
    public void setTextColor(ITextureAris.ColorType colorType, int color) {
        switch (colorType){
            case APP:
                appTextColor = color;
                break;

            case PIPE:
                pipeTextColor = color;
                break;

            case CONTACT:
                contactTextColor = color;
                break;
        }
        // Rebinds every row so bindResult applies the new colour.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // A typeface set before setup is kept, because loadTypeface loads one only when none is
        // set. It reaches only view holders created afterwards.
        this.typeface = typeface;
    }

    @Override
    public void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup parent) {
        this.context = context;
        String packageName = null;
        // A DLProxy context supplies the target package name, so the configuration is built for
        // that package; any other context uses the plain constructor.
        if (context instanceof DLProxyImpl.DLProxy){
           packageName =  ((DLProxyImpl.DLProxy) context).getTargetPackageName();
        }
        config = packageName != null ? new InternalConfigs(context, packageName) : new InternalConfigs(context);
        this.console = console;
        this.consoleHelper = consoleHelper;
        bindSelectionView(parent);
        loadTypeface();
    }

    private void bindSelectionView(View parent){
        // The parent must contain a view tagged "selections", because the next line uses the
        // result directly.
        recyclerView = parent.findViewWithTag("selections");

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager());
    }

    /**
     * Subclasses can override this to lay out results differently; the default is a horizontal,
     * non-reversed linear layout.
     */
    protected RecyclerView.LayoutManager createLayoutManager(){
        return new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    /**
     * Recurses through getPrevious and inserts each earlier pipe at index 0. For a list starting
     * with A, where A's previous is B and B's previous is C, the list ends up starting C, B, A,
     * and recursion stops at the first null.
     */
    private void collectPrevious(Pipe pipe, List<Pipe> pipes){
        Pipe previous = pipe.getPrevious().get();
        if (previous != null){
            pipes.add(0, previous);
            collectPrevious(previous, pipes);
        }
    }

    private void loadTypeface(){
        if (typeface == null){
            try {
                // The font name comes from the configuration key "result" plus ".ttf"; any
                // exception falls back to Typeface.DEFAULT.
                typeface = Typeface.createFromAsset(context.getAssets(), config.getFont("result") + ".ttf");
            } catch (Exception e){
                e.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
    }

    /**
     * Override point for the item view; the default creates a TerminalResultItem inflated against
     * the recycler view.
     */
    protected IResultTextView createResultView(){
        return new TerminalResultItem(context, recyclerView);
    }

    class ResultAdapter extends BaseQuickAdapter {

        ResultAdapter() {
            super(new ArrayList<Pipe>());
        }

        protected void bindResult(final ResultTextViewHolder holder, final Pipe item){
            final int position = holder.getAdapterPosition();

            boolean hasPrevious = item.getPrevious().get() != null;
            // hasNext holds only when the following row's previous pipe equals this item. For rows
            // A, B where B's previous is A, A becomes INPUT and B becomes OUTPUT; a later row with
            // no links becomes NONE.
            Pipe nextPipe = position < getData().size() - 1 ? (Pipe) getData().get(position + 1) : null;
            boolean hasNext = nextPipe != null && item.equals(nextPipe.getPrevious().get());

            IResultTextView view = holder.resultTextView;

            // The second argument to setup fills the shape for the row at position 0 and for any
            // item with a previous pipe; every other item is drawn as an outline.
            switch (item.getId()){
                case 1:
                    view.setup(contactTextColor, position == 0 || hasPrevious,
                            hasNext && hasPrevious ? IResultTextView.Type.BOTH : hasNext ? IResultTextView.Type.INPUT : hasPrevious ? IResultTextView.Type.OUTPUT : IResultTextView.Type.NONE);
                    break;

                case 2:
                    view.setup(appTextColor,  position == 0 || hasPrevious,
                            hasNext && hasPrevious ? IResultTextView.Type.BOTH : hasNext ? IResultTextView.Type.INPUT : hasPrevious ? IResultTextView.Type.OUTPUT : IResultTextView.Type.NONE);
                    break;

                default:
                    view.setup(pipeTextColor, position == 0  || hasPrevious,
                            hasNext && hasPrevious ? IResultTextView.Type.BOTH : hasNext ? IResultTextView.Type.INPUT : hasPrevious ? IResultTextView.Type.OUTPUT : IResultTextView.Type.NONE);
                    break;
            }
            view.display(item);
            View textView = view.getView();
            // The text view takes the pipe's id as its view id.
            textView.setId(item.getId());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addClickOnResult is called only while the hint is unshown. Once it returns 3
                    // or more, the hint is typed into the console and marked as shown, so it
                    // appears a single time.
                    if (!config.onEnterHintShown() && config.addClickOnResult() >= 3) {
                        config.onEnterHintHasShown();
                        console.input(context.getString(R.string.hint_on_enter));
                    }
                    // position is the adapter position captured when this row was bound.
                    consoleHelper.execute((Pipe) getItem(position));
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    consoleHelper.selectOnLongPress((Pipe) adapter.getItem(position));
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

        @Override
        public ResultTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IResultTextView view = createResultView();
            // Each new holder gets the typeface current at the moment it is created.
            view.setTypeface(typeface);

            return new ResultTextViewHolder(view);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindResult((ResultTextViewHolder) helper, (Pipe) item);
        }
    }

    /**
     * Keeps the IResultTextView so bindResult can style it; the holder's root view is that item's
     * view.
     */
    class ResultTextViewHolder extends BaseViewHolder {

        IResultTextView resultTextView;

        ResultTextViewHolder(IResultTextView view) {
            super(view.getView());
            resultTextView = view;
        }
    }

}
