/*
 * Builds a clock view for the launcher home screen. getView inflates the layout, binds the
 * weekday, time and date text views with fonts loaded from assets, and registers an interval task
 * with an interval of 1000. That task writes the current time on every run. A shared run counter
 * limits the weekday and date to runs 0, 60, 120 and so on, so they are filled on the very first
 * run. The view getters throw until getView has bound their fields.
 */
package com.ss.berris.book;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.widget.ArisWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HomeWidget extends ArisWidget {
    /**
     * All three patterns use Locale.ENGLISH, so month and weekday names stay English whatever the
     * device locale is.
     */
    private final SimpleDateFormat dateSdf = new SimpleDateFormat("dd MMM/yyyy", Locale.ENGLISH);
    /**
     * "hh" is a 12-hour clock with no AM/PM marker, so 13:05:09 is shown as 01:05:09.
     */
    private final SimpleDateFormat timeSdf = new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat weekSdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
    /**
     * Counts how many times the interval task has run; it is only ever incremented, and it decides
     * when the weekday and date are rewritten.
     */
    private int count;
    public TextView dateTv;
    public TextView timeTv;
    public TextView weekdayTv;

    @Override
    public View getView(ViewGroup viewGroup, PRI pri) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_home_widget, viewGroup, false);
        // The bank.ttf face is shared by the weekday and date views, while the time view gets its
        // own digital.ttf face below.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "bank.ttf");
        View weekdayView = view.findViewById(R.id.home_weekday_tv);
        Intrinsics.checkExpressionValueIsNotNull(weekdayView, "view.findViewById(R.id.home_weekday_tv)");
        this.weekdayTv = (TextView) weekdayView;
        this.weekdayTv.setTypeface(typeface);
        View timeView = view.findViewById(R.id.home_time_tv);
        Intrinsics.checkExpressionValueIsNotNull(timeView, "view.findViewById(R.id.home_time_tv)");
        this.timeTv = (TextView) timeView;
        this.timeTv.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "digital.ttf"));
        View dateView = view.findViewById(R.id.home_date_tv);
        Intrinsics.checkExpressionValueIsNotNull(dateView, "view.findViewById(R.id.home_date_tv)");
        this.dateTv = (TextView) dateView;
        this.dateTv.setTypeface(typeface);
        registerIntervalTask(new Runnable() {
            public final void run() {
                Date date = new Date();
                HomeWidget.this.getTimeTv().setText(HomeWidget.this.getTimeSdf().format(date));
                // The old value is read before the increment, so the first run sees 0 and sets the
                // weekday and date at once. Runs 1 to 59 skip them, and run 60 refreshes them
                // again.
                int count = HomeWidget.this.getCount();
                HomeWidget.this.setCount(HomeWidget.this.getCount() + 1);
                // weekday and date only need refreshing once a minute
                if (count % 60 == 0) {
                    HomeWidget.this.getWeekdayTv().setText(HomeWidget.this.getWeekSdf().format(date));
                    HomeWidget.this.getDateTv().setText(HomeWidget.this.getDateSdf().format(date));
                }
            }
        }, 1000);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    public final int getCount() {
        return this.count;
    }

    public final SimpleDateFormat getDateSdf() {
        return this.dateSdf;
    }

    /**
     * Throws an uninitialized-property exception if dateTv is still null, which is the case until
     * getView has run; the other two view getters follow the same rule.
     */
    public final TextView getDateTv() {
        TextView textView = this.dateTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateTv");
        }
        return textView;
    }

    public final SimpleDateFormat getTimeSdf() {
        return this.timeSdf;
    }

    public final TextView getTimeTv() {
        TextView textView = this.timeTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeTv");
        }
        return textView;
    }

    public final SimpleDateFormat getWeekSdf() {
        return this.weekSdf;
    }

    public final TextView getWeekdayTv() {
        TextView textView = this.weekdayTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekdayTv");
        }
        return textView;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Rejects a null argument by throwing, so these setters can never clear a view field back to
     * null.
     */
    public final void setDateTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.dateTv = textView;
    }

    public final void setTimeTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.timeTv = textView;
    }

    public final void setWeekdayTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.weekdayTv = textView;
    }
}
