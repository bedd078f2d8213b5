/*
 * Holds integer codes for CEC user control keys, grouped by function rather than sorted by value,
 * with several ranges left unnamed. The fields are public static but not final, so any code can
 * reassign them at run time. The compiler does not treat them as constants, so they cannot serve
 * as switch case labels and are read on each access rather than inlined.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvCecCommonBase {
	/**
	 * Navigation and menu keys take 0x00 through 0x0D, then jump to 0x10 and 0x11, so 0x0E, 0x0F
	 * and 0x12 through 0x1C have no name here.
	 */
	public static int CEC_USER_CTRL_SELECT = 0x00;
	public static int CEC_USER_CTRL_UP = 0x01;
	public static int CEC_USER_CTRL_DOWN = 0x02;
	public static int CEC_USER_CTRL_LEFT = 0x03;
	public static int CEC_USER_CTRL_RIGHT = 0x04;
	public static int CEC_USER_CTRL_RIGHT_UP = 0x05;
	public static int CEC_USER_CTRL_RIGHT_DOWN = 0x06;
	public static int CEC_USER_CTRL_LEFT_UP = 0x07;
	public static int CEC_USER_CTRL_LEFT_DOWN = 0x08;
	public static int CEC_USER_CTRL_ROOT_MENU = 0x09;
	public static int CEC_USER_CTRL_SETUP_MENU = 0x0A;
	public static int CEC_USER_CTRL_CONTENTS_MENU = 0x0B;
	public static int CEC_USER_CTRL_FAV_MENU = 0x0C;
	public static int CEC_USER_CTRL_EXIT = 0x0D;
	public static int CEC_USER_CTRL_MEDIA_TOP_MENU = 0x10;
	public static int CEC_USER_CTRL_MEDIA_CONTEXT_MENU = 0x11;

	/**
	 * Number entry spans 0x1D to 0x2C, with each digit at 0x20 plus the digit, so NUM_7 is 0x20 +
	 * 7 = 0x27; 0x2D and 0x2E are skipped.
	 */
	public static int CEC_USER_CTRL_NUMBER_ENTRY_MODE = 0x1D;
	public static int CEC_USER_CTRL_NUM_11 = 0x1E;
	public static int CEC_USER_CTRL_NUM_12 = 0x1F;
	public static int CEC_USER_CTRL_NUM_0 = 0x20;
	public static int CEC_USER_CTRL_NUM_1 = 0x21;
	public static int CEC_USER_CTRL_NUM_2 = 0x22;
	public static int CEC_USER_CTRL_NUM_3 = 0x23;
	public static int CEC_USER_CTRL_NUM_4 = 0x24;
	public static int CEC_USER_CTRL_NUM_5 = 0x25;
	public static int CEC_USER_CTRL_NUM_6 = 0x26;
	public static int CEC_USER_CTRL_NUM_7 = 0x27;
	public static int CEC_USER_CTRL_NUM_8 = 0x28;
	public static int CEC_USER_CTRL_NUM_9 = 0x29;
	public static int CEC_USER_CTRL_DOT = 0x2A;
	public static int CEC_USER_CTRL_ENTER = 0x2B;
	public static int CEC_USER_CTRL_CLEAR = 0x2C;
	public static int CEC_USER_CTRL_NEXT_FAV = 0x2F;
	public static int CEC_USER_CTRL_INPUT_SELECT = 0x34;
	public static int CEC_USER_CTRL_DISPLAY_INFO = 0x35;
	public static int CEC_USER_CTRL_HELP = 0x36;
	public static int CEC_USER_CTRL_PAGE_UP = 0x37;
	public static int CEC_USER_CTRL_PAGE_DOWN = 0x38;
	/**
	 * Power, volume and transport keys occupy 0x40 to 0x4E, leaving 0x4F unnamed before ANGLE at
	 * 0x50.
	 */
	public static int CEC_USER_CTRL_POWER = 0x40;
	public static int CEC_USER_CTRL_VOL_UP = 0x41;
	public static int CEC_USER_CTRL_VOL_DOWN = 0x42;
	public static int CEC_USER_CTRL_MUTE = 0x43;
	public static int CEC_USER_CTRL_PLAY = 0x44;
	public static int CEC_USER_CTRL_STOP = 0x45;
	public static int CEC_USER_CTRL_PAUSE = 0x46;
	public static int CEC_USER_CTRL_RECORD = 0x47;
	public static int CEC_USER_CTRL_REWIND = 0x48;
	public static int CEC_USER_CTRL_FAST_FORDWARD = 0x49;
	public static int CEC_USER_CTRL_EJECT = 0x4A;
	public static int CEC_USER_CTRL_FORWARD = 0x4B;
	public static int CEC_USER_CTRL_BACKWARD = 0x4C;
	public static int CEC_USER_CTRL_STOP_REC = 0x4D;
	public static int CEC_USER_CTRL_PAUSE_REC = 0x4E;
	public static int CEC_USER_CTRL_ANGLE = 0x50;
	public static int CEC_USER_CTRL_SUB_PIC = 0x51;
	public static int CEC_USER_CTRL_VOD = 0x52;
	public static int CEC_USER_CTRL_EPG = 0x53;
	/**
	 * CH_UP and CH_DOWN sit at 0x30 and 0x31, below the surrounding fields in value; with PREV_CH
	 * and SOUND_SELECT further down they fill 0x30 to 0x33, just under INPUT_SELECT at 0x34.
	 */
	public static int CEC_USER_CTRL_CH_UP = 0x30;
	public static int CEC_USER_CTRL_CH_DOWN = 0x31;
	public static int CEC_USER_CTRL_TIMER_PROG = 0x54;
	public static int CEC_USER_CTRL_INIT_CONFIG = 0x55;
	public static int CEC_USER_CTRL_SELECT_BRDCST_TYPE = 0x56;
	public static int CEC_USER_CTRL_SELECT_SOUND_PRESEN = 0x57;

	public static int CEC_USER_CTRL_PREV_CH = 0x32;
	public static int CEC_USER_CTRL_SOUND_SELECT = 0x33;
	/**
	 * Coloured and numbered function keys run from 0x71 to 0x76, so F1_BLUE minus 0x70 gives 1;
	 * 0x70 itself has no name.
	 */
	public static int CEC_USER_CTRL_F1_BLUE = 0x71;
	public static int CEC_USER_CTRL_F2_RED = 0x72;
	public static int CEC_USER_CTRL_F3_GREEN = 0x73;
	public static int CEC_USER_CTRL_F4_YELLOW = 0x74;
	public static int CEC_USER_CTRL_F5 = 0x75;
	public static int CEC_USER_CTRL_DATA = 0x76;
	/**
	 * Codes 0x60 to 0x6D form one contiguous block that is separate from the plain key codes with
	 * similar names; for example, PLAY is 0x44 while PLAY_FUNC is 0x60.
	 */
	public static int CEC_USER_CTRL_PLAY_FUNC = 0x60;
	public static int CEC_USER_CTRL_PAUSE_PLAY_FUNC = 0x61;
	public static int CEC_USER_CTRL_REC_FUNC = 0x62;
	public static int CEC_USER_CTRL_PAUSE_REC_FUNC = 0x63;
	public static int CEC_USER_CTRL_STOP_FUNC = 0x64;
	public static int CEC_USER_CTRL_MUTE_FUNC = 0x65;
	public static int CEC_USER_CTRL_RESTORE_VOL_FUNC = 0x66;
	public static int CEC_USER_CTRL_TUNE_FUNC = 0x67;
	public static int CEC_USER_CTRL_SELECT_MEDIA_FUNC = 0x68;
	public static int CEC_USER_CTRL_SELECT_AV_INPUT_FUNC = 0x69;
	public static int CEC_USER_CTRL_SELECT_AUD_INPUT_FUNC = 0x6A;
	public static int CEC_USER_CTRL_PWR_TOGGLE_FUNC = 0x6B;
	public static int CEC_USER_CTRL_PWR_OFF_FUNC = 0x6C;
	public static int CEC_USER_CTRL_PWR_ON_FUNC = 0x6D;
}
