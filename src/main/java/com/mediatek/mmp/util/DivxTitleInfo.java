package com.mediatek.mmp.util;

/**
 * One DivX title: its index, its number of play lists and whether it is hidden.
 */
public class DivxTitleInfo {
    public int u4TitleIdx;
    public int u4PlaylistNum;
    public int fgHidden;

    public DivxTitleInfo(int u4TitleIdx, int u4PlaylistNum, int fgHidden) {
        this.u4TitleIdx = u4TitleIdx;
        this.u4PlaylistNum = u4PlaylistNum;
        this.fgHidden = fgHidden;
    }
}
