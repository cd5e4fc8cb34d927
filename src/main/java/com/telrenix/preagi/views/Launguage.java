/*
 * The five language choices, one for each row of the language popup, delivered to its change
 * callback.
 */
package com.telrenix.preagi.views;

/// 语言选择
public enum Launguage {
    CH, EN, RU,JA,KR
}
