/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.torvirel.demonow.database;

public class DataBaseUtil {
}
