/*
 * Groups constants for a factory setup: system property keys, partition numbers, and absolute file
 * paths under /perm, /linux_rootfs and /storage. Every member is a public static final constant,
 * and the class holds no state or logic. Callers read these values directly instead of repeating
 * the literals.
 */
package com.torvirel.demonow.factory;

public class Define {
    /**
     * Fixed at false at compile time, so code that branches on it always takes the false path.
     */
    public static final boolean IsSuportLib = false;

    /*PROPERTY*/

    public static final String OVER_STEP            = "persist.sys.over.step";
    /**
     * Property keys prefixed persist.sys., which Android keeps across reboots.
     */
    public static final String PROP_PRODUCT_MODEL   = "persist.sys.product.model";
    public static final String PROP_CONFIG_AUTO_VIEW   = "persist.sys.config.auto_view";
    public static final String PROP_PRODUCT_CUSTOM_ID   = "persist.sys.product.custom_id";
    public static final String PROP_PRODUCT_BOARD   = "persist.sys.product.board";
    public static final String PROP_PRODUCT_ORDER_NUMBER = "persist.sys.product.order_no";
    /**
     * Partition numbers kept as plain ints, not in a contiguous range, so each must be read by its
     * own name.
     */
    public static final int EDID_PARTITION_ID = 31;
    public static final int PQ_PARTITION_ID = 24;    
    public static final int AQ_PARTITION_ID = 25;    
    public static final int BOOTLOGO_PARTITION_ID = 26;

    public static final int PANEL_PARTITION_ID = 39;
    public static final int KEY_PARTITION_ID = 40;
    public static final int INFO_PARTITION_ID = 33;

    /**
     * Absolute paths of key and data files on /perm, mostly in /perm/keys.
     */
    public static final String  PERM_WIDEVINE_BIN = "/perm/keys/Widevine.bin";
    public static final String  PERM_HDCP_BIN = "/perm/keys/hdcp.bin";
    public static final String  PERM_CUSTOM_ID_BIN = "/perm/keys/custom_id.bin";
    public static final String  PERM_MODEL_BIN = "/perm/keys/model.bin";
    public static final String  PERM_BOARD_BIN = "/perm/keys/board.bin";
    public static final String  PERM_ORDER_NUMBER_BIN = "/perm/keys/order_number.bin";
    public static final String  PERM_COUNTRY_BIN = "/perm/keys/country.bin";
    public static final String  PERM_LANGUAGE_BIN = "/perm/keys/language.bin";
    public static final String  PERM_CONFIG_BIN = "/perm/keys/ConfigData.bin";
    public static final String  PERM_MAC_BIN = "/perm/keys/mac.bin";
    public static final String  PERM_HDCP1_BIN = "/perm/keys/hdcp1.bin";
    public static final String  PERM_HDCP2_BIN = "/perm/keys/hdcp2.bin";
    public static final String  PERM_WB_BIN = "/perm/keys/WhiteBalance.bin";
    public static final String  PERM_CIPLUS_BIN = "/perm/ci/ci.bin";
    public static final String  PERM_RPMB_BIN = "/perm/widevine/rpmbkey";

    /**
     * PlayReady paths; the first has no extension, unlike the four .dat files that follow.
     */
    public static final String PERM_PR_ORIGINAL_PATH    = "/perm/playready/original";
    public static final String PERM_PLAYREADY_BGROUPCERT   = "/perm/playready/bgroupcert.dat";
    public static final String PERM_PLAYREADY_DECCERTTEMPLATE   = "/perm/playready/devcerttemplate.dat";
    public static final String PERM_PLAYREADY_PRIV  = "/perm/playready/priv.dat";
    public static final String PERM_PLAYREADY_ZGPRIV    = "/perm/playready/zgpriv.dat";

    /**
     * A text file under /linux_rootfs rather than /perm.
     */
    public static final String  SKY_FACTORY_VERSION_INFO_PATH = "/linux_rootfs/etc/skyFactoryInfo.txt";

    public static final String  PERM_CHANNEL_INI = "/perm/preset/channel.ini";
    /**
     * Ends with a slash, so a volume name can be appended directly to form a full path.
     */
    public static final String USB_MNT_PATH="/storage/";
}
