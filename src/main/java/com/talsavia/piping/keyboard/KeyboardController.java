/*
 * Runs an on-screen keyboard that is inflated into a host layout and bound to one EditText in
 * place of the system soft input. Each public open call goes through openKeyboard, which
 * suppresses the system IME and then calls showKeyboard. showKeyboard reveals the container, and
 * updateKeyboardLayout picks a tagged view and an XML layout for inputMode. Key events return
 * through keyboardActionHandler, which edits the EditText's Editable directly, switches modes, or
 * forwards action keys to the listeners. Style setters store their values so each
 * setupKeyboardView call reapplies them, and they also push them to the current view. inputView,
 * inputMode, visible and shifted are shared across all of these paths.
 */
package com.talsavia.piping.keyboard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talsavia.keyboard.R;
import com.ss.aris.open.console.impl.DeviceConsole;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KeyboardController {

    /**
     * Whether the letter keys currently carry uppercase labels and codes; the mode-switch keys
     * reset it because updateKeyboardLayout builds the letters keyboard unshifted.
     */
    private boolean shifted = false;
    private boolean visible = false;
    /**
     * Selects the layout in updateKeyboardLayout: 6 and 9 are letter layouts, 7 is symbols, and 1
     * to 5 and 8 use the "123" view. The default of 6 is what the constructor first lays out.
     */
    private int inputMode = 6;
    /**
     * Y position given to smoothScrollTo; showKeyboard skips scrolling when it is negative, which
     * the mode-switch keys rely on by passing -1.
     */
    private int scrollOffset = 0;
    private boolean previewEnabled = true;
    private ActionListener actionListener;

    public interface ActionListener {
        void onActionPerformed(int action, EditText editText);
    }

    public interface KeyPressListener {
        void onKeyPressed(int keyCode);
    }

    public interface InputStateListener {
        void onInputStateChanged(int state, EditText editText);

    }

    private Context context;
    private Keyboard keyboard;
    private EditText inputView;
    private ArisKeyBoardView keyboardView;
    private View container, anchorView;
    private ScrollView scrollView;
    private Handler scrollHandler;
    private Vibrator vibrator;
    private KeyPressListener keyListener;
    private InputStateListener stateListener;
    private SparseArray<Object> extras;
    private Drawable backgroundDrawable;
    private Typeface typeface;
    /**
     * Handed to every keyboard view that setupKeyboardView configures, so it survives switches
     * between the "abc" and "123" views.
     */
    private SparseArray<Drawable> drawableMap = new SparseArray<>();

    private int keyboardStyle = 1;

    private int themeColor = Color.BLACK;
    private int buttonColor = Color.BLACK;
    private int backgroundColor = Color.TRANSPARENT;
    private boolean abcEnabled = false;

    /**
     * Milliseconds passed to Vibrator.vibrate on each key press; zero or less turns vibration off.
     */
    private int vibrateDuration = 30;

    /**
     * Inflation must come first, because updateKeyboardLayout looks up the keyboard view inside
     * the container. With a null scrollView no scroll handler is created, and showKeyboard then
     * never scrolls.
     */
    public KeyboardController(Context context, LinearLayout anchorLayout, ScrollView scrollView) {
        this.context = context;

        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        extras = new SparseArray<>();

        inflateKeyboard(anchorLayout);

        updateKeyboardLayout();

        if (scrollView != null) {
            setScrollTarget(anchorLayout, scrollView);
        }
    }

    /**
     * Prepares the view with a layout code before attaching the keyboard: 100 for modes 6 and 9,
     * 101 for mode 7, and 102 for the rest.
     */
    private void applyKeyboard(Keyboard keyboard, int code) {
        keyboardView.prepareKeyboard(keyboard, code);
        Log.d("KeyboardView", "setKeyboard PP");
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * The no-argument Handler binds to the creating thread's looper. A message only scrolls while
     * its what still equals the current inputView's id, so a delayed message for a field that has
     * since changed or been cleared does nothing.
     */
    @SuppressLint("HandlerLeak")
    private void setScrollTarget(View anchorView, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.anchorView = anchorView;

        scrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (inputView != null && msg.what == inputView.getId()) {
                    if (KeyboardController.this.scrollView == null) return;
                    KeyboardController.this.scrollView.smoothScrollTo(0, scrollOffset);
                }
            }
        };
    }

    /**
     * Waits for the next global layout, when the newly shown keyboard has resized the anchor, and
     * then posts the scroll 500 ms later. The listener removes itself, so it fires once per call.
     */
    private void scrollToInput(final EditText input, int offset) {
        scrollOffset = offset;

        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {

                        Message msg = new Message();
                        msg.what = input.getId();

                        scrollHandler.sendMessageDelayed(msg, 500);
                        anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * disableSoftInput returns true only when it actually hid the system soft keyboard. In that
     * case showing is delayed 300 ms so the two keyboards are not on screen together.
     */
    private void openKeyboard(final EditText editText, final int inputMode, int scrollOffset, final boolean animation) {

        //nothing changed, don't bother
        if (isShown() && inputMode == this.inputMode && editText == inputView) return;

        inputView = editText;
        this.inputMode = inputMode;
        this.scrollOffset = scrollOffset;

        // Focus is requested before the IME is suppressed, so the window token and cursor belong
        // to this field.
        inputView.requestFocus();

        if (disableSoftInput(editText)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showKeyboard(editText, animation);
                }

            }, 300);
        } else {
            showKeyboard(editText, animation);
        }
    }

    /**
     * Inflated with attachToRoot false and then added explicitly; it starts GONE so nothing shows
     * until showKeyboard.
     */
    private void inflateKeyboard(LinearLayout keyboardAnchor) {
        container = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, keyboardAnchor, false);

        container.setVisibility(View.GONE);
        keyboardAnchor.addView(container);
    }

    /**
     * The container holds two keyboard views tagged "abc" and "123". Because the active one can
     * change, every stored style value is reapplied here. The touch listener consumes ACTION_MOVE,
     * so the view's own touch handling never sees moves; downs and ups still pass through.
     */
    private void setupKeyboardView(String tag) {
        keyboardView = container.findViewWithTag(tag);

        keyboardView.setThemeColor(themeColor);
        keyboardView.setButtonColor(buttonColor);
        keyboardView.setBackgroundColor(backgroundColor);
        keyboardView.setBackgroundDrawable(backgroundDrawable);
        keyboardView.setDrawableMap(drawableMap);
        keyboardView.setTypeface(typeface);
        keyboardView.setKeyboardStyle(keyboardStyle);

        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyboardActionHandler);

        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * visible is set before any animation so a running hide animation sees it on end and slides
     * back up. The old view is hidden before updateKeyboardLayout because the new mode may pick
     * the other tagged view. State 103 is then reported to stateListener.
     */
    private void showKeyboard(EditText editText, boolean animation) {
        this.inputView = editText;
        visible = true;

        if (container != null) {
            if (animation) {
                showKeyboardAnimated();
            } else {
                container.setVisibility(View.VISIBLE);
            }
        }

        if (keyboardView != null) keyboardView.setVisibility(View.GONE);

        updateKeyboardLayout();

        keyboardView.setVisibility(View.VISIBLE);

        if (stateListener != null) stateListener.onInputStateChanged(103, inputView);
        if (scrollOffset >= 0 && scrollView != null) {
            scrollToInput(inputView, scrollOffset);
        }
    }

    /**
     * Receives key events from whichever keyboard view is active; every edit acts on inputView's
     * Editable at its selection start.
     */
    private KeyboardView.OnKeyboardActionListener keyboardActionHandler =
            new KeyboardView.OnKeyboardActionListener() {

                @Override
                public void onKey(int keyCode, int[] keyCodes) {
                    // Both stay null/0 when no input view is bound, so inserts and deletes are
                    // skipped while control keys still work.
                    Editable editable = null;
                    int start = 0;
                    if (inputView != null) {
                        start = inputView.getSelectionStart();
                        editable = inputView.getText();
                    }
                    switch (keyCode) {
                        case -9:
                        case -8:
                        case -6:
                        case 0:
                            // nothing to insert, connect and arrow keys are handled on release
                            break;
                        // Removes the single character before the cursor; at position 0 nothing is
                        // removed.
                        case Keyboard.KEYCODE_DELETE:
                            if (inputView != null) {
                                if (editable != null &&
                                        editable.length() > 0) {
                                    if (start > 0) {
                                        editable.delete(start - 1, start);
                                    }
                                }
                            }
                            break;
                        // toggleShift mutates the keys in place, so the keyboard is set again to
                        // redraw the new labels.
                        case Keyboard.KEYCODE_SHIFT:
                            toggleShift();
                            Log.d("KeyboardView", "setKeyboard SHIFT");
                            keyboardView.setKeyboard(keyboard);
                            break;
                        // hideKeyboard clears inputView when the keyboard was shown, so the
                        // listener receives the field as it stands after hiding.
                        case Keyboard.KEYCODE_CANCEL:
                            hideKeyboard(true);
                            if (actionListener != null) {
                                actionListener.onActionPerformed(keyCode, inputView);
                            }
                            break;
                        // The result depends on the view's right-key type. 12 hides and reports,
                        // 13 only reports, and 14 reports and also forwards KEYCODE_DONE to
                        // keyListener. Any other value does nothing.
                        case Keyboard.KEYCODE_DONE:
                            if (keyboardView.getRightType() == 12) {
                                hideKeyboard(true);
                                if (actionListener != null) {
                                    actionListener.onActionPerformed(keyboardView.getRightType(), inputView);
                                }
                            } else if (keyboardView.getRightType() == 13) {
                                if (actionListener != null) {
                                    actionListener.onActionPerformed(keyboardView.getRightType(), inputView);
                                }
                            } else if (keyboardView.getRightType() == 14) {
                                if (actionListener != null) {
                                    actionListener.onActionPerformed(keyboardView.getRightType(), inputView);
                                }
                                if (keyListener != null) {
                                    keyListener.onKeyPressed(Keyboard.KEYCODE_DONE);
                                }
                            }
                            break;
                        // Returns to letters as mode 6 or 9 depending on abcEnabled, with offset
                        // -1 so no scroll follows. If that mode is already showing for this field,
                        // openKeyboard returns early.
                        case 741741: //to ABC
                            shifted = false;
                            openKeyboardMode(inputView, abcEnabled ? 6 : 9, -1);
                            break;
                        case 456456: //to ABC
                            shifted = false;
                            openKeyboardMode(inputView, abcEnabled ? 6 : 9, -1);
                            break;
                        case 789789: //to %$@
                            openKeyboardMode(inputView, 7, -1);
                            break;

                        case 123123: //to 123
                            shifted = false;
                            openKeyboardMode(inputView, 8, -1);
                            break;

                        // Any other code is inserted as its UTF-16 character at the cursor; for
                        // example 97 inserts "a", and 65 inserts "A" after shift.
                        default:
                            char code = (char) keyCode;
                            if (editable != null) {
                                editable.insert(start, Character.toString(code));
                            }

                            break;
                    }
                }

                // In modes 1 to 5 and 8, previews are always off. In the other modes they are off
                // for shift, delete, space (32) and the 123123/456456/789789 switch keys, and
                // every other key follows previewEnabled.
                @Override
                public void onPress(int keyCode) {
                    if (vibrateDuration > 0)
                        vibrator.vibrate(vibrateDuration);

                    // number pads show no key preview
                    if (inputMode == 8
                            || inputMode == 1
                            || inputMode == 3
                            || inputMode == 2
                            || inputMode == 5
                            || inputMode == 4) {
                        keyboardView.setPreviewEnabled(false);
                        return;
                    }

                    if (keyCode != Keyboard.KEYCODE_SHIFT
                            && keyCode != Keyboard.KEYCODE_DELETE
                            && keyCode != 123123
                            && keyCode != 456456
                            && keyCode != 789789
                            && keyCode != 32) {
                        keyboardView.setPreviewEnabled(previewEnabled);

                    } else {
                        keyboardView.setPreviewEnabled(false);
                    }
                }

                // Preview is restored after shift because onPress turned it off for that key; mode
                // 8 is excluded since it never shows previews.
                @Override
                public void onRelease(int keyCode) {
                    //if SHIFT
                    if (inputMode != 8 && keyCode == Keyboard.KEYCODE_SHIFT) {
                        keyboardView.setPreviewEnabled(previewEnabled);
                    }

                    // -6: connect, -8: up, -9: down
                    if (keyCode == -6
                            || keyCode == -8
                            || keyCode == -9) {
                        if (keyListener != null) {
                            keyListener.onKeyPressed(keyCode);
                        }
                    }
                }

                @Override
                public void onSwipeLeft() {

                }

                @Override
                public void onSwipeRight() {

                }

                @Override
                public void onSwipeDown() {

                }

                @Override
                public void onSwipeUp() {

                }

                // Ignored once the text already has 20 characters; the check is on the existing
                // length, so 19 characters plus a 5-character text gives 24. The string is rebuilt
                // around the cursor and set again. Since setText replaces the Editable, it is
                // fetched again before the cursor is placed after the insert. For example, "abc"
                // with the cursor at 1 plus "xy" gives "axybc" with the cursor at 3.
                @Override
                public void onText(CharSequence text) {
                    if (inputView != null) {
                        Editable editable = inputView.getText();
                        if (editable.length() >= 20) return;

                        int start = inputView.getSelectionStart();
                        String s = editable.subSequence(0, start) + text.toString() + editable.subSequence(start, editable.length());

                        inputView.setText(s);
                        editable = inputView.getText();

                        start = start + text.length();
                        try {
                            Selection.setSelection(editable, start);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            };

    /**
     * Tests the lowercased label as a substring of the alphabet, so a single-character label
     * matches exactly for a to z and A to Z.
     */
    private boolean isLetter(String str) {
        if ("abcdefghijklmnopqrstuvwxyz"
                .contains(str.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips shifted and moves each letter key's label case and primary code by 32, the ASCII gap
     * between the cases; for example 97 "a" becomes 65 "A". It only touches the keyboard field,
     * which holds the mode 6 or 9 letters keyboard, and the caller must redraw.
     */
    private void toggleShift() {

        List<Keyboard.Key> keys;
        keys = keyboard.getKeys();
        if (shifted) {
            shifted = false;
            for (Keyboard.Key curKey : keys) {
                if (curKey.label != null
                        && isLetter(curKey.label.toString())) {
                    curKey.label = curKey.label.toString()
                            .toLowerCase();
                    curKey.codes[0] = curKey.codes[0] + 32;
                }
            }
        } else {
            shifted = true;
            for (Keyboard.Key curKey : keys) {
                if (curKey.label != null
                        && isLetter(curKey.label.toString())) {
                    curKey.label = curKey.label.toString()
                            .toUpperCase();
                    curKey.codes[0] = curKey.codes[0] - 32;
                }
            }
        }
    }

    /**
     * Each call builds a fresh Keyboard from XML, so any shift applied to earlier key objects is
     * dropped. The keyboard field is reassigned only for modes 6 and 9, the ones toggleShift works
     * on. A mode outside 1 to 9 changes nothing.
     */
    private void updateKeyboardLayout() {
        switch (inputMode) {
            case 1:
                setupKeyboardView("123");
                keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.symbols), 102);
                break;
            case 2:
                setupKeyboardView("123");
                keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.symbols_finish), 102);
                break;
            case 3:
                setupKeyboardView("123");
                keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.symbols_point), 102);
                break;
            case 4:
                setupKeyboardView("123");
                keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.symbols_x), 102);
                break;
            case 5:
                setupKeyboardView("123");
                keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.symbols_next), 102);
                break;
            case 6:
                setupKeyboardView("abc");
                keyboardView.setPreviewEnabled(previewEnabled);
                keyboard = new Keyboard(context, R.xml.symbols_abc);
                applyKeyboard(keyboard, 100);
                break;
            case 7:
                setupKeyboardView("abc");
                keyboardView.setPreviewEnabled(previewEnabled);
                applyKeyboard(new Keyboard(context, R.xml.symbols_symbol), 101);
                break;

            case 8:
                setupKeyboardView("123");
                keyboardView.setPreviewEnabled(false);
                applyKeyboard(new Keyboard(context, R.xml.symbols_num_abc), 102);
                break;
            case 9:
                setupKeyboardView("abc");
                keyboardView.setPreviewEnabled(previewEnabled);
                keyboard = new Keyboard(context, R.xml.symbols_abc_only);
                applyKeyboard(keyboard, 100);
                break;
        }
    }

    /**
     * Slides the container down by its own height over 180 ms. Calling showKeyboardAnimated during
     * this slide does nothing because the container is still VISIBLE, so the end callback re-shows
     * it when visible was set again meanwhile.
     */
    private void hideKeyboardAnimated() {
        if (container.getVisibility() != View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", 0, container.getHeight());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(180);
            animator.start();

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    container.setVisibility(View.GONE);
                    // Shown again while sliding down: slide back up.
                    if (visible) showKeyboardAnimated();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Only runs from a non-VISIBLE state. If the container has never been laid out its height is
     * 0, and it appears without sliding.
     */
    private void showKeyboardAnimated() {
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", container.getHeight(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(180);
            animator.start();
        }
    }

    /**
     * Returns this so it can be chained onto the constructor call.
     */
    KeyboardController setKeyListener(KeyPressListener l) {
        keyListener = l;
        return this;
    }

    /**
     * Scales a level into milliseconds, for example level 2 gives 60 ms; 0 or any negative level
     * disables vibration.
     */
    public void setVibrateLevel(int level) {
        vibrateDuration = level * 30;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        if (keyboardView != null) {
            keyboardView.setTypeface(typeface);
        }
    }

    void openKeyboardMode(EditText editText, int inputMode, int scrollOffset) {
        openKeyboard(editText, inputMode, scrollOffset, true);
    }

    /**
     * TYPE_NUM opens mode 8; any other type opens the letter layout chosen by abcEnabled. Offset 0
     * scrolls to the top when a scroll view is set.
     */
    void openKeyboardForType(EditText editText, DeviceConsole.InputType type) {
        int mode;
        if (type == DeviceConsole.InputType.TYPE_NUM) {
            mode = 8;
        } else {
            mode = abcEnabled ? 6 : 9;
        }
        openKeyboard(editText, mode, 0, true);
    }

    void openKeyboardAnimated(EditText editText, boolean animation) {
        openKeyboard(
                editText, abcEnabled ? 6 : 9,
                0,
                animation);
    }

    /**
     * visible is cleared before the animation so its end callback does not slide the keyboard back
     * up. Clearing inputView makes pending scroll messages no-ops and detaches key edits until the
     * next open.
     */
    void hideKeyboard(boolean animation) {

        //nothing changed, don't bother
        if (!isShown()) return;

        visible = false;
        if (container != null) {
            if (animation) {
                hideKeyboardAnimated();
            } else {
                container.setVisibility(View.GONE);
            }
        }

        if (stateListener != null) stateListener.onInputStateChanged(104, inputView);

        inputView = null;
    }

    public boolean isShown() {
        return visible;
    }

    /**
     * Also binds inputView. Hides the system IME if one is active and returns whether that
     * succeeded. It then stops the field from raising the IME on focus, using the API 16+ or API
     * 14 to 15 method by reflection. When there is no such method or it is not found, it falls
     * back to TYPE_NULL; other reflection failures are only logged.
     */
    boolean disableSoftInput(EditText editText) {
        this.inputView = editText;

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        boolean hide = inputMethodManager.isActive() && inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        int currentVersion = Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return hide;
    }

    /**
     * Like the other style setters, it stores the value for later setupKeyboardView calls and also
     * applies it to the current view if one exists.
     */
    public void setThemeColor(int color) {
        themeColor = color;
        if (keyboardView != null) {
            keyboardView.setThemeColor(color);
        }
    }

    /**
     * Switches between the full letters layout (6) and the letters-only one (9). It re-shows at
     * once only while an input view is bound, which hideKeyboard clears.
     */
    public void setAbcEnabled(boolean abcEnabled) {
        this.abcEnabled = abcEnabled;
        inputMode = abcEnabled ? 6 : 9;
        if (inputView != null) {
            showKeyboard(inputView, true);
        }
    }

    public boolean isShowingKeyboard() {
        return visible;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        if (keyboardView != null) {
            keyboardView.setButtonColor(color);
        }
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        if (keyboardView != null) {
            keyboardView.setBackgroundColor(color);
        }
    }

    public void setKeyboardStyle(int style) {
        keyboardStyle = style;
        if (keyboardView != null) {
            keyboardView.setKeyboardStyle(style);
        }
    }
}
