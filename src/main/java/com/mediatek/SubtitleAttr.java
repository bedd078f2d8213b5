package com.mediatek;

/**
 * Subtitle display attributes for MtkMediaPlayer.setSubtitleAttr. Each attribute that is set (not
 * null) adds its flag bit to getMask(), and only flagged attributes are sent to the player.
 */
public class SubtitleAttr {

    public enum SbtlFontEnc {
        SBTL_FONT_ENC_AUTO,
        SBTL_FONT_ENC_UTF8,
        SBTL_FONT_ENC_UTF16,
        SBTL_FONT_ENC_BIG5,
        SBTL_FONT_ENC_GB,
        SBTL_FONT_ENC_GB18030,
        SBTL_FONT_ENC_CODEPAGE1250,
        SBTL_FONT_ENC_CODEPAGE1251,
        SBTL_FONT_ENC_CODEPAGE1252,
        SBTL_FONT_ENC_CODEPAGE1253,
        SBTL_FONT_ENC_CODEPAGE1254,
        SBTL_FONT_ENC_CODEPAGE1255,
        SBTL_FONT_ENC_CODEPAGE1256,
        SBTL_FONT_ENC_CODEPAGE1257,
        SBTL_FONT_ENC_CODEPAGE1258,
        SBTL_FONT_ENC_ISO8859_2,
        SBTL_FONT_ENC_ISO8859_5,
        SBTL_FONT_ENC_ISO8859_7,
        SBTL_FONT_ENC_ISO8859_8,
        SBTL_FONT_ENC_ISO8859_9,
        SBTL_FONT_ENC_ISO8859_16,
        SBTL_FONT_ENC_KOI8_R,
        SBTL_FONT_ENC_ASCI
    }

    public static class TimeOffset {
        public int mTimeOffsetType;
        public int mOffsetValue;
    }

    public static class FontInfo {
        public int mFontSizeType;
        public int mCustomSize;
    }

    public static class Color {
        public int mA;
        public int mR;
        public int mG;
        public int mB;
    }

    public static class DisplayOffset {
        public int mX;
        public int mY;
    }

    public static class DisplayRect {
        public int mX;
        public int mY;
        public int mW;
        public int mH;
    }

    public TimeOffset mTimeOffset;
    public FontInfo mFontInfo;
    public Color mBgColor;
    public Color mTextColor;
    public Color mEdgColor;
    public DisplayOffset mDisplayOffset;
    public DisplayRect mDisplayRect;
    public SbtlFontEnc mFontEnc;

    /**
     * Bits: 0x1 time offset, 0x4 font info, 0x8 background color, 0x10 text color, 0x20 edge
     * color, 0x40 display rect, 0x80 display offset, 0x100 font encoding.
     */
    public int getMask() {
        int mask = 0;
        if (mTimeOffset != null) mask |= 0x1;
        if (mFontInfo != null) mask |= 0x4;
        if (mBgColor != null) mask |= 0x8;
        if (mTextColor != null) mask |= 0x10;
        if (mEdgColor != null) mask |= 0x20;
        if (mDisplayRect != null) mask |= 0x40;
        if (mDisplayOffset != null) mask |= 0x80;
        if (mFontEnc != null) mask |= 0x100;
        return mask;
    }
}
