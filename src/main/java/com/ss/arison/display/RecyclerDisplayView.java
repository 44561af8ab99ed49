/*
 * Implements the console's display on a RecyclerView, and connect must run first because every
 * other method uses the adapter or list it sets. Output messages are added as items and scrolled
 * to. Typed input is wrapped as an admin.ss.type PRI so the adapter animates it, and pipe
 * notifications reset the items that use that pipe. Style setters pass straight to the adapter,
 * which rebinds all rows.
 */
package com.ss.arison.display;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.WrapContentLinearLayoutManager;

import indi.shinado.piping.console.base.DisplayMessage;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import java.util.List;

public class RecyclerDisplayView implements IDisplayView {

    private MessageAdapter adapter;
    private RecyclerView recyclerView;

    @SuppressWarnings("WeakerAccess")
    protected RecyclerView.LayoutManager createLayoutManager(Context context){
        return new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @SuppressWarnings("WeakerAccess")
    protected MessageAdapter createAdapter(Context context, Console console, BaseWidgetsProvider widgetsProvider, AbsPipeManager pipeManager){
        return new FeedAdapter(context, this, console, widgetsProvider, pipeManager);
    }

    @Override
    public void clear(boolean includeInitScripts) {
        adapter.clearMessages(includeInitScripts);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void connect(final Context context, final Console console, BaseWidgetsProvider widgetsProvider, AbsPipeManager pipeManager, View root) {

        adapter = createAdapter(context, console, widgetsProvider, pipeManager);

        // The list is looked up by the tag displayView within the given root.
        recyclerView = root.findViewWithTag("displayView");
        recyclerView.setLayoutManager(createLayoutManager(context));
        recyclerView.setAdapter(adapter);

        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Flings faster than 5000 px/s hide or show the input method depending on sign;
                // returning false lets the list still fling normally.
                if(velocityY < -5000){
                    console.hideInputMethod(true);
                } else if(velocityY > 5000){
                    console.showInputMethod(true);
                }
                return false;
            }
        });

    }

    @Override
    public void display(DisplayMessage message) {
        MessageItem item = new MessageItem(message.message);
        // The pipe is kept so a click on the row can run it again.
        item.pipe = message.pipe;
        adapter.addMessage(item);
        scrollDown();
    }

    @Override
    public String getLastInput(int no) {
        List<MessageItem> list = adapter.getData();
        // no counts back from the newest item: with 5 items, 0 reads index 4 and 1 reads index 3.
        // An index below zero or an empty list gives an empty string, and a PRI line returns only
        // its value.
        int pos = list.size() - no - 1;
        String lastLine = list.isEmpty() || pos < 0 ? "" : list.get(pos).getDisplayValue().toString();
        PRI pri = PRI.parse(lastLine);
        return pri != null ? pri.value : lastLine;
    }

    @Override
    public void input(String input, OnMessageDisplayedCallback callback) {
        Logger.d("BaseQuickAdapter", "input: " + input);


        PRI inputPRI = PRI.parse(input);
        // Plain text, and URLs whose scheme parses as a PRI head, are wrapped as admin.ss.type so
        // they are typed rather than shown as a widget or feed.
        if (inputPRI == null || "http".equals(inputPRI.head) || "https".equals(inputPRI.head)) {
            inputPRI = new PRI("admin.ss.type", input);
        }

        // callback fires when typing ends, through the adapter's typing completion, which also
        // does the scrolling.
        MessageItem item = new MessageItem(inputPRI.toString(), new AutoTypeTag(callback, new TypingOption()));
        adapter.addMessage(item);
    }


    @Override
    public void notify(Pipe pipe) {
        adapter.refreshItemsForPipe(pipe);
    }

    @Override
    public void scrollDown() {
        // Deferred by 100 ms so the list has laid out a newly added item before scrolling to the
        // last index.
        new Handler().postDelayed(new Runnable() {
            @Override
            @SuppressWarnings("ConstantConditions")
            public void run() {
                recyclerView.scrollToPosition(adapter.getData().size() - 1);
            }
        }, 100);
    }

    @Override
    public void setTextColor(int color) {
        adapter.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        adapter.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        adapter.setTypeface(typeface);
    }

    @Override
    public void stop() {
    }
}
