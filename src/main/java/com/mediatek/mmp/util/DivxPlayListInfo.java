package com.mediatek.mmp.util;

/**
 * One DivX play list: title and play list index, its number of chapters and whether it is hidden.
 */
public class DivxPlayListInfo {
    public int u4TitleIdx;
    public int u4PlaylistIdx;
    public int u4ChapterNum;
    public int fgHidden;

    public DivxPlayListInfo(int u4TitleIdx, int u4PlaylistIdx, int u4ChapterNum, int fgHidden) {
        this.u4TitleIdx = u4TitleIdx;
        this.u4PlaylistIdx = u4PlaylistIdx;
        this.u4ChapterNum = u4ChapterNum;
        this.fgHidden = fgHidden;
    }
}
