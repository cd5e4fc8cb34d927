/*
 * Contract for launching screens from link parts or for a given activity class.
 */
package com.telrenix.preagi.ui.factory;

import android.content.Context;

public interface IActivityFactory {
    void createActivity(Context context, String linkHead, String linkContent);
    void startClassActivity(Context context, Class<?> clazz, String linkHead, String linkContent);
}
