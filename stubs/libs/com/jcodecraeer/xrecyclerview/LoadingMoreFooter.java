package com.jcodecraeer.xrecyclerview;

/** Replacement for the XRecyclerView library (com.jcodecraeer.xrecyclerview): the texts of the footer that XRecyclerView draws below the list. */
public class LoadingMoreFooter {
    String loadingHint = "正在加载...";
    String noMoreHint = "没有更多了";

    public void setLoadingHint(String hint) { loadingHint = hint; }

    public void setNoMoreHint(String hint) { noMoreHint = hint; }
}
