/*
 * Three notifications about a file operation: its start, its success and its failure.
 */
package com.torvirel.demonow.view.manage;

public interface FileOperateCallback {
    /**
     * 开始
     */
    void start();

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFailed();
}
