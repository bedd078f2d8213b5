package com.mediatek.twoworlds.tv;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * this class for mediatek remote controller key mapping
 * @hide
 */
class KeyMapReader{
	protected HashMap<Integer,Integer> Android_to_MTK_keyCode;

	/**
	 * Loads the whole mapping file in the constructor. Any read or parse error is rethrown only
	 * after the reader is closed. If closing also fails, that exception replaces the earlier one.
	 */
	public KeyMapReader(String filePath) throws Exception{
		Exception exception = null;
		BufferedReader reader = null;
		
		Android_to_MTK_keyCode = new HashMap<Integer, Integer>();

		try {
			Android_to_MTK_keyCode.clear();
			reader = new BufferedReader(new FileReader(filePath));
			read(reader);
		} catch (Exception e) {
			exception = e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					exception = e;
				}
			}
		}

		if (exception != null) {
			throw exception;
		}
	}

	protected void read(BufferedReader reader) throws IOException{
		String line;

		while ((line = reader.readLine()) != null) {
			parseLine(line);
		}
	}
	
	/**
	 * A line whose first character after trimming is '#' is skipped. Every other line needs at
	 * least four whitespace-separated fields. Otherwise the array access throws and construction
	 * fails.
	 */
	protected void parseLine(String line){		
		line = line.trim();
		if (line.indexOf("#") == 0) {
			//# LINUX_KEY_CODE    MTK_KEY_CODE    LINUX_KEY_NAME    ANDROID_KEY_CODE    ANDROID_KEY_NAME
			//0x32    0x089    KEY_MUTE    164    KEYCODE_VOLUME_MUTE 
			return;
		}

		String[] pairs = line.split("\\s+");
		
		//Linux Value: pairs[0], such as 0x32 
		//MTK Value: pairs[1] , such as 0x089 
		//Linux naming mode: pairs[2], such as KEY_MUTE 
		//Android Value: pairs[3] , such as 164 
		//Android naming mode: pairs[4], such as KEYCODE_VOLUME_MUTE 
		
		int KeyCode_Android = Integer.parseInt(pairs[3]);
		// The MTK column is parsed as hexadecimal (its 0x prefix dropped), while the Android column
		// is parsed as decimal.
		int KeyCode_MTK = Integer.parseInt(pairs[1].replaceFirst("^0[xX]", ""), 16);
		
		// If an Android code appears twice, the later line overwrites the earlier mapping.
		Android_to_MTK_keyCode.put(new Integer(KeyCode_Android), new Integer(KeyCode_MTK));
	}
	
	/**
	 * Returns -1 for an Android key code that is not in the file.
	 */
	public int getMTKKeyCode(int android_KeyCode){
		int keycode = -1;
		if(Android_to_MTK_keyCode.containsKey(android_KeyCode)){
			keycode = Android_to_MTK_keyCode.get(android_KeyCode).intValue();
		}
		return keycode;
	}
}
