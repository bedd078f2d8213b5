package com.mediatek.mmp.util;

/**
 * One DivX chapter: title, play list and chapter index, and whether it is hidden.
 */
public class DivxChapInfo {
    public int u4TitleIdx;
    public int u4PlaylistIdx;
    public int u4ChapIdx;
    public int fgHidden;

    public DivxChapInfo(int u4TitleIdx, int u4PlaylistIdx, int u4ChapIdx, int fgHidden) {
        this.u4TitleIdx = u4TitleIdx;
        this.u4PlaylistIdx = u4PlaylistIdx;
        this.u4ChapIdx = u4ChapIdx;
        this.fgHidden = fgHidden;
    }
}
