/*
 * Styles a span with a fixed colour and underline choice, and on click turns off the tap highlight
 * of its TextView.
 */
package com.telrenix.preagi.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Clickable text span drawn in the given colour, underlined or not. Subclasses override onClick
 * and call super first.
 */
public class MyClickSpan extends ClickableSpan {

    private int mColor;
    private boolean mUnderline;

    public MyClickSpan(Context context, int color, boolean underline) {
        mColor = color;
        mUnderline = underline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces the link colour and underline that ClickableSpan applies by default.
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderline);
    }

    /**
     * Clears the tap highlight, so the text keeps its colour after the click.
     */
    @Override
    public void onClick(@NonNull View widget) {
        // Only a TextView host has a highlight to clear. The setting covers the whole TextView and
        // stays for later clicks.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
    }
}
