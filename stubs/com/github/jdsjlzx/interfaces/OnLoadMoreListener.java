package com.github.jdsjlzx.interfaces;

/** Stand-in (LRecyclerView): called when the list reaches its last row. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
