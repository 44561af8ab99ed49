package com.ss.berris.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithClockAndKeyboard() {
        BookBerry activity = Robolectric.buildActivity(BookBerry.class).setup().get();
        ViewGroup widgetLayout = activity.findViewById(R.id.widgetLayout);
        TextView time = widgetLayout.findViewById(R.id.home_time_tv);
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        ViewGroup anchor = activity.findViewById(android.R.id.content).findViewWithTag("inputAnchor");
        assertEquals(1, anchor.getChildCount());
        View abc = anchor.findViewWithTag("abc");
        assertEquals(View.VISIBLE, abc.getVisibility());
    }
}
