/*
 * Message row data: the feed value plus its row kind (1, TEXT, until the adapter resolves it), a
 * flag for init-script items and an optional typing tag.
 */
package com.ss.arison.display;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.feed.FeedItem;

public class MessageItem extends FeedItem implements MultiItemEntity {
    boolean initialized = false;
    int itemType = 1;
    AutoTypeTag typeTag;

    public MessageItem(String value) {
        super(value);
    }

    public MessageItem(String value, AutoTypeTag typeTag) {
        this(value);
        this.typeTag = typeTag;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
