/*
 * Exposes two fixed-size factory images and some build properties as strings. At class load it
 * reads a 448-byte config image and a 384-byte white-balance image into two static byte arrays.
 * The config and white-balance getters then cut a half-open byte range [start, end) out of one
 * array, using the offset constants, and decode it with the default charset. readBinaryStream is
 * the single loader, used by the static block, updateAllData, updateAllWBData and
 * RestoreWBDataFromBinFile, and each successful read recomputes uCheckSum from the first 32 config
 * bytes. The other helpers read system properties, format the build timestamp, hex-dump a file and
 * search /storage for files by name prefix.
 */
package com.torvirel.demonow.factory;

import android.os.SystemProperties;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.TimeZone;

public class Utils {
    public static final String TAG = "Utils";
    /**
     * Offsets into the config image. A getter reads from one constant up to the next one in the
     * layout, so a field's length is the gap between them: pid 64 to order_id 96 gives 32 bytes.
     */
    public static final int checksum = 0;
    public static final int panel = 0;
    public static final int pid = 64;
    public static final int config_build_time = 32;
    public static final int order_id = 96;
    public static final int default_language = 112;
    public static final int default_country = 144;
    public static final int support_language = 176;
    public static final int support_country = 208;
    /**
     * customer_ID shares offset 208 with support_country. getBoard reads 192..208 and getCustomId
     * reads 208..240.
     */
    public static final int customer_ID = 208;
    public static final int board = 192;
    public static final int Israel = 240;
    public static final int Core = 176;

    /**
     * Offsets into the white-balance image. The gain and offset constants are 16 apart, so each
     * one names a 16-byte slice, and PanelID at 352 runs to the end of the 384-byte image.
     */
    public static final int WBchecksum = 0;
    public static final int Standard_R_Gain = 64;
    public static final int Standard_G_Gain = 80;
    public static final int Standard_B_Gain =96;
    public static final int Standard_R_Offset =112;
    public static final int Standard_G_Offset =128;
    public static final int Standard_B_Offset =144;
    public static final int Cool_R_Gain =160;
    public static final int Cool_G_Gain =176;
    public static final int Cool_B_Gain =192;
    public static final int Cool_R_Offset =208;
    public static final int Cool_G_Offset =224;
    public static final int Cool_B_Offset =240;
    public static final int Warm_R_Gain =256;
    public static final int Warm_G_Gain =272;
    public static final int Warm_B_Gain =288;
    public static final int Warm_R_Offset =304;
    public static final int Warm_G_Offset =320;
    public static final int Warm_B_Offset =336;
    public static final int PanelID =352;

    /**
     * In the shown code, RC_remote and RC_pad are read only by getDefaultValueFromConfig.
     */
    public static final int RC_remote =128;
    public static final int RC_pad =192;

    public static final int PowerOnMode = 256;
    public static final int LightSense = 272;
    public static final int HBBTV = 288;
    public static final int CI_Plus = 304;
    public static final int PVR = 320;
    public static final int MHEG5 = 336;
    /**
     * MEMC, Quick_Boot and Customer_OSD_Phase are one byte apart. getMEMC reads 352..368, so its
     * string also contains the bytes at 353 and 354.
     */
    public static final int MEMC = 352;
    public static final int Quick_Boot = 353;
    public static final int Customer_OSD_Phase = 354;
    public static final int LocalDimingType = 368;
    public static final int LocalDimingH = 384;
    public static final int LocalDimingV = 400;
    public static final int BackLight = 416;
    public static final int FourHourAutoStandby = 432;
    public static final int Customer_UI = 610;
    public static final int Version_CIPlus = 64;
    public static final int Version_dolby = 96;
    /**
     * Total_Bytes is the config image size and the end bound used by getFourHoursAutoStandby.
     * ConfigDatas is allocated with the same literal 448, so the two must change together.
     */
    public static final int Total_Bytes = 448; 
    public static final int isReal = 1232; 
    //WhiteBalance.bin
    public static final int  White_Balance_Total_Bytes = 384;
    /**
     * Holds the checksum slice of ConfigDatas as it was after the most recent successful
     * readBinaryStream. It stays "NULL" only if no read has succeeded.
     */
    static public String uCheckSum = "NULL";
    /**
     * This array must exist before the static block runs, because readBinaryStream calls checkSum,
     * which slices this array. Field initializers run in textual order before the block, so that
     * holds.
     */
    static byte[] ConfigDatas = new byte[448];
    static byte[] WhiteBalanceData ;
    static{
        android.util.Log.d(TAG, "Total_Bytes= " +Total_Bytes);   
        // If a file is missing or unreadable, readBinaryStream returns false and the array stays
        // zero-filled. The getters then return strings of NUL characters instead of failing.
        readBinaryStream("/perm/keys/ConfigData.bin",0,Total_Bytes,ConfigDatas);
        android.util.Log.d(TAG, "ConfigDatas= " + new String(ConfigDatas));
        // The white-balance array is allocated here, just before its first read. It is null until
        // this line runs.
        WhiteBalanceData = new byte[White_Balance_Total_Bytes];
        android.util.Log.d(TAG, "WB Total_Bytes= " +White_Balance_Total_Bytes);   
        readBinaryStream("/perm/keys/WhiteBalance.bin",0,White_Balance_Total_Bytes,WhiteBalanceData);
        android.util.Log.d(TAG, "WhiteBalanceData= " + new String(WhiteBalanceData)); 
    }
	/**
	 * Re-reads the config image into the same array, so later getter calls see the new bytes.
	 * uCheckSum is refreshed as a side effect.
	 */
	public static void updateAllData()
	{
		readBinaryStream("/perm/keys/ConfigData.bin",0,Total_Bytes,ConfigDatas);
	}
	/**
	 * Re-reads the white-balance image in place. The uCheckSum refresh that follows still comes
	 * from the config bytes.
	 */
	public static void updateAllWBData()
	{
		readBinaryStream("/perm/keys/WhiteBalance.bin",0,White_Balance_Total_Bytes,WhiteBalanceData);
	}
    /*****************************************************ConfigData****************************************************************/
    static public String getConfigDatas(int startindex,int endindex) {
        // The end index is exclusive: getOrderNumber's 96..112 yields 16 bytes. An end below the
        // start throws NegativeArraySizeException, and an end past 448 makes arraycopy throw.
        // Trailing NUL padding is kept in the result.
        int dataLen = endindex - startindex;
        byte[] dat = new byte[dataLen];
        System.arraycopy(ConfigDatas,startindex,dat,0,dataLen);	
        android.util.Log.d(TAG, "datString= " + new String(dat));
        return new String(dat);
    }

    static public String checkSum() {
        android.util.Log.d(TAG, "checkSum" );
        // The checksum occupies bytes 0..32 of the config image.
        String checksum_String = getConfigDatas(checksum,config_build_time);
        if (checksum_String != null){
            return checksum_String;
        }
        return "NULL";
    }

    static public String getConfigDataBuildTime() {
        String buildTime_String  = getConfigDatas(config_build_time,pid);
        if (buildTime_String != null){
            return buildTime_String ;
        }
        return "NULL";
    }

    static public String getPidNum() {
        android.util.Log.d(TAG, "getPidNum" );
        String pidNum_String = getConfigDatas(pid,order_id);
        if (pidNum_String != null){
            return pidNum_String ;
        }
        return "NULL";
    }

    static public String getBoard() {
        // Board is the 16 bytes between Core (176..192) and customer_ID.
        String Board_String = getConfigDatas(board,customer_ID);
        if (Board_String != null){
            return Board_String;
        }
        return "NULL";
    }

    static public String getPanel() {
        android.util.Log.d(TAG, "getPanel" );
        // panel and checksum both start at 0, so this 64-byte slice also covers the checksum and
        // build-time fields.
        String Panel_String = getConfigDatas(panel,pid);
        if (Panel_String != null){
            return Panel_String;
        }
        return "NULL";
    }

    static public String getCIPlusVersion() {
        android.util.Log.d(TAG, "getCIPlusVersion" );
        // Returns the literal "NULL" without consulting the config image.
        String CIPlusVersion_String = "NULL";
        if (CIPlusVersion_String != null){
            return CIPlusVersion_String;
        }
        return "NULL";
    }

    static public String getDolbyVersion() {
        android.util.Log.d(TAG, "getDolbyVersion" );
        String DolbyVersion_String = "NULL";
        if (DolbyVersion_String != null){
            return DolbyVersion_String;
        }
        return "NULL";
    }

    /**
     * Each slice is computed and then discarded, so the only lasting effect is one debug log line
     * per slice. MEMC to Quick_Boot is a single byte.
     */
    static public void getDefaultValueFromConfig() {
        String tmp = getConfigDatas(RC_remote,RC_pad);
        tmp = getConfigDatas(RC_pad,PVR);
        tmp = getConfigDatas(PVR,MHEG5);
        tmp = getConfigDatas(MHEG5,MEMC);
        tmp = getConfigDatas(MEMC,Quick_Boot);
        tmp = getConfigDatas(Quick_Boot,Customer_OSD_Phase);
        return ;
    }

    static public String getIsreal() {
        // Reads 240..256, the 16 bytes just before PowerOnMode.
        String Alternative_String = getConfigDatas(Israel,PowerOnMode);
        if (Alternative_String != null){
            return Alternative_String;
        }
        return "NULL";
    }

    static public String getCore() {
        String CoreNum_String = getConfigDatas(Core,board);
        if (CoreNum_String != null){
            return CoreNum_String;
        }
        return "NULL";
    }

    static private String SystemGetPropString(String key){
        // SystemProperties.get returns an empty string for an unset key, so these wrappers return
        // "" rather than null.
        return SystemProperties.get(key);
    }

    static public String getPidIndex() {
        return SystemGetPropString("ro.product.swid");
    }

    static public String getOverseasVersion() {
        return SystemGetPropString("ro.build.overseas.version");
    }

    static public String getProductVersion() {
        return SystemGetPropString("ro.build.product");
    }

    static public String getAndroidVersion() {
        return SystemGetPropString("ro.build.version.release");
    }

    static public String getReleaseDate() {
        // The property holds seconds since the epoch, which is why it is multiplied by 1000 below.
        // An unset property gives "", and Long.parseLong then throws NumberFormatException, which
        // is not caught here and reaches the caller.
        long date =Long.parseLong(SystemGetPropString("ro.build.date.utc"));
        if (date > 0) {
           Calendar calendar = Calendar.getInstance();
           calendar.setTimeInMillis(date*1000);
           // Setting the zone after the instant makes the get calls below report fields in GMT+8
           // rather than the device zone.
           calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
           StringBuffer strBf = new StringBuffer();

           int ret = calendar.get(Calendar.YEAR)-2000;
           strBf.append("0");
           strBf.append(ret);
           strBf.append(".");

           // Calendar.MONTH is zero-based, hence the +1.
           ret = calendar.get(Calendar.MONTH) + 1;
           if (ret < 10) {
                strBf.append("0");
           }
           strBf.append("0");
           strBf.append(ret);
           strBf.append(".");

           ret = calendar.get(Calendar.DATE);
           if (ret < 10) {
                strBf.append("0");
           }
           strBf.append("0");
           strBf.append(ret);
           return strBf.toString();
        }
        return null;
    }

    static public String getReleaseTime() {
        // Same source and zone as getReleaseDate. A value of 3600 seconds is 01:00:00 UTC and
        // formats as "09:00:00". A value of zero or below returns null.
        long date =Long.parseLong(SystemGetPropString("ro.build.date.utc"));
        if (date >0) {
           Calendar calendar = Calendar.getInstance();
           calendar.setTimeInMillis(date*1000);
           calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));

           StringBuffer strBf = new StringBuffer();
           // Each of hour, minute and second is left-padded to two digits.
           long ret = calendar.get(Calendar.HOUR_OF_DAY);
           if (ret < 10) {
                strBf.append("0");
           }
           strBf.append(ret);
           strBf.append(":");

           ret =  calendar.get(Calendar.MINUTE);
           if (ret < 10) {
                strBf.append("0");
           }
           strBf.append(ret);
           strBf.append(":");

           ret =  calendar.get(Calendar.SECOND);
           if (ret < 10) {
                strBf.append("0");
           }
           strBf.append(ret);
           return strBf.toString();
        }
        return null;
    }

    static public String getOrderNumber() {
        String OrderNum_String = getConfigDatas(order_id,default_language);
        if (OrderNum_String != null){
            return OrderNum_String;
        }
        return "NULL";
    }

    static public String getDefaultLanguage() {
        String DefautLanguage_String = getConfigDatas(default_language,default_country);
        if (DefautLanguage_String != null){
            return DefautLanguage_String;
        }
        return "NULL";
    }

    static public String getDefaultCountry() {
        String DefautCountry_String = getConfigDatas(default_country,support_language);
        if (DefautCountry_String != null){
            return DefautCountry_String;
        }
        return "NULL";
    }

    static public String getSupportCountry() {
        android.util.Log.d(TAG, "getSupportCountry" );
        // Returns the literal "NULL" without reading the image.
        String DefautLanguage_String = "NULL";
        if (DefautLanguage_String != null){
            return DefautLanguage_String;
        }
        return "NULL";
    }
    static public String getCustomId() {
        String CustomId_String = getConfigDatas(customer_ID,Israel);
        if (CustomId_String != null){
            return CustomId_String;
        }
        return "NULL";
    }
    
    static public String getPowerOnMode() {
        String PowerOnModeString = getConfigDatas(PowerOnMode,LightSense);
        if (PowerOnModeString != null){
            return PowerOnModeString;
        }
        return "NULL";
    }

    static public String getLightSense() {
        String LightSense_String = getConfigDatas(LightSense,HBBTV);
        if (LightSense_String != null){
            return LightSense_String;
        }
        return "NULL";
    }

    static public String getHBBTV() {
        String HBBTV_String = getConfigDatas(HBBTV,CI_Plus);
        if (HBBTV_String != null){
            return HBBTV_String;
        }
        return "NULL";
    }

    static public String getCIPlus() {
        String CIPlus_String = getConfigDatas(CI_Plus,PVR);
        if (CIPlus_String != null){
            return CIPlus_String;
        }
        return "NULL";
    }

    static public String getPVR() {
        String PVR_String = getConfigDatas(PVR,MHEG5);
        if (PVR_String != null){
            return PVR_String;
        }
        return "NULL";
    }

    static public String getMHEG5() {
        String MHEG5_String = getConfigDatas(MHEG5,MEMC);
        if (MHEG5_String != null){
            return MHEG5_String;
        }
        return "NULL";
    }

    static public String getMEMC() {
        String MEMC_String = getConfigDatas(MEMC,LocalDimingType);
        if (MEMC_String != null){
            return MEMC_String;
        }
        return "NULL";
    }

    static public String getLocalDimingType() {
        String LocalDimingType_String = getConfigDatas(LocalDimingType,LocalDimingH);
        if (LocalDimingType_String != null){
            return LocalDimingType_String;
        }
        return "NULL";
    }

    static public String getLocalDimingH() {
        String LocalDimingH_String = getConfigDatas(LocalDimingH,LocalDimingV);
        if (LocalDimingH_String != null){
            return LocalDimingH_String;
        }
        return "NULL";
    }

    static public String getLocalDimingV() {
        String LocalDimingV_String = getConfigDatas(LocalDimingV,BackLight);
        if (LocalDimingV_String != null){
            return LocalDimingV_String;
        }
        return "NULL";
    }

    static public String getBackLight() {
        String BackLight_String = getConfigDatas(BackLight,FourHourAutoStandby);
        if (BackLight_String != null){
            return BackLight_String;
        }
        return "NULL";
    }

    static public String getFourHoursAutoStandby() {
        // The last field, 432..448, ends exactly at Total_Bytes.
        String FourHoursAutoStandby_String = getConfigDatas(FourHourAutoStandby,Total_Bytes);
        if (FourHoursAutoStandby_String != null){
            return FourHoursAutoStandby_String;
        }
        return "NULL";
    }
    /*****************************************************White Balance****************************************************************/
    static public String getWhiteBalanceData(int startindex,int endindex) {
        // Follows the same slicing rules as getConfigDatas, but against the 384-byte white-balance
        // array. For example, Cool_R_Gain 160..176 yields 16 bytes.
        int dataLen = endindex - startindex;
        byte[] dat = new byte[dataLen];
        System.arraycopy(WhiteBalanceData,startindex,dat,0,dataLen);	
        String datString =  new String(dat);
        android.util.Log.d(TAG, "datString= " + datString);
        return datString;
    }

    static public String RestoreWBDataFromBinFile() {
        // The read result is ignored, and the method always returns "NULL", whether or not the
        // file was read.
        boolean ret = readBinaryStream("/perm/keys/WhiteBalance.bin",0,White_Balance_Total_Bytes,WhiteBalanceData);
        return "NULL";
    }

    static public String getWB_Standard_R_GainFromBinFile() {
        // Each white-balance getter reads from its own constant to the next one in the layout,
        // always 16 bytes. The result is returned untrimmed.
        String gain_String = getWhiteBalanceData(Standard_R_Gain,Standard_G_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Standard_G_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Standard_G_Gain,Standard_B_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Standard_B_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Standard_B_Gain,Standard_R_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Standard_R_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Standard_R_Offset,Standard_G_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Standard_G_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Standard_G_Offset,Standard_B_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Standard_B_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Standard_B_Offset,Cool_R_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }

    static public String getWB_Cool_R_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Cool_R_Gain,Cool_G_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Cool_G_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Cool_G_Gain,Cool_B_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Cool_B_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Cool_B_Gain,Cool_R_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Cool_R_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Cool_R_Offset,Cool_G_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Cool_G_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Cool_G_Offset,Cool_B_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Cool_B_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Cool_B_Offset,Warm_R_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Warm_R_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Warm_R_Gain,Warm_G_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Warm_G_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Warm_G_Gain,Warm_B_Gain);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Warm_B_GainFromBinFile() {
        String gain_String = getWhiteBalanceData(Warm_B_Gain,Warm_R_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Warm_R_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Warm_R_Offset,Warm_G_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Warm_G_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Warm_G_Offset,Warm_B_Offset);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getWB_Warm_B_OffsetFromBinFile() {
        String gain_String = getWhiteBalanceData(Warm_B_Offset,PanelID);
        if (gain_String != null){
            return gain_String;
        }
        return "128";
    }
    static public String getPanelIDFromBinFile() {
        // Bytes 352..384, which are the last 32 bytes of the white-balance image; the slot's
        // padding is dropped.
        String panelID_String = getWhiteBalanceData(PanelID,White_Balance_Total_Bytes);
        if (panelID_String != null){
            return panelID_String.trim();
        }
        return "NULL";
    }
    
    static public String getFingerpirnt() {
        return SystemGetPropString("ro.build.fingerprint");
    }

    // Reads up to 1024 chars and returns them as two-digit hex, ':'-separated when separator >= 1
    static public String readFromFile(String fileName, int separator) {
        try {
            // A single read call takes at most 1024 chars, so a longer file is cut short. An empty
            // file makes read return -1, the loop is skipped, and "" is returned.
            char[] buf = new char[1024];
            StringBuffer strBf = new StringBuffer();
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            int len = reader.read(buf);
            for (int i = 0; i < len; i++) {
                char c = buf[i];
                // Chars are decoded with the default charset, so a char above 0xff yields more
                // than two hex digits. With separator 1, the chars 'A' and '\n' give "41:0a".
                String hex = Integer.toHexString(c);
                if (c <= 0x0f) {
                    strBf.append("0");
                }
                strBf.append(hex);
                // The i < len - 1 test keeps a separator from following the last byte.
                if (separator >= 1 && i < len - 1) {
                    strBf.append(":");
                }
            }
            reader.close();
            return strBf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static public boolean deleteFile(String fileName) {
        File f = new File(fileName);
        // The short-circuit means delete runs only on an existing regular file. A directory or
        // missing path returns false.
        return f.exists() && f.isFile() && f.delete();
    }

    static public String getUsbDevicePath() {
        String USB_string = null;
        try {
            // Parses the output of the mount command. For a line containing
            // "/mnt/media_rw/ABCD-1234 vfat", the name runs up to the next space and the result is
            // "/storage/ABCD-1234". Only the first matching line is used, and null is returned if
            // none matches or the command fails.
            Process p = Runtime.getRuntime().exec("mount");
            InputStream is = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.contains("/mnt/media_rw/")) {
                    int start = line.indexOf("/mnt/media_rw/")+"/mnt/media_rw/".length();
                    // If no space follows the name, end is -1 and substring throws. The exception
                    // is caught and USB_string stays null.
                    int end = line.indexOf(" ", start);
                    USB_string = line.substring(start, end);
                    USB_string = "/storage/"+USB_string;
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return USB_string;
    }

     static public String getGitVersion() {
        return new String("001");
    }

    static public String getSoftwareVersion_new() {
        return new String("7K10T.32E6A.V013");
    }

	/**
	 * Searches /storage/<volume>/<dir whose name starts with fileName>/ for a regular file whose
	 * name starts with "Obbetia_ATV_Key". It returns the first hit, or null.
	 */
	static public File getUsbDeviceKeyFile(final String fileName){
        File path_file = new File("/storage/");
        if (!path_file.exists()){
            return null;
        }
        File[] strange_file = path_file.listFiles();
        if (strange_file == null){
            return null;
        }
        for(File file:strange_file){
            if (!file.isDirectory()) {
                continue;
            }
            File[] files = file.listFiles();
            if (files == null){
                continue;
            }
            for(File f:files){
                // An empty fileName matches every subdirectory, since startsWith("") is true.
                // listFiles order is unspecified, so when several entries match, the one returned
                // depends on listing order.
                if(f.isDirectory() && f.getName().startsWith(fileName)){
                    File[] fs = f.listFiles();
                    if(fs == null)
                        continue;
                    for(File ff:fs){
                        if(ff.isFile() && ff.getName().startsWith("Obbetia_ATV_Key")){
                            return ff;
                        }
                    }
                }
            }
        }
        return null;
    }

	/**
	 * Unlike getUsbDeviceKeyFile, this overload matches regular files directly inside each
	 * /storage volume directory and returns the first whose name starts with fileName.
	 */
	static public File getUsbDevicePath(String fileName){
        File path_file = new File("/storage/");
        if (!path_file.exists()){
            return null;
        }
        File[] strange_file = path_file.listFiles();
        if (strange_file == null){
            return null;
        }
        for(File file:strange_file){
            if (!file.isDirectory()) {
                continue;
            }
            File[] files = file.listFiles();
            if (files == null){
                continue;
            }
            for(File f:files){
                if(f.isFile() && f.getName().startsWith(fileName)){
                    return f;
                }
            }
        }
        return null;
    }
	
    /**
     * readPos is the offset into readData_255, not a position in the file; the file is always read
     * from its start. Returns false if the file is missing or any exception occurs, leaving the
     * array's earlier contents in place.
     */
    public static boolean readBinaryStream(String fileName,int readPos,int length,byte[] readData_255) {
        try {
            android.util.Log.d(TAG, "readBinaryStream: Utils");
            File f = new File(fileName);
            if (!f.exists()) {
                return false;
            }
        
            android.util.Log.d(TAG, "readBinaryStream: File exist");
            InputStream in = new FileInputStream(f);
            if (in == null) {
                return false;
            }
           
            android.util.Log.d(TAG, "readBinaryStream: FileInputStream exist");
            DataInputStream dis = new DataInputStream(in);

            if (dis == null) {
                return false;
            }
          
            android.util.Log.d(TAG, "readBinaryStream: DataInputStream exist");
            // A single read may return fewer than length bytes, and the count is not checked. On a
            // short file, the rest of the array keeps its previous contents.
            dis.read(readData_255,readPos,length);
            in.close();
            dis.close();
        } catch (Exception e) {
            android.util.Log.d(TAG, e.toString());
	        e.printStackTrace();
            return false;
		}
        // Runs only after a successful read, and always recomputes from ConfigDatas, even when the
        // white-balance file was the one loaded.
        uCheckSum = checkSum();
        return true;
    }
}
