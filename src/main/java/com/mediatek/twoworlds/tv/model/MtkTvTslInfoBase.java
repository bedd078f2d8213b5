package com.mediatek.twoworlds.tv.model;

/**
 * One TSL (transport stream list) record, as MtkTvTslBase lists it. Each field takes the matching
 * constants of MtkTvTslBase.
 */
public class MtkTvTslInfoBase {
    /** MtkTvTslBase.BRDCST_TYPE_* */
    public int ulBrdcstType;
    /** MtkTvTslBase.BRDCST_MEDIUM_* */
    public int ulBrdcstMedium;
    /** MtkTvTslBase.MOD_* */
    public int ucModulation;
    /** MtkTvTslBase.FEC_I_* */
    public int ucFecInner;
    /** MtkTvTslBase.POL_* */
    public int ucBrdcstPol;
    /** MtkTvTslBase.CONN_MODE_* */
    public int ucConnMode;
}
