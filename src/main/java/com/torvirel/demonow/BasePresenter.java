/*
 * Declares a presenter contract with one no-argument start() method.
 */
package com.torvirel.demonow;

public interface BasePresenter {

    void start();

}
