/*
 * Runs a console launcher as an activity, building it in a fixed order. onCreate calls
 * setContentView, then doCreate, which creates the pipe manager, the console helper, the result
 * and display views, loads the pipes and connects the input helper. Only when doCreate returns
 * false does onCreate go on to wrap the "input"-tagged field in an InputView, set the indicator
 * and call onSystemReady. Subclasses supply every part through the provide methods. Console
 * callbacks go to the display view or to the input helper. A home intent is remembered until the
 * next onResume reports it once.
 */
package com.ss.berris;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.base.DisplayMessage;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The launcher core: joins the pipe manager, the console helper that searches what is typed, the
 * input helper, the console's display view and the result view, and runs the chosen results.
 */
public abstract class BaseBerrisLauncher extends Activity implements Console {

    /**
     * The context the launcher works in: the activity itself when it runs on its own.
     */
    protected Context that;
    protected InternalConfigs configurations;
    /**
     * Shared by the console helper, the display view, the pipes loader and addAliasById, so
     * doCreate creates it before any of them.
     */
    protected AbsPipeManager mPipeManager;
    protected ConsoleHelper mConsoleHelper;
    protected IOHelper mIOHelper;
    protected IResultView resultView;
    protected IDisplayView displayView;
    protected InputView inputView;
    protected int textColor = Color.WHITE;

    /**
     * Bound to the main looper, so doDelay runnables run on the UI thread; onDestroy drops any
     * still pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by onNewIntent and cleared by onResume, so each home intent is reported to doPostResume
     * once.
     */
    private boolean hasReceivedLauncherKey = false;

    /**
     * Shows the typed text in the input display with a cursor that blinks while ticking; the text
     * is dimmed while nothing matches it.
     */
    public static class InputView implements TextWatcher, Runnable {
        private final TextView display;
        private final EditText input;
        private boolean cursorShown = false;

        InputView(TextView display, EditText input) {
            this.display = display;
            this.input = input;
            // Every edit re-renders the display through afterTextChanged, even while the cursor is
            // not ticking.
            input.addTextChangedListener(this);
        }

        public void startTicking() {
            // Removing first keeps repeated startTicking calls from running two blink loops, which
            // would halve the blink period.
            display.removeCallbacks(this);
            display.post(this);
        }

        public void stopTicking() {
            display.removeCallbacks(this);
            // Forcing the cursor off and re-rendering leaves the plain text, with no stray "_".
            cursorShown = false;
            show();
        }

        void setValid(boolean valid) {
            display.setAlpha(valid ? 1f : 0.5f);
        }

        @Override
        public void run() {
            cursorShown = !cursorShown;
            show();
            // Toggling every 500 ms gives a full on/off blink cycle of one second.
            display.postDelayed(this, 500);
        }

        private void show() {
            // For input "ls" with the cursor shown this displays "ls_", and "ls" when it is
            // hidden.
            display.setText(input.getText() + (cursorShown ? "_" : ""));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before doCreate, which passes that to every part it connects.
        that = this;
        configurations = new InternalConfigs(this);
        // Must run first: doCreate looks up the content root the layout fills.
        setContentView();
        if (doCreate()) {
            return;
        }

        View root = findViewById(android.R.id.content);
        // The layout must contain an EditText tagged "input"; the InputView constructor registers
        // a watcher on it.
        inputView = new InputView(provideInputDisplay(), root.findViewWithTag("input"));
        // Dimmed until validateInput marks the input as matching.
        inputView.setValid(false);
        setIndicator(configurations.getUserName());
        // Reads mIOHelper, so doCreate must have set it.
        if (shouldHideStatusBar()) {
            hideStatusBar();
        }
        onSystemReady();
    }

    protected abstract void setContentView();

    /**
     * Builds and joins the launcher's parts; true stops the creation here.
     */
    protected boolean doCreate() {
        ViewGroup root = findViewById(android.R.id.content);
        if (this instanceof ITextureAris) {
            textColor = ((ITextureAris) this).getDefaultTextColor();
        }
        if (this instanceof IWallpaper) {
            IWallpaper wallpaper = (IWallpaper) this;
            // The default wallpaper is parsed as a signed decimal colour. For example, "-16777216"
            // is 0xFF000000, opaque black. A non-decimal string throws NumberFormatException.
            wallpaper.getWallpaperView().setImageDrawable(new ColorDrawable(Integer.parseInt(wallpaper.getDefaultWallpaper())));
        }

        mPipeManager = new AbsPipeManager(that, this);
        mConsoleHelper = new ConsoleHelper(this, mPipeManager, new ConsoleHelper.ResultCallback() {
            @Override
            public void onResult(List<Pipe> results, Instruction instruction) {
                // The null check is needed because onCreate creates inputView only after doCreate
                // returns; until then results can arrive without it.
                if (inputView != null) {
                    inputView.setValid(false);
                }
                displayResult(results, instruction, 0);
            }
        });

        resultView = provideResultView();
        resultView.setup(that, this, mConsoleHelper, root);
        // Each colour type gets its own texture colour when there is one; otherwise every type
        // gets textColor.
        for (ITextureAris.ColorType type : ITextureAris.ColorType.values()) {
            resultView.setTextColor(type, this instanceof ITextureAris ? ((ITextureAris) this).getDefaultTextColor(type) : textColor);
        }

        displayView = provideDisplayView();
        // The display view is optional; display and input handle it being null.
        if (displayView != null) {
            displayView.connect(that, this, provideWidgetProvider(), mPipeManager, root);
            displayView.setTextColor(textColor);
        }

        // The pipes must be loaded before addAlias, because addAliasById looks them up by id.
        providePipesLoader().load(mPipeManager);
        if (configurations.isFirstTimeUsing("alias")) {
            addAlias();
        }

        mIOHelper = provideIOHelper();
        // Connected last, after the console helper exists; configIOHelper then sees a set
        // mIOHelper.
        mIOHelper.connect(that, root, mConsoleHelper);
        configIOHelper();
        return false;
    }

    protected abstract IOHelper provideIOHelper();

    protected abstract TextView provideInputDisplay();

    protected abstract BaseWidgetsProvider provideWidgetProvider();

    protected abstract IDisplayView provideDisplayView();

    protected abstract IResultView provideResultView();

    protected abstract IPipesLoader providePipesLoader();

    protected abstract AbsDeskMenu provideSlideFolder(boolean isPadLandscape, boolean isPhoneLandscape);

    /**
     * The package of the app that hosts the launcher as a plug-in.
     */
    protected abstract String getHostPackageName();

    protected Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * Applies the launcher's look to an input helper that can take it.
     */
    protected void configIOHelper() {
        if (mIOHelper instanceof IOHelper.Configurable) {
            ((IOHelper.Configurable) mIOHelper).setTypeface(getTypeface());
        }
    }

    /**
     * Puts the launcher's first entries into the folder; the first time only.
     */
    protected void addAlias() {
    }

    protected void addAliasById(int id) {
        // Uses the default pipe of the pipe registered under id; DefaultPipesLoader, for example,
        // registers ApplicationPipe under id 2.
        Pipe pipe = mPipeManager.getBasePipeById(id).getDefaultPipe();
        AliasPipe folder = AliasPipe.of(mPipeManager);
        // Nothing is added when either the default pipe or the alias pipe is missing.
        if (pipe != null && folder != null) {
            folder.add(pipe);
        }
    }

    public AbsPipeManager getPipeManager() {
        return mPipeManager;
    }

    protected void displayResult(Collection<Pipe> pipes, Instruction instruction, int where) {
        // The result view is given its own list, built from the collection passed in.
        resultView.displayResult(new ArrayList<>(pipes));
        animateOnResultsDisplayed();
    }

    protected void animateOnResultsDisplayed() {
    }

    /**
     * Marks the input as matching something.
     */
    protected void validateInput() {
        // Guarded because it can be called before onCreate has created inputView.
        if (inputView != null) {
            inputView.setValid(true);
        }
    }

    @Override
    public void onEnter(Pipe pipe) {
        if (pipe != null) {
            pipe.startExecution();
        }
    }

    @Override
    public void display(String text) {
        if (displayView != null) {
            displayView.display(new DisplayMessage(text, null));
        }
    }

    @Override
    public void input(String text, OnMessageDisplayedCallback callback) {
        if (displayView != null) {
            // Without a display view the callback still fires at once, so the caller's chain
            // continues.
            displayView.input(text, callback);
        } else if (callback != null) {
            callback.onMessageDisplayed();
        }
    }

    @Override
    public void showInputMethod(boolean animation) {
        // Needs mIOHelper, which doCreate sets.
        mIOHelper.showInput(animation);
    }

    @Override
    public void hideInputMethod(boolean animation) {
        mIOHelper.hideInput(animation);
    }

    protected void doDelay(Runnable runnable, long millis) {
        handler.postDelayed(runnable, millis);
    }

    protected boolean shouldHideStatusBar() {
        return mIOHelper.canHideStatusBar();
    }

    protected void hideStatusBar() {
        // FLAG_FULLSCREEN hides the status bar; showStatusBar clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Called once the launcher is built and its pipes are loaded.
     */
    public void onSystemReady() {
    }

    /**
     * @param hasReceivedLauncherKey whether the home key brought the launcher back
     */
    protected void doPostResume(boolean hasReceivedLauncherKey) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // True only for an intent with CATEGORY_HOME; any other new intent resets it to false.
        hasReceivedLauncherKey = intent.hasCategory(Intent.CATEGORY_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doPostResume(hasReceivedLauncherKey);
        // Reset after reporting, so a later resume without a new home intent reports false.
        hasReceivedLauncherKey = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending doDelay runnables so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        mPipeManager.destroy();
    }

    /**
     * @return whether the back key was used; a home screen stays open either way
     */
    protected boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is never called and the return value is ignored, so the back key never finishes
        // the activity.
        onBackKeyPressed();
    }
}
