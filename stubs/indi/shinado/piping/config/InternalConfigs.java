// Stand-in for the console/pipes library: launcher settings and one-off flags stored in SharedPreferences.
package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings are kept in the preferences file "<packageName>.configs". Getters return the defaults
 * until something writes a value.
 */
public class InternalConfigs {

    private static final String KEY_FEED_FORMAT = "feedFormat";
    private static final String KEY_CLICKABLE_FEED_STYLE = "clickableFeedStyle";
    private static final String KEY_FONT_PREFIX = "font_";
    private static final String KEY_ENTER_HINT_SHOWN = "enterHintShown";
    private static final String KEY_CLICK_ON_RESULT = "clickOnResult";
    private static final String KEY_FIRST_TIME_PREFIX = "firstTime_";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_SHOW_KEYBOARD_ON_RESUME = "showKeyboardOnResume";
    private static final String KEY_CONSOLE_OUTPUT = "consoleOutput";
    private static final String KEY_EXECUTING_STRING = "executingString";
    private static final String KEY_INIT_TEXT = "initText";
    private static final String KEY_INPUT_METHOD = "inputMethod";

    private final SharedPreferences sp;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String packageName) {
        sp = context.getSharedPreferences(packageName + ".configs", Context.MODE_PRIVATE);
    }

    public String getFeedFormat() {
        return sp.getString(KEY_FEED_FORMAT, "$h: $s ($t)");
    }

    public int getClickableFeedStyle() {
        return sp.getInt(KEY_CLICKABLE_FEED_STYLE, 0);
    }

    /**
     * A font asset name without ".ttf"; key "result" is the result bar font.
     */
    public String getFont(String key) {
        return sp.getString(KEY_FONT_PREFIX + key, "bank");
    }

    public boolean onEnterHintShown() {
        return sp.getBoolean(KEY_ENTER_HINT_SHOWN, false);
    }

    public void onEnterHintHasShown() {
        sp.edit().putBoolean(KEY_ENTER_HINT_SHOWN, true).apply();
    }

    /**
     * Increments the stored click counter and returns the new count.
     */
    public int addClickOnResult() {
        int count = sp.getInt(KEY_CLICK_ON_RESULT, 0) + 1;
        sp.edit().putInt(KEY_CLICK_ON_RESULT, count).apply();
        return count;
    }

    public void clearClickOnResult() {
        sp.edit().putInt(KEY_CLICK_ON_RESULT, 0).apply();
    }

    /**
     * True only the first time it is asked for the key; the call records the key.
     */
    public boolean isFirstTimeUsing(String key) {
        String prefKey = KEY_FIRST_TIME_PREFIX + key;
        boolean first = !sp.getBoolean(prefKey, false);
        if (first) {
            sp.edit().putBoolean(prefKey, true).apply();
        }
        return first;
    }

    public String getUserName() {
        return sp.getString(KEY_USER_NAME, "user");
    }

    public boolean showKeyboardOnResume() {
        return sp.getBoolean(KEY_SHOW_KEYBOARD_ON_RESUME, true);
    }

    public String getConsoleOutput() {
        return sp.getString(KEY_CONSOLE_OUTPUT, "> ");
    }

    public String getExecutingString() {
        return sp.getString(KEY_EXECUTING_STRING, "$n");
    }

    public String getInitText() {
        return sp.getString(KEY_INIT_TEXT, "Welcome//$t//version $v");
    }

    /**
     * 0 is the built-in keyboard; any other value is the system input method.
     */
    public int getInputMethod() {
        return sp.getInt(KEY_INPUT_METHOD, 0);
    }
}
