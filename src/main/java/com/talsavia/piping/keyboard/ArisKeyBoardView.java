package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.util.SparseArray;

import indi.shinado.piping.utils.DisplayUtil;

import java.util.List;

/**
 * The themed console keyboard. Keys are drawn in the button colour, either filled (style 1) or as
 * outlines (style 2), with labels in the theme colour and typeface. Keys whose primary code has an
 * entry in the drawable map show that art instead of their label.
 */
public class ArisKeyBoardView extends KeyboardView {

    private static final int STYLE_FILLED = 1;
    private static final int STYLE_OUTLINE = 2;

    private static final float LABEL_SIZE_RATIO = 0.4f;

    private int themeColor = Color.BLACK;
    private int buttonColor = Color.BLACK;
    private int keyboardStyle = STYLE_FILLED;
    private SparseArray<Drawable> drawableMap;

    /**
     * What the Done/Enter key does, read by KeyboardController: 12 hides the keyboard and reports,
     * 13 only reports, 14 reports and also passes KEYCODE_DONE to the key listener. This console
     * keyboard's Done key both reports and runs the input, so it is always 14.
     */
    private final int rightType = 14;

    private final Paint outlinePaint;
    private final RectF outlineRect = new RectF();

    public ArisKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DisplayUtil.dip2px(context, 1));

        applyColors();
    }

    /**
     * Prepares a freshly built layout before it is shown. code tells which layout it is: 100
     * letters, 101 symbols, 102 number pad. Keys whose primary code has art in the drawable map get
     * that art as their icon, and their label is dropped so the art is drawn instead.
     */
    public void prepareKeyboard(Keyboard keyboard, int code) {
        if (keyboard == null || drawableMap == null) return;

        List<Keyboard.Key> keys = keyboard.getKeys();
        if (keys == null) return;
        for (Keyboard.Key key : keys) {
            if (key.codes == null || key.codes.length == 0) continue;
            Drawable drawable = drawableMap.get(key.codes[0]);
            if (drawable != null) {
                key.icon = drawable;
                key.label = null;
            }
        }
    }

    /** Sets the label colour. */
    public void setThemeColor(int color) {
        themeColor = color;
        applyColors();
        invalidate();
    }

    /** Sets the key colour: the fill in style 1, the outline in style 2. */
    public void setButtonColor(int color) {
        buttonColor = color;
        applyColors();
        invalidate();
    }

    public void setDrawableMap(SparseArray<Drawable> map) {
        drawableMap = map;
        invalidate();
    }

    /** Sets the label typeface; null means the default one. */
    public void setTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        invalidate();
    }

    /**
     * The controller passes its background art, null when it has none, right after the colour:
     * null keeps the colour.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background != null) super.setBackgroundDrawable(background);
    }

    public int getRightType() {
        return rightType;
    }

    /**
     * 1 draws filled key buttons, 2 draws key outlines only. Any other value is drawn like 1.
     */
    public void setKeyboardStyle(int style) {
        keyboardStyle = style;
        invalidate();
    }

    private void applyColors() {
        keyPaint.setColor(buttonColor);
        outlinePaint.setColor(buttonColor);
        labelPaint.setColor(themeColor);
    }

    @Override
    protected float getLabelTextSize(Keyboard.Key key) {
        // A long label such as "shift" shrinks to fit its key; a glyph is about 0.6 of the size wide.
        int length = key.label == null ? 1 : key.label.length();
        return Math.min(key.height * LABEL_SIZE_RATIO, key.width * 0.9f / (0.6f * length));
    }

    @Override
    protected void drawKeyBackground(Canvas canvas, Keyboard.Key key, RectF rect, boolean pressed) {
        if (pressed) {
            // A pressed key is filled with the button colour at half its alpha, in both styles.
            keyPaint.setColor(ColorUtils.setAlphaComponent(buttonColor, Color.alpha(buttonColor) / 2));
            canvas.drawRoundRect(rect, keyCornerRadius, keyCornerRadius, keyPaint);
            keyPaint.setColor(buttonColor);
            return;
        }

        if (keyboardStyle == STYLE_OUTLINE) {
            // Inset by half the stroke so the whole outline lies inside the key.
            float inset = outlinePaint.getStrokeWidth() / 2f;
            outlineRect.set(rect);
            outlineRect.inset(inset, inset);
            canvas.drawRoundRect(outlineRect, keyCornerRadius, keyCornerRadius, outlinePaint);
        } else {
            canvas.drawRoundRect(rect, keyCornerRadius, keyCornerRadius, keyPaint);
        }
    }
}
