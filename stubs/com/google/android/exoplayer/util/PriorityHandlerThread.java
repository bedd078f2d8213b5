/*
 * Stand-in for ExoPlayer v1's util.PriorityHandlerThread (ExoPlayer v1 is served by no registry):
 * a HandlerThread that runs at the given process priority.
 */
package com.google.android.exoplayer.util;

import android.os.HandlerThread;

public final class PriorityHandlerThread extends HandlerThread {

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
