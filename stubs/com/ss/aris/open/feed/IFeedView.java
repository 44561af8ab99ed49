// Stand-in for the console/pipes library: a view holder that creates and binds the view of a FeedItem.
package com.ss.aris.open.feed;

import android.view.View;
import android.view.ViewGroup;

public interface IFeedView {

    View onCreateView();

    ViewGroup getViewContainer();

    void onBindView(FeedItem item);
}
