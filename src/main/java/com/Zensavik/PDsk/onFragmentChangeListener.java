package com.Zensavik.PDsk;

/**
 * Implemented by the money transfer host: a fragment asks it to show the tab at this position.
 */
public interface onFragmentChangeListener {
    void onFragmentChange(int position);
}
