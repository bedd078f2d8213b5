/*
 * Carries one last-memory record as seventeen public, mutable fields, all copied from the
 * constructor's arguments in declaration order; nothing validates or converts them, and any holder
 * can overwrite a field afterwards.
 */
package com.mediatek.mmp.util;

/**
 * The DivX last-memory position of a file, in the order and widths the player reads and writes it.
 */
public class DivxLastMemoryFilePosition {
    /**
     * Java has no unsigned types: a 64-bit value held in a long reads negative when its top bit is
     * set, and Long.toUnsignedString prints it as unsigned; the same holds for 32-bit values held
     * in an int.
     */
    public long ui8_clip_id;
    public int ui4_title_idx;
    public int ui4_playlist_idx;
    public int ui4_chap_idx;
    public int ui2_aud_idx;
    public int ui2_sub_idx;
    public long ui8_aud_pts_info;
    public long ui8_aud_frame_position;
    public long ui8_i_pts_info;
    public long ui8_pts_info;
    public long ui8_i_frame_position;
    public long ui8_frame_position;
    public int i4_temporal_reference;
    public int ui2_decoding_order;
    public long ui8_stc;
    public long ui8_frame_position_disp;
    public int ui4_timestap;

    /**
     * Seventeen positional arguments with runs of the same type, such as six longs in a row, so a
     * swapped pair compiles without warning.
     */
    public DivxLastMemoryFilePosition(long ui8_clip_id, int ui4_title_idx, int ui4_playlist_idx,
            int ui4_chap_idx, int ui2_aud_idx, int ui2_sub_idx, long ui8_aud_pts_info,
            long ui8_aud_frame_position, long ui8_i_pts_info, long ui8_pts_info,
            long ui8_i_frame_position, long ui8_frame_position, int i4_temporal_reference,
            int ui2_decoding_order, long ui8_stc, long ui8_frame_position_disp, int ui4_timestap) {
        this.ui8_clip_id = ui8_clip_id;
        this.ui4_title_idx = ui4_title_idx;
        this.ui4_playlist_idx = ui4_playlist_idx;
        this.ui4_chap_idx = ui4_chap_idx;
        this.ui2_aud_idx = ui2_aud_idx;
        this.ui2_sub_idx = ui2_sub_idx;
        this.ui8_aud_pts_info = ui8_aud_pts_info;
        this.ui8_aud_frame_position = ui8_aud_frame_position;
        this.ui8_i_pts_info = ui8_i_pts_info;
        this.ui8_pts_info = ui8_pts_info;
        this.ui8_i_frame_position = ui8_i_frame_position;
        this.ui8_frame_position = ui8_frame_position;
        this.i4_temporal_reference = i4_temporal_reference;
        this.ui2_decoding_order = ui2_decoding_order;
        this.ui8_stc = ui8_stc;
        this.ui8_frame_position_disp = ui8_frame_position_disp;
        this.ui4_timestap = ui4_timestap;
    }
}
