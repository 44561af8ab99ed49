// Stand-in for the console/pipes library: maps PRI heads to widget classes; this stand-in ships no built-in widgets, so the map starts empty and nothing adds to it.
package indi.shinado.piping.widgets;

import android.content.Context;

import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.widget.ArisWidget;

import java.util.HashMap;
import java.util.Map;

public class BaseWidgetsProvider {

    protected Context context;
    protected final Map<String, Class<? extends ArisWidget>> widgets = new HashMap<>();

    public BaseWidgetsProvider(Context context) {
        this.context = context;
    }

    public boolean contains(String head) {
        return widgets.containsKey(head);
    }

    /**
     * A new widget for the input's head, or null when the input does not parse, the head is
     * unknown or the widget cannot be instantiated.
     */
    public ArisWidget getWidgetFromInput(String input) {
        PRI pri = PRI.parse(input);
        if (pri == null) {
            return null;
        }
        Class<? extends ArisWidget> widgetClass = widgets.get(pri.head);
        if (widgetClass == null) {
            return null;
        }
        try {
            return widgetClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
