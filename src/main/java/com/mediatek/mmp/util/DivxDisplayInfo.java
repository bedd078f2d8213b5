package com.mediatek.mmp.util;

/**
 * DivX menu display info: the five request values, then the player's result, subtitle settings,
 * chip id and subtitle version.
 */
public class DivxDisplayInfo {
    public int displayMode;
    public int u4AspectRatio;
    public int u4TvSystem;
    public int u4WebWord_x;
    public int u4WebWord_y;
    public int result;
    public String szSubtitleSettings;
    public int u4ChipID;
    public String szSubVersion;

    public DivxDisplayInfo(int displayMode, int u4AspectRatio, int u4TvSystem, int u4WebWord_x,
            int u4WebWord_y, int result, String szSubtitleSettings, int u4ChipID, String szSubVersion) {
        this.displayMode = displayMode;
        this.u4AspectRatio = u4AspectRatio;
        this.u4TvSystem = u4TvSystem;
        this.u4WebWord_x = u4WebWord_x;
        this.u4WebWord_y = u4WebWord_y;
        this.result = result;
        this.szSubtitleSettings = szSubtitleSettings;
        this.u4ChipID = u4ChipID;
        this.szSubVersion = szSubVersion;
    }
}
