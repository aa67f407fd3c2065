package com.prileto.lifetaste.mygsonlibrary.myView.listener;

/**
 * Told which page of a sliding play view is now shown.
 */
public interface OnPageSelectedListener {

    void onPageSelected(int position);
}
