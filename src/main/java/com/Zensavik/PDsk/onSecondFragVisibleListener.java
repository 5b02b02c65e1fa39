package com.Zensavik.PDsk;

/**
 * Implemented by a money transfer tab that reloads its data each time its tab is shown.
 */
public interface onSecondFragVisibleListener {
    void onSecondFragVisible();
}
