package com.mediatek.twoworlds.tv.common;

/**
 * Thrown by the TV framework's calls. Unchecked, so callers catch it only where they choose to.
 */
public class MtkTvExceptionBase extends RuntimeException {
}
