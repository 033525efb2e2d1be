package com.github.jdsjlzx.interfaces;

/** Stand-in (LRecyclerView): called when the list is pulled down at its top. */
public interface OnRefreshListener {
    void onRefresh();
}
