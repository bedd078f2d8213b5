/*
 * Holds a video's numeric id, zero by default, and its name.
 */
package com.torvirel.demonow.entity;

public class VideoInfo {
    public int id = 0;
    public String name;

    public VideoInfo() {
        super();
    }
}
