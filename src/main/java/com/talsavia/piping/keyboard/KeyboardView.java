package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import indi.shinado.piping.utils.DisplayUtil;

import java.util.List;

/**
 * Draws the keys of an {@link Keyboard} and turns touches into key actions for an
 * {@link OnKeyboardActionListener}. Keys are plain rounded rectangles with a centred label or icon;
 * subclasses restyle them through {@link #keyPaint}, {@link #labelPaint},
 * {@link #drawKeyBackground} and {@link #getLabelTextSize}.
 */
public class KeyboardView extends View {

    /**
     * Receives the key actions of a {@link KeyboardView}. A press is always followed by a release.
     * Between them comes either one key or text action, or one swipe.
     */
    public interface OnKeyboardActionListener {
        void onPress(int primaryCode);

        void onRelease(int primaryCode);

        void onKey(int primaryCode, int[] keyCodes);

        void onText(CharSequence text);

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeDown();

        void onSwipeUp();
    }

    /** Fill of the key backgrounds. */
    protected Paint keyPaint;
    /** Colour, typeface and alignment of the key labels; the text size is set per key in onDraw. */
    protected Paint labelPaint;
    /** Corner radius of the key rectangles, in pixels. */
    protected float keyCornerRadius;

    private Keyboard keyboard;
    private OnKeyboardActionListener listener;
    private boolean previewEnabled = true;

    /** The key under the finger between ACTION_DOWN and ACTION_UP, or null. */
    private Keyboard.Key pressedKey;
    private boolean tracking = false;
    private float downX;
    private float downY;

    private final RectF keyRect = new RectF();

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        keyCornerRadius = DisplayUtil.dip2px(context, 4);

        keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        keyPaint.setStyle(Paint.Style.FILL);
        keyPaint.setColor(0xffdddddd);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
        // A key of the old layout must not stay highlighted; a touch in progress still finishes
        // with the key it started on.
        pressedKey = null;
        requestLayout();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.listener = listener;
    }

    /**
     * When enabled, the key being pressed is drawn highlighted.
     */
    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (keyboard == null ? 0 : keyboard.getMinWidth()) + horizontalPadding;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = (keyboard == null ? 0 : keyboard.getHeight()) + verticalPadding;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyboard == null) return;

        List<Keyboard.Key> keys = keyboard.getKeys();
        if (keys == null) return;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (Keyboard.Key key : keys) {
            keyRect.set(left + key.x, top + key.y,
                    left + key.x + key.width, top + key.y + key.height);

            boolean pressed = previewEnabled && key == pressedKey;
            drawKeyBackground(canvas, key, keyRect, pressed);

            if (key.label != null) {
                drawLabel(canvas, key, keyRect);
            } else if (key.icon != null) {
                drawIcon(canvas, key.icon, keyRect);
            }
        }
    }

    /**
     * Draws the background of one key. The base class fills a rounded rectangle with
     * {@link #keyPaint}, darkened while the key is pressed.
     */
    protected void drawKeyBackground(Canvas canvas, Keyboard.Key key, RectF rect, boolean pressed) {
        int color = keyPaint.getColor();
        if (pressed) {
            keyPaint.setColor(darken(color));
        }
        canvas.drawRoundRect(rect, keyCornerRadius, keyCornerRadius, keyPaint);
        keyPaint.setColor(color);
    }

    /**
     * Returns the label text size, in pixels, for the given key. Called from onDraw for each key.
     */
    protected float getLabelTextSize(Keyboard.Key key) {
        return labelPaint.getTextSize();
    }

    private void drawLabel(Canvas canvas, Keyboard.Key key, RectF rect) {
        labelPaint.setTextSize(getLabelTextSize(key));
        String label = key.label.toString();
        // Centre vertically: the baseline sits half the glyph height below the middle.
        float baseline = rect.centerY() - (labelPaint.ascent() + labelPaint.descent()) / 2f;
        canvas.drawText(label, rect.centerX(), baseline, labelPaint);
    }

    private void drawIcon(Canvas canvas, Drawable icon, RectF rect) {
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = (int) rect.width();
            height = (int) rect.height();
        }
        // Shrink, keeping the aspect ratio, when the art is larger than the key.
        float scale = Math.min(1f, Math.min(rect.width() / width, rect.height() / height));
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        int l = Math.round(rect.centerX() - w / 2f);
        int t = Math.round(rect.centerY() - h / 2f);
        icon.setBounds(l, t, l + w, t + h);
        icon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            clearPressed();
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                downX = event.getX();
                downY = event.getY();
                pressedKey = findKey(downX, downY);
                if (pressedKey != null && listener != null) {
                    listener.onPress(primaryCode(pressedKey));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    handleUp(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPressed();
                break;
            default:
                break;
        }
        return true;
    }

    private void handleUp(float upX, float upY) {
        // Kept locally: the listener may call setKeyboard, which clears the pressed key.
        Keyboard.Key key = pressedKey;
        OnKeyboardActionListener l = listener;
        clearPressed();

        float dx = upX - downX;
        float dy = upY - downY;
        boolean horizontal = getWidth() > 0 && Math.abs(dx) > getWidth() / 2f;
        boolean vertical = getHeight() > 0 && Math.abs(dy) > getHeight() / 2f;
        if (horizontal && vertical) {
            // Both far enough: the larger share of the view decides.
            if (Math.abs(dx) / getWidth() >= Math.abs(dy) / getHeight()) {
                vertical = false;
            } else {
                horizontal = false;
            }
        }

        if (l != null) {
            if (horizontal) {
                if (dx < 0) {
                    l.onSwipeLeft();
                } else {
                    l.onSwipeRight();
                }
            } else if (vertical) {
                if (dy < 0) {
                    l.onSwipeUp();
                } else {
                    l.onSwipeDown();
                }
            } else if (key != null) {
                if (key.text != null) {
                    l.onText(key.text);
                } else {
                    l.onKey(primaryCode(key), key.codes);
                }
            }
            if (key != null) {
                l.onRelease(primaryCode(key));
            }
        }
    }

    private void clearPressed() {
        tracking = false;
        pressedKey = null;
        invalidate();
    }

    /**
     * Returns the key whose bounds contain the point, given in view coordinates, or null.
     */
    private Keyboard.Key findKey(float x, float y) {
        if (keyboard == null) return null;
        List<Keyboard.Key> keys = keyboard.getKeys();
        if (keys == null) return null;

        float kx = x - getPaddingLeft();
        float ky = y - getPaddingTop();
        for (Keyboard.Key key : keys) {
            if (kx >= key.x && kx < key.x + key.width
                    && ky >= key.y && ky < key.y + key.height) {
                return key;
            }
        }
        return null;
    }

    private static int primaryCode(Keyboard.Key key) {
        return key.codes != null && key.codes.length > 0 ? key.codes[0] : 0;
    }

    private static int darken(int color) {
        return Color.argb(Color.alpha(color),
                Color.red(color) * 3 / 4,
                Color.green(color) * 3 / 4,
                Color.blue(color) * 3 / 4);
    }
}
