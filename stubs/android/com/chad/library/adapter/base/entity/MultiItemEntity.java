// Stand-in for BaseRecyclerViewAdapterHelper (JitPack only, not served here).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
