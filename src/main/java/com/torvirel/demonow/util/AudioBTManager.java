/*
 * Declares an empty public class with no fields or methods.
 */
package com.torvirel.demonow.util;

public class AudioBTManager {
}
