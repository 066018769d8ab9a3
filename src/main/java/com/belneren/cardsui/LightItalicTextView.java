/*
 * TextView that sets the Roboto-LightItalic.ttf typeface from the app's assets in each of its
 * three constructors, loading the font again for every instance.
 */
package com.belneren.cardsui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class LightItalicTextView extends TextView {
    public LightItalicTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public LightItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public LightItalicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        String fontName = "Roboto-LightItalic.ttf";
        try {
            // createFromAsset throws a RuntimeException when the asset is missing. It is rethrown
            // with a hint about the assets folder plus the original message, without the original
            // exception as its cause.
            setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
        } catch (RuntimeException e) {
            // error loading the font asset
            throw new RuntimeException("Make sure you copied the 'assets' folder from Silk " +
                    "to your own project; " + e.getMessage());
        }
    }
}
