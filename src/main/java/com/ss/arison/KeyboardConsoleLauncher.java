/*
 * Abstract launcher activity that builds a terminal-style console on top of KeyboardStyleLauncher,
 * with an input line, an indicator label, result and display views, an optional widget and
 * floating overlay windows. doCreate applies the typeface, reads the configured echo templates,
 * binds the text views and makes the touch view open the input. When a pipe is entered, onEnter
 * echoes a line built from those templates and then, for most pipes, starts the pipe manager after
 * a delay. The input helper is either the on-screen KeyboardIOHelper or InputMethodIOHelper, and
 * the keyboard styling setters only take effect with the former.
 */
package com.ss.arison;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.ViewDragHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsavia.piping.keyboard.KeyboardIOHelper;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;
import com.ss.aris.open.util.TimeUtil;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.display.RecyclerDisplayView;
import com.ss.arison.providers.DefaultWidgetsProvider;
import com.ss.arison.result.horizontal.DefaultResultView;
import com.ss.berris.IDialog;
import com.ss.berris.IKeyboardV26;
import com.ss.berris.LongClickable;
import com.ss.berris.impl.keyboard.KeyboardStyleLauncher;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.bridge.IInstantRun;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.console.io.InputMethodIOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.SystemInfo;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.utils.DisplayUtil;
import indi.shinado.piping.utils.HostUtils;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public abstract class KeyboardConsoleLauncher extends KeyboardStyleLauncher implements AdvanceConsole, LongClickable, IInstantRun {

    /**
     * Bound in doCreate and handed out by provideInputDisplay, so it is null until doCreate has
     * run.
     */
    TextView inputDisplay;
    TextView indicatorTv;

    /**
     * Echo template read in doCreate; while it is empty, constructOutput returns "" and onEnter
     * echoes nothing.
     */
    private String executingString = "";

    /**
     * Prefix put before the first pipe of an echoed chain; any $t in it becomes the current time.
     */
    private String consoleOutput = "";

    @Override
    public View getLongClickableView() {
        return findViewById(R.id.touchView);
    }

    /**
     * Resets the result view, the display view if there is one, and the typed input, then puts the
     * configured user name back into the indicator.
     */
    @Override
    public void clear() {
        resultView.clear(false);
        if(displayView != null) {
            displayView.clear(false);
        }
        mIOHelper.clearInput();
        setIndicator(configurations.getUserName());
    }

    @Override
    public void displayDialog(View view) {
        if(that instanceof IDialog) {
            ((IDialog) that).displayDialog(view);
        }
    }

    /**
     * When init text is enabled, it clears the display and sends the init string through input()
     * wrapped as a PRI with head admin.ss.init; the callback runs once that message has been
     * displayed, or at once when init text is disabled.
     */
    protected void displayInitText(final Runnable callback) {
        if(shouldDisplayInitText()) {
            if(displayView != null) {
                displayView.clear(true);
            }

            String initString = getInitString();
            if (!initString.isEmpty()) {
                // A non-null callback makes input() skip its PRI parse and pass straight to
                // super.input.
                input(new PRI("admin.ss.init", initString).toString(), new OnMessageDisplayedCallback() {
                    @Override
                    public void onMessageDisplayed() {
                        if(callback != null) {
                            callback.run();
                        }
                    }
                });
            }

        } else {
            if(callback != null) {
                callback.run();
            }
        }
    }

    @Override
    protected void displayResult(Collection<Pipe> pipes, Instruction instruction, int where) {
        // The pipes are copied into a new ArrayList for the result view, and validateInput runs
        // only when at least one pipe came back.
        if(pipes != null) {
            resultView.displayResult(new ArrayList<>(pipes));
        }

        if(pipes != null && pipes.size() > 0) {
            validateInput();
        }
    }

    public void displaySymbols(boolean display) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).displaySymbols(display);
        }
    }

    @Override
    protected boolean doCreate() {
        // super.doCreate runs first and its return value is passed through; the typeface is then
        // applied to the display and result views, and the echo templates are read once here, so
        // later configuration changes are not seen by constructOutput.
        boolean shouldReturn = super.doCreate();

        if(displayView != null) {
            displayView.setTypeface(getTypeface());
        }
        resultView.setTypeface(getTypeface());

        executingString = getExecutingString();
        consoleOutput = getConsoleOutputString();

        inputDisplay = findViewById(R.id.inputDisplay);
        indicatorTv = findViewById(R.id.indicator);

        inputDisplay.setTypeface(getTypeface());
        indicatorTv.setTypeface(getTypeface());

        // Called after the text views are bound; it fills widgetLayout with the subclass widget,
        // if any.
        initWidget();

        View touch = getLongClickableView();
        if(touch != null) {
            touch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputMethod(true);
                }
            });
        }

        return shouldReturn;
    }

    @Override
    protected void doPostResume(boolean hasReceivedLauncherKey) {
        // Input is shown only when the resume was not caused by the launcher key and the
        // configuration asks for it.
        if(!hasReceivedLauncherKey && configurations.showKeyboardOnResume()) {
            Logger.d("DefaultLauncher", "show input on resume");

            // An InputMethodIOHelper gets a 500 ms delay before the input is shown; the on-screen
            // keyboard gets 0 ms.
            long delay = (mIOHelper instanceof InputMethodIOHelper)? 500: 0;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInputMethod(true);
                }
            }, delay);
        }
    }

    protected String getConsoleOutputString() {
        return configurations.getConsoleOutput();
    }

    /**
     * Builds the echo line recursively through getPrevious: the first pipe of a chain gets the
     * console prefix and later pipes are joined with " -> ". With prefix "> ", template "run $s"
     * and chain a then b, this gives "> run a -> run b". A null pipe, a "$#clear" executable or an
     * empty template gives "", and a "$#clear" earlier in the chain leaves an empty part before
     * its arrow.
     */
    private String constructOutput(Pipe pipe) {
        if(pipe == null) {
            return "";
        } else {
            if("$#clear".equals(pipe.getExecutable())) {
                return "";
            }
        }

        if(executingString.isEmpty()) {
            return "";
        }

        Pipe previous = pipe.getPrevious().get();

        return previous != null
                    ? (executingString.isEmpty() ? "" : constructOutput(previous) + " -> " + getExecutingString(pipe))
                    : (executingString.isEmpty() ? "" : getConsoleOutput() + getExecutingString(pipe));
    }

    private String formatOutput(String text) {
        // Replaces every $t with the current time with seconds.
        return text.replace("$t", TimeUtil.getTimeWithSecond());
    }

    // Placeholders: $s executable, $t time, $p / $c parts of the executable, $n display name
    private String getExecutingString(Pipe pipe) {
        String executable = pipe.getExecutable();
        String output;
        if(executingString.contains("$s")) {
            output = executingString.replace("$s", executable);
        } else if(executingString.contains("$t")) {
            output = this.executingString.replace("$t", TimeUtil.getTimeWithSecond());
        } else {
            String[] parts = executable.split(",");
            if(executingString.contains("$p")) {
                output =  executingString.replace("$p", parts[0]);
            } else if(executingString.contains("$c")) {
                output = parts.length > 1 ? executingString.replace("$c", parts[1]) : executingString.replace("$c", executable);
            } else if(executingString.contains("$n")) {
                output = executingString.replace("$n", pipe.getDisplayName());
            } else {
                output = executingString;
            }
        }
        return formatOutput(output);
    }

    private String getConsoleOutput() {
        return formatOutput(consoleOutput);
    }

    /**
     * The widget is created with the activity and this console, and its view replaces every child
     * of widgetLayout. getWidget is called again in onPause, onResume and onDestroy, so those
     * calls reach this widget only if it returns the same instance each time.
     */
    private void initWidget() {
        ArisWidget widget = getWidget();
        if(widget == null) {
            return;
        }

        widget.onCreate(that, this);
        ViewGroup widgetLayout = findViewById(R.id.widgetLayout);
        View wid = widget.getView(widgetLayout, "");
        widgetLayout.removeAllViews();
        widgetLayout.addView(wid);
    }

    protected abstract ArisWidget getWidget();

    @Override
    protected IOHelper provideIOHelper() {
        // Only when the host version code is at least 25 and the subclass implements IKeyboardV26
        // is the configured input method honoured; otherwise the on-screen keyboard is used.
        return HostUtils.getHostVersionCode(that) >= 25 && (this instanceof IKeyboardV26)
                ? provideIOHelper(configurations.getInputMethod())
                : new KeyboardIOHelper();
    }

    private IOHelper provideIOHelper(int version) {
        // A value of 0 gives the on-screen keyboard; any other value gives the system input
        // method.
        return version == 0 ? new KeyboardIOHelper(): new InputMethodIOHelper();
    }

    @Override
    protected TextView provideInputDisplay() {
        return inputDisplay;
    }

    @Override
    protected BaseWidgetsProvider provideWidgetProvider() {
        return new DefaultWidgetsProvider(this);
    }

    @Override
    protected void addAlias() {
        super.addAlias();

        addAliasById(101);
    }

    @Override
    protected String getHostPackageName() {
        return "com.ss.a2is";
    }

    @Override
    public void onEnter(Pipe draftPipe) {
        // The echo is built twice, once for the empty check and once for display, and is shown
        // before super.onEnter handles the pipe.
        if(!constructOutput(draftPipe).isEmpty()) {
            display(constructOutput(draftPipe));
        }

        super.onEnter(draftPipe);
        // The pipe manager is restarted 200 ms later when the pipe is null, or when its id is not
        // 11 and it has no result.
        if(draftPipe == null || (draftPipe.getId() != 11 && !draftPipe.hasResult())) {
            doDelay(new Runnable() {
                @Override
                public void run() {
                    getPipeManager().start();
                }
            }, 200);
        }
    }

    @Override
    public ArrayList<InstantEntity> getInstantRunnable() {
        // Collects instant-run entries from each loaded base pipe that implements InstantRunnable,
        // skipping pipes whose toInstantRun returns null.
        ArrayList<InstantEntity> entities = new ArrayList<>();

        for(BasePipe basePipe: mPipeManager.getAllPipes()) {
            if(basePipe instanceof InstantRunnable) {
                for(Pipe pipe: ((InstantRunnable) basePipe).getInstantRunnables()) {
                    InstantEntity entity = pipe.toInstantRun();
                    if(entity != null) {
                        entities.add(entity);
                    }
                }
            }
        }

        return entities;
    }

    @Override
    public void updateInstantRuns() {
        // Refreshes the base pipe registered under id 5.
        mPipeManager.getBasePipeById(5).refresh();
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    public int getDefaultKeyboardButtonColor() {
        return Color.parseColor("#555555");
    }

    public void setKeyboardVibrate(int duration) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setKeyboardVibrate(duration);
        }
    }

    public void setKeyboardButtonColor(int color) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setButtonColor(color);
        }
    }

    public void setKeyboardBackground(int color) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setBackgroundColor(color);
        }
    }

    public void setKeyboardTextColor(int color) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setTextColor(color);
        }
    }

    public void setKeyboardStyle(int keyboardStyle) {
        if(mIOHelper instanceof KeyboardIOHelper) {
            ((KeyboardIOHelper) mIOHelper).setKeyboardStyle(keyboardStyle);
        }
    }

    public void setInputMethod(int inputMethod) {
        // The old helper is destroyed before the new one is connected to the content root with the
        // console helper, then configured and shown.
        mIOHelper.destroy();
        mIOHelper = provideIOHelper(inputMethod);
        mIOHelper.connect(that, findViewById(android.R.id.content), mConsoleHelper);
        configIOHelper();
        showInputMethod(true);

        // Runs after the helper swap, because shouldHideStatusBar depends on the helper type.
        if(shouldHideStatusBar()) {
            hideStatusBar();
        } else {
            showStatusBar();
        }
    }

    @Override
    protected boolean shouldHideStatusBar() {
        // The status bar is hidden only while the on-screen keyboard helper is in use.
        return mIOHelper instanceof KeyboardIOHelper;
    }

    protected String getExecutingString() {
        return configurations.getExecutingString();
    }

    @Override
    public void displayOverlay(final View contentView, int width, int height, final CloseViewCallback onCloseCallback) {

        // Each overlay is wrapped in its own layout_new_window container inside this placeholder.
        final ViewGroup placeHolder = findViewById(R.id.new_window_place_holder);

        final ViewGroup container = (ViewGroup) LayoutInflater.from(that).inflate(R.layout.layout_new_window, placeHolder, false);

        ViewDragHelper.create(placeHolder, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int ev) {
                return true;
            }

        });

        container.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing removes the whole container from the placeholder before notifying the
                // optional callback.
                placeHolder.removeView(container);

                if(onCloseCallback!= null) {
                    onCloseCallback.onViewClosed();
                }
            }
        });

        // The container's id is the content view's hashCode, which is how removeOverlay finds it
        // later.
        container.setId(contentView.hashCode());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each new window is offset by 30 dp times the number already open, so with two open the
        // third sits 60 dp from the top and left.
        float margin = placeHolder.getChildCount() * DisplayUtil.dip2px(that, 30.0F);
        params.topMargin = params.leftMargin = (int) margin;
        placeHolder.addView(container, params);

        ViewGroup content = container.findViewById(R.id.content);
        // The content view takes the requested width and height inside the container.
        content.addView(contentView, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public void clearOverlays() {
        ((ViewGroup)findViewById(R.id.new_window_place_holder)).removeAllViews();
    }

    @Override
    public View getOverlayById(int id) {

        ViewGroup placeHolder = findViewById(R.id.new_window_place_holder);
        int childCount = placeHolder.getChildCount();

        for(int i=0;i<childCount;i++) {
            View view = placeHolder.getChildAt(i);

            ViewGroup content = view.findViewById(R.id.content);
            if(content.getChildCount()> 0) {
                View contentChild = content.getChildAt(0);

                if(contentChild.getId() == id) {
                    return contentChild;
                }
            }
        }

        return null;
    }

    @Override
    public void removeOverlay(View view) {
        ViewGroup container = findViewById(R.id.new_window_place_holder);
        container.removeView(container.findViewById(view.hashCode()));
    }

    @Override
    public void input(String src, OnMessageDisplayedCallback onMessageDisplayedCallback) {
        if(onMessageDisplayedCallback == null) {
            PRI pri = PRI.parse(src);

            if(pri == null || "http".equals(pri.head) || "https".equals(pri.head)) {
                super.input(src, null);
                return;
            }
        }

        super.input(src, onMessageDisplayedCallback);
    }

    protected boolean shouldDisplayInitText() {
        return true;
    }

    /**
     * Each "//" becomes a line break, $t becomes the 12-hour time as hh:mm:ss, and $v becomes the
     * app version name; "hi//v$v" turns into "hi", a new line, then "v" and the version.
     */
    protected String getInitString() {
        return configurations.getInitText().replaceAll("//", "\n")
                .replace("$t", new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(new Date()))
                .replace("$v", new SystemInfo(that).getVersionName());
    }

    @Override
    public void setIndicator(String text) {
        indicatorTv.setText(text);
    }

    public void setTextSize(int size) {
        displayView.setTextSize(size);
    }

    /**
     * Called from onResume, so it relies on inputView already being set by then.
     */
    private void startTicking() {
        inputView.startTicking();
    }

    private void stopTicking() {
        if(inputView != null) {
            inputView.stopTicking();
        }
    }

    /**
     * Stops the input ticking, pauses the widget and hides the input while the launcher is not in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTicking();

        ArisWidget widget = getWidget();
        if(widget != null) {
            widget.onPause();
        }

        hideInputMethod(true);
    }

    @Override
    public void onResume() {
        // super.onResume runs before ticking and the widget resume start.
        super.onResume();
        startTicking();

        ArisWidget widget = getWidget();
        if(widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected AbsDeskMenu provideSlideFolder(boolean isPadLandscape, boolean isPhoneLandscape) {
        return null;
    }

    @Override
    protected IDisplayView provideDisplayView() {
        return new RecyclerDisplayView();
    }

    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        mIOHelper.setInputType(inputType);
    }

    /**
     * Once the system is ready, the init text is shown with no follow-up callback.
     */
    @Override
    public void onSystemReady() {
        super.onSystemReady();

        displayInitText(null);
    }

    @Override
    public void onDestroy() {
        // The widget is destroyed after super.onDestroy has run.
        super.onDestroy();

        ArisWidget widget = getWidget();
        if(widget != null) {
            widget.onDestroy();
        }
    }

    @Override
    protected IResultView provideResultView() {
        return new DefaultResultView();
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        return new DefaultPipesLoader();
    }

    @Override
    public void notify(Pipe pipe) {

    }

    @Override
    protected void animateOnResultsDisplayed() {

    }

    /**
     * When the on-screen keyboard is showing, back hides it and is consumed; otherwise the parent
     * launcher decides.
     */
    @Override
    protected boolean onBackKeyPressed() {
        boolean shouldConsume;
        if(mIOHelper instanceof  KeyboardIOHelper && ((KeyboardIOHelper) mIOHelper).isShowing()) {
            mIOHelper.hideInput(true);
            shouldConsume = true;
        } else {
            shouldConsume = super.onBackKeyPressed();
        }

        return shouldConsume;
    }
}
