/*
 * Defines the action and extra key strings for TV intents; senders and receivers match them only
 * by exact string value.
 */
package com.mediatek.twoworlds.tv.common;

public class MtkTvIntentBase {
	public static final String MTK_INTENT_TV_REMOTE_SERVICE_READY = "mtk.intent.tvremoteservice_ready";
    public static final String MTK_INTENT_INPUT_SOURCE_SELECTED = "mtk.intent.input.source_selected";
    public static final String MTK_INTENT_INPUT_CHANNEL_SELECTED = "mtk.intent.input.channel_selected";
    public static final String MTK_INTENT_EVENT_UPDATE_PF = "mtk.intent.event_update_pf";
    
	/**
	 * Extra keys rather than actions: they name values carried inside an intent, such as an input
	 * id or a channel URL.
	 */
	public static final String MTK_EXTRA_INPUT_ID = "mtk.extra.input.id";
	public static final String MTK_EXTRA_CHANNEL_URL = "mtk.extra.channel.url";
    
    public static final String MTK_INTENT_EVENT_UPDATE_ACTIVE_WIN = "mtk.intent.event_update_acitve_win";

    
    // BGM interaction use
    public static final String MTK_INTENT_BGM_START_STRING           	 = "mtk.intent.bgm.start";
    /**
     * The PMS power-on action below is a separate string from the bgm one, so a receiver
     * registered for one will not get the other.
     */
    public static final String MTK_INTENT_BGM_FINISHED_STRING            = "mtk.intent.bgm.finished";
    public static final String MTK_INTENT_BGM_POWER_ON_INTERRUPT_STRING  = "mtk.intent.bgm.power_on_interrupt";
    
    public static final String MTK_INTENT_PMS_POWER_ON_INTERRUPT_DURING_BGM_STRING = "mtk.intent.pms.power_on_interrupt_during_bgm";
    
    public static final String MTK_INTENT_TIME_SYNC_SOURCE_CHANGED  = "mtk.intent.time.sync_source_changed";
    public static final String MTK_INTENT_TIME_TS_UTC_UPDATE        = "mtk.intent.time.ts_utc_update";
    public static final String MTK_INTENT_TIME_ZONE_CHANGED         = "mtk.intent.time.time_zone_changed";
}
