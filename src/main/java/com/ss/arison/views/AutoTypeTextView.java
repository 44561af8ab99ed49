/*
 * Shows text by typing it out a few characters at a time. type() starts a background TypingThread
 * that walks the text line by line and chunk by chunk, sleeping for the delays in the
 * TypingOption, and posts each step as a Message to a TypingHandler. Because that handler is
 * created while the view is constructed, its messages run on the constructing thread's Looper.
 * There TextSetter extends the accumulated text and calls setText. Only one thread types at a
 * time: type() starts none while typingThread is set, and the thread clears the field itself
 * before its finishing callback.
 */
package com.ss.arison.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Random;

public class AutoTypeTextView extends AppCompatTextView{

    private CharSequence text = "";

    /**
     * Written by the typing thread and read by callers of type(), so it is volatile to keep the
     * two threads in step.
     */
    private volatile TypingThread typingThread = null;

    private TextSetter textSetter = new TextSetter();

    private static class TypingHandler extends Handler{

        /**
         * Messages still queued after the view is collected are dropped instead of keeping the
         * view alive.
         */
        private WeakReference<AutoTypeTextView> viewRef;

        TypingHandler(AutoTypeTextView view){
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoTypeTextView view = viewRef.get();
            if(view == null) return;

            TextSetter setter = view.getTextSetter();
            switch (msg.what){
                // msg.what picks the action; msg.obj carries the text or the callback to run.
                case TextSetter.MODE_REPLACE_TEXT:
                    setter.replaceText((CharSequence) msg.obj);
                    break;
                case TextSetter.MODE_APPEND_TEXT:
                    setter.appendText((CharSequence) msg.obj);
                    break;
                case TextSetter.MODE_APPEND_NEW_LINE:
                    setter.appendNewline();
                    break;
                case TextSetter.MODE_MESSAGE_DISPLAYED_CALLBACK:
                    ((OnMessageDisplayedCallback)msg.obj).onMessageDisplayed();
                    break;
                case TextSetter.MODE_LINE_TYPED_CALLBACK:
                    ((LineCallback)msg.obj).onLineTyped();
                    break;
            }
        }
    }
    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the view.
     */
    private TypingHandler handler = new TypingHandler(this);

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void appendText(CharSequence text){
        handler.obtainMessage(TextSetter.MODE_APPEND_TEXT, text).sendToTarget();
    }

    private void appendNewline(){
        handler.obtainMessage(TextSetter.MODE_APPEND_NEW_LINE).sendToTarget();
    }

    private TextSetter getTextSetter(){
        return textSetter;
    }

    public void type(CharSequence text, OnMessageDisplayedCallback callback,
                     TypingOption option, LineCallback lineCallback){
        // The accumulated text is cleared even when a thread is already running. In that case the
        // new text is not typed, and the running thread's chunks continue from an empty string.
        this.text = "";
        Logger.d("AutoTypeTextView", "type: " + text);
        if(typingThread == null) {
            typingThread = new TypingThread(text, callback, option, lineCallback);
            typingThread.start();
        }
    }

    public interface LineCallback{
        void onLineTyped();
    }

    private class TypingThread extends Thread{

        private String text;
        private OnMessageDisplayedCallback callback;
        private TypingOption option;
        private LineCallback lineCallback;

        TypingThread(CharSequence text, OnMessageDisplayedCallback callback,
                     TypingOption option, LineCallback lineCallback){
            this.text = text.toString();
            this.callback = callback;
            this.lineCallback = lineCallback;
            this.option = option;
        }

        /**
         * Returns length plus a value from 0 to base-1; base 0 returns 0. With base 1 the
         * remainder is always 0, so randomChunkLength(1, 2) is always 2.
         */
        private int randomChunkLength(int base, int length){
            if(base == 0) return 0;
            return Math.abs((new Random().nextInt() % base))
                    + length;
        }

        /**
         * @param hasMoreString whether more lines follow (a new line is appended after the text)
         * @return false if typing was interrupted
         */
        private boolean typeText(Spanned text, TypingOption option, boolean hasMoreString){
            Logger.d("AutoTypeTextView", "typeText: " + text.toString());
            int lastIndex = 0;
            // Appends chunks of chunkLength characters, with the last chunk taking the rest. E.g.
            // "abcde" is appended as "ab", "cd", "e".
            while (lastIndex < text.length()){
                int chunkLength = randomChunkLength(1, 2);
                String s;
                if(lastIndex + chunkLength >= text.length()){
                    s = TextUtils.substring(text, lastIndex, text.length());

                }else{
                    s = TextUtils.substring(text, lastIndex, lastIndex + chunkLength);
                }

                Logger.d("AutoTypeTextView", "append: " + s);
                appendText(s);

                try {
                    // lastIndex advances only after the sleep completes. An interruption returns
                    // false with the rest of the line untyped, and run() then posts the full text
                    // instead.
                    sleep(option.speed);
                    lastIndex += chunkLength;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // A line break is added only between lines and never in appendString mode.
            if(hasMoreString && !option.appendString){
                appendNewline();
            }
            return true;
        }

        @Override
        public void run() {
            Logger.d("AutoTypeTextView", "run: " + text);
            if(text == null) return;

            try {
                // An interrupted start delay is only logged; typing still goes ahead.
                sleep(option.delayOnStart);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            boolean success = true;
            // In appendString mode the whole text, including any newlines, is typed as one run
            // with no per-line pause or line callback.
            if(option.appendString){
                success = typeText(new SpannedString(text), option, false);

            }else if(text.contains("\n")){

                // split drops trailing empty strings, so "a\nb\n" yields ["a", "b"]. i !=
                // lines.length is then true only for "a", so only one line break is appended.
                // "a\n\nb" yields ["a", "", "b"], and the empty entry types nothing but still adds
                // a break.
                String lines[] = text.split("\n");
                int i = 1;
                for(String line : lines){
                    success = typeText(new SpannedString(line), option, i != lines.length);
                    if(!success) break;
                    i ++;

                    try {
                        // The pause and the line callback follow every line, including the last.
                        sleep(option.delayOnNewLine);

                        if(lineCallback != null) {
                            handler.obtainMessage(TextSetter.MODE_LINE_TYPED_CALLBACK, lineCallback).sendToTarget();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        //dont continue
                        success = false;
                        break;
                    }
                }

            }else{
                success = typeText(new SpannedString(text), option, false);
            }

            // Messages are handled in order, so this replacement lands after every chunk already
            // posted, and the view ends up showing the complete text.
            if(!success){
                //force set
                handler.obtainMessage(TextSetter.MODE_REPLACE_TEXT, text).sendToTarget();
            }

            // Cleared before the finish delay and callback, so type() called from the callback can
            // start a new thread.
            typingThread = null;
            if(callback != null){
                try {
                    sleep(option.delayOnFinish);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(TextSetter.MODE_MESSAGE_DISPLAYED_CALLBACK, callback).sendToTarget();
            }
        }
    }

    private class TextSetter {

        /**
         * Values for msg.what; TypingHandler dispatches on them, so each must be distinct.
         */
        static final int MODE_REPLACE_TEXT = 4;
        static final int MODE_APPEND_TEXT = 6;
        static final int MODE_APPEND_NEW_LINE = 5;
        static final int MODE_MESSAGE_DISPLAYED_CALLBACK = 7;
        static final int MODE_LINE_TYPED_CALLBACK = 8;

        private void appendText(CharSequence text){
            // TextUtils.concat keeps any spans. Each chunk resets the whole text with setText.
            AutoTypeTextView.this.text = TextUtils.concat(AutoTypeTextView.this.text, text);
            AutoTypeTextView.this.setText(AutoTypeTextView.this.text);
        }

        private void appendNewline(){
            // Lines are separated with "\r\n" here, not the "\n" used to split the input.
            AutoTypeTextView.this.text = TextUtils.concat(AutoTypeTextView.this.text, "\r\n");
            AutoTypeTextView.this.setText(AutoTypeTextView.this.text);
        }

        private void replaceText(CharSequence text){
            AutoTypeTextView.this.text = text;
            AutoTypeTextView.this.setText(AutoTypeTextView.this.text);
        }

    }
}
