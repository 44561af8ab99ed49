/*
 * Binds message rows for the display list on top of MessageAdapter, routing both onBindViewHolder
 * overloads into bindFeedItem. That method checks isCustomViewType, which returns false, so every
 * row goes through the base adapter's binding and reaches MessageAdapter's item rendering. The
 * other branch renders rows through a ZViewHolder's IFeedView. There, widget rows get a loading
 * text plus a widget, and feed rows whose content is itself a PRI get the same treatment before
 * the item's typing callback is fired.
 */
package com.ss.arison.display;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.feed.FeedItem;
import com.ss.aris.open.pipes.pri.PRI;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

public class FeedAdapter extends MessageAdapter {

    FeedAdapter(Context context, RecyclerDisplayView displayView, Console console, BaseWidgetsProvider widgetsProvider, AbsPipeManager pipeManager) {
        super(context, displayView, console, widgetsProvider, pipeManager);
    }

    @SuppressWarnings("SameReturnValue")
    private boolean isCustomViewType(int type){
        return false;
    }

    @Override
    public ZViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast holds because MessageAdapter.createBaseViewHolder builds every holder as a
        // ZViewHolder.
        return (ZViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    public void bindFeedItem(ZViewHolder holder, final int position) {
        if(isCustomViewType(holder.getItemViewType())){
            FeedItem feedItem = (FeedItem) getData().get(position);

            if(holder.getItemViewType() == CONTAINER){
                feedItem.display = "Loading...";
                holder.onBindView(feedItem);
                showWidget(position, holder.getViewContainer(), feedItem.value);
            } else {
                if(holder.getItemViewType() == FEED){
                    PRI pri = PRI.parse(feedItem.value);
                    // Only a com.ss.feed head whose content parameter parses as a PRI is shown as
                    // a widget; anything else falls through to the text path below.
                    if(pri != null && "com.ss.feed".equals(pri.head)){
                        String content = pri.getParameter("content");
                        PRI widgetPri = PRI.parse(content);

                        if(widgetPri != null){
                            // The stored value gets placeholder content, while the widget is built
                            // from the original content string kept in the local variable.
                            pri.addParameter("content", "Loading...");
                            feedItem.value = pri.toString();
                            holder.onBindView(feedItem);
                            showWidget(position, holder.getViewContainer(), content);


                            // The item's typing callback is fired at once, since this path runs no
                            // typing animation that would fire it later.
                            AutoTypeTag autoTypeTag = ((MessageItem)feedItem).typeTag;
                            if(autoTypeTag != null && autoTypeTag.callback != null){
                                autoTypeTag.callback.onMessageDisplayed();
                            }
                            return;
                        }
                    }
                }

                AutoTypeTag autoTypeTag = ((MessageItem)feedItem).typeTag;
                if(autoTypeTag != null && autoTypeTag.callback != null){
                    autoTypeTag.callback.onMessageDisplayed();
                }
                PRI messagePRI = PRI.parse(feedItem.value);

                //if it's message pri, just show the content;
                if(messagePRI != null && ("admin.ss.type".equals(messagePRI.head) || "admin.ss.init".equals(messagePRI.head))){
                    feedItem.value = messagePRI.value;
                }
                // Newlines become <br/> because HTML parsing would otherwise collapse them into
                // spaces.
                feedItem.display = Html.fromHtml(feedItem.value.replaceAll("\n", "<br/>"));

                holder.onBindView(feedItem);
            }
        } else {
            // Reaches the base adapter's binding, which for data rows calls convert and so
            // MessageAdapter.bindItem.
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindFeedItem((ZViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        bindFeedItem ((ZViewHolder)holder, position);
    }
}
