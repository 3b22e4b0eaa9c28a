package com.youth.banner.listener;

/** Replacement for the Banner library (com.youth.banner), which no registry serves: told of a click on a page, numbered from 1. */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
