/*
 * Opens AgentActivity and passes it a fragment name under CLASS_NAME and, in most overloads, a
 * background color under BG_COLOR as extras. The overloads differ in whether they add NEW_TASK, a
 * color, the caller's Bundle or a result request. Only the BaseActivity overload waits for a
 * result.
 */
package com.telrenix.preagi.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.BaseActivity;

public class FragmentUtil {
  /**
   * Extra keys; the code that reads the fragment name and color must use the same strings.
   */
  public static final String CLASS_NAME = "my_CLASS_NAME";
  public static final String BG_COLOR = "my_bg_color";

  public static void startFragment(Context context, String fragmentName) {
    // Color 0 is the default.
    startFragment(context, fragmentName, 0);
  }

  /**
   * NEW_TASK lets a non-Activity context, such as the application, start the activity.
   */
  public static void startFragment(Context context, String fragmentName, final int color) {
    Intent intent = new Intent(context, AgentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(CLASS_NAME, fragmentName);
    bundle.putInt(BG_COLOR, color);
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void startFragment(Context context, String fragmentName, final int color, Bundle data) {
    Intent intent = new Intent(context, AgentActivity.class);
    // The caller's own Bundle is written into, so its CLASS_NAME and BG_COLOR entries are replaced
    // and the caller sees the change.
    if (data == null) {
      data = new Bundle();
    }
    data.putString(CLASS_NAME, fragmentName);
    data.putInt(BG_COLOR, color);
    intent.putExtras(data);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void startFragment(BaseActivity context, String fragmentName, final int color, final int requestCode) {
    Intent intent = new Intent(context, AgentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(CLASS_NAME, fragmentName);
    bundle.putInt(BG_COLOR, color);
    intent.putExtras(bundle);
    // No NEW_TASK here: an activity started in a new task answers startActivityForResult at once
    // with RESULT_CANCELED, and its real result is lost. The activity context needs no such flag.
    context.startActivityForResult(intent, requestCode);
  }

  /**
   * Sets neither a color nor NEW_TASK; from a non-Activity context the platform requires NEW_TASK
   * to start an activity.
   */
  public static void startFragment(Context context, String fragmentName, Bundle data) {
    Intent intent = new Intent(context, AgentActivity.class);
    if (data == null) {
      data = new Bundle();
    }
    data.putString(CLASS_NAME, fragmentName);
    intent.putExtras(data);
    context.startActivity(intent);
  }

  /**
   * Same as the two-argument overload but with no BG_COLOR extra at all.
   */
  public static void startTaskFragment(Context context, String fragmentName) {
    Intent intent = new Intent(context, AgentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(CLASS_NAME, fragmentName);
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
