/*
 * Callbacks MediaPlayAdapter fires after it starts or pauses playback.
 */
package com.obbetia.demonow.view.main;

public interface OnPlayStatusChangeListener {
    void onPlay();

    void onPaused();
}
