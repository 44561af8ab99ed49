/*
 * Adapts a TerminalResultTextView inflated from item_result_new to the IResultTextView interface,
 * passing text, typeface and style calls straight to that single view.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultTextView;
import com.ss.arison.R;

public class TerminalResultItem extends IResultTextView {

	private TerminalResultTextView terminalView;

	public TerminalResultItem(Context context, ViewGroup group) {
		super(context, group);

		// Inflated against group without attaching, so the list can attach it when the row is laid
		// out.
		terminalView = (TerminalResultTextView) LayoutInflater.from(context).inflate(R.layout.item_result_new, group, false);
	}

	@Override
	public void display(Pipe pipeResult) {
		terminalView.setText(pipeResult.getDisplayName());
	}

	@Override
	public View getView(ViewGroup parent, String theme) {
		return terminalView;
	}

	@Override
	public void setTypeface(Typeface typeface) {
		terminalView.setTypeface(typeface);
	}

	@Override
	public void setup(int color, boolean isStart, Type type) {
		terminalView.setupStyle(color, isStart, type);
	}
}
