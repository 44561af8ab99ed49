/*
 * Row holder that may wrap an IFeedView; only the IFeedView constructor sets it, so otherwise
 * getViewContainer returns null and onBindView does nothing.
 */
package com.ss.arison.display;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.feed.FeedItem;
import com.ss.aris.open.feed.IFeedView;

public class ZViewHolder extends BaseViewHolder {
    private IFeedView feedView = null;

    public ZViewHolder(View view) {
        super(view);
    }

    public ZViewHolder(IFeedView feedView){
        this(feedView.onCreateView());
        this.feedView = feedView;
    }

    ViewGroup getViewContainer(){
        return feedView != null ? feedView.getViewContainer() : null;
    }

    void onBindView(FeedItem feedItem){
        if(this.feedView != null) this.feedView.onBindView(feedItem);
    }
}
