// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity: an item that reports its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
