/*
 * An EditText that loads SassoonSansBold.ttf from the app's assets and applies it in each
 * constructor. The font is therefore set whether the view is created from XML, from XML with a
 * style, or from code. Each instance loads the asset file again.
 */
package com.lorvoto.DriverHelp.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class SasoonBigEditText extends EditText {
    /**
     * Only calls super, so drawing is the same as a plain EditText.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public SasoonBigEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Skipped in the layout editor preview, which then draws the default font instead of
        // loading the asset.
        if (!isInEditMode()) {
            Typeface bigSassonFont = Typeface.createFromAsset(context.getAssets(), "SassoonSansBold.ttf");
            setTypeface(bigSassonFont);
        }
    }

    public SasoonBigEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            Typeface bigSassonFont = Typeface.createFromAsset(context.getAssets(), "SassoonSansBold.ttf");
            setTypeface(bigSassonFont);
        }
    }

    public SasoonBigEditText(Context context) {
        super(context);
        if (!isInEditMode()) {
            Typeface bigSassonFont = Typeface.createFromAsset(context.getAssets(), "SassoonSansBold.ttf");
            setTypeface(bigSassonFont);
        }
    }
}
