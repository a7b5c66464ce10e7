/*
 * Text span that draws and measures its text with a given Typeface. When the paint's previous
 * style has bold or italic that the new typeface lacks, it imitates them with fake bold and a
 * skew.
 */
package com.quaravia.main.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;

    /**
     * Decides whether emulated bold is switched on or off when the old style was bold and the new
     * typeface is not.
     */
    private boolean isBold = true;

    public CustomTypefaceSpan(String family, Typeface type, boolean isBold) {
        super(family);
        newType = type;

        this.isBold = isBold;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType, isBold);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType, isBold);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf, boolean isBold) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // Bits in the old style that the new typeface lacks. For example, old BOLD_ITALIC (3) with
        // a NORMAL typeface (0) gives 3, so both bold and italic are emulated; with a BOLD
        // typeface (1) it gives 2, so only the italic skew is applied. A null old typeface counts
        // as style 0, so nothing is emulated.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            // With isBold false, this explicitly turns fake bold off even though the old style was
            // bold.
            paint.setFakeBoldText(isBold);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // A negative skew slants glyphs to the right, imitating italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
