/*
 * Extends the launcher with a bottom menu of command pipes. displayResult either lists the results
 * in the result view or, for an instruction whose body is empty, shows them as menu entries.
 * Entries are labelled through a map from command names to localized strings. isMenuShown records
 * whether the menu is open, and the back key cancels it. Choosing an entry runs its pipe and
 * returns to search; cancelling also resets the IO helper's long-tap state.
 */
package com.ss.berris.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.lib.R;

import indi.shinado.piping.console.io.BaseIOHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class BaseMenuBerrisLauncher extends BaseBerrisLauncher {
    private HashMap<String, String> menuMaps = new HashMap<>();
    protected boolean isMenuShown = false;

    public abstract void goSearch();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys are command names without "$". Because the map is filled in onCreate, a menu shown
        // earlier falls back to the raw names.
        this.menuMaps.put("add", this.that.getString(R.string.p_add));
        this.menuMaps.put("remove", this.that.getString(R.string.p_remove));
        this.menuMaps.put("uninstall", this.that.getString(R.string.p_uninstall));
        this.menuMaps.put("share", this.that.getString(R.string.p_share));
        this.menuMaps.put("info", this.that.getString(R.string.p_info));
    }

    protected void showMenu(Collection<Pipe> results) {
        this.isMenuShown = true;
        ViewGroup parent = findViewById(R.id.menu_container);
        // Clears the previous entries so that repeated calls do not stack old menu items.
        parent.removeAllViews();
        View root = findViewById(R.id.bottom_menu);
        root.setVisibility(View.VISIBLE);
        // A tap on the menu background outside any entry cancels the menu.
        root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BaseMenuBerrisLauncher.this.onMenuCancel();
            }
        });
        for (final Pipe pipe : results) {
            if (pipe != null) {
                View menuItem = provideMenuItem(parent);
                // displayIcon expects a FolderItemLayout, so an override of provideMenuItem must
                // return one.
                pipe.displayIcon((FolderItemLayout) menuItem, this.textColor);
                TextView label = menuItem.findViewById(R.id.menu_label);
                label.setTextColor(this.textColor);
                // Every "$" is removed, so "$share" becomes "share" and shows the p_share string.
                // An unmapped "$foo" is shown as "foo".
                String cmd = pipe.getDisplayName().replace("$", "");
                String labelStr = this.menuMaps.get(cmd);
                if (labelStr == null) {
                    labelStr = cmd;
                }
                label.setText(labelStr);
                menuItem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The pipe runs first, then the flag is cleared and the menu is hidden
                        // with the result view reset, and only then does the launcher go back to
                        // search.
                        BaseMenuBerrisLauncher.this.mConsoleHelper.execute(pipe);
                        BaseMenuBerrisLauncher.this.isMenuShown = false;
                        BaseMenuBerrisLauncher.this.onMenuClose();
                        BaseMenuBerrisLauncher.this.goSearch();
                    }
                });
                parent.addView(menuItem);
            }
        }
    }

    protected View provideMenuItem(ViewGroup parent) {
        return LayoutInflater.from(this.that).inflate(R.layout.layout_menu_item, parent, false);
    }

    protected void onMenuCancel() {
        this.isMenuShown = false;
        onMenuClose();
        if (this.mIOHelper instanceof BaseIOHelper) {
            ((BaseIOHelper) this.mIOHelper).resetOnLongTapCancelled();
        }
    }

    protected void onMenuClose() {
        findViewById(R.id.bottom_menu).setVisibility(View.GONE);
        if (this.resultView instanceof BaseBerrisResultView) {
            ((BaseBerrisResultView) this.resultView).reset();
        }
    }

    protected void displayResult(Collection<Pipe> result, Instruction ins, int count) {
        // The menu is used only when the body is empty and the instruction is not empty. Every
        // other case lists the results, skipping only the list update when result is null, and
        // still runs the display animation.
        if (!ins.isBodyEmpty() || ins.isEmpty()) {
            if (result != null) {
                // The collection is copied into a new ArrayList because the result view takes a
                // List.
                this.resultView.displayResult(new ArrayList<>(result));
            }
            animateOnResultsDisplayed();
            return;
        }
        showMenu(result);
    }

    protected boolean onBackKeyPressed() {
        // Returning true consumes the back press, so it closes an open menu without reaching the
        // base launcher's handling.
        if (this.isMenuShown) {
            onMenuCancel();
            return true;
        }
        return super.onBackKeyPressed();
    }
}
