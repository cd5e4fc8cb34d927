/*
 * Declares an empty class with no fields or methods.
 */
package com.telrenix.preagi.mode;

public class packinfo {
}
