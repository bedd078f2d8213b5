/*
 * Wraps one caption text as a cue for the player's CueBase interface; only the text varies, while
 * the id stays null and both times stay zero.
 */
package com.mediatek;

public class Eia608Cue implements MtkMediaPlayer.CueBase {
    public Eia608Cue(String text) {
        mText = text;
        mId = null;
        mStartTime = 0;
        mEndTime = 0;
    }

    public String getText() {
        return mText;
    }

    public String getId() {
        return mId;
    }

    public double getStartTime() {
        return mStartTime;
    }

    public double getEndTime() {
        return mEndTime;
    }

    private String mText;
    private String mId;
    private double mStartTime;
    private double mEndTime;
}
