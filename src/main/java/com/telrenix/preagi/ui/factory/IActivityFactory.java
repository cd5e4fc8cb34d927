package com.telrenix.preagi.ui.factory;

import android.content.Context;

/**
 * Opens screens from link text; startClassActivity joins linkHead and linkContent into one
 * address.
 */
public interface IActivityFactory {
    void createActivity(Context content, String lineHead, String linkContent);
    void startClassActivity(Context content, Class<?> clazz, String linkHead, String linkContent);
}
