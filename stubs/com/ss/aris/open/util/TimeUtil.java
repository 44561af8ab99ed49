// Stand-in for the console/pipes library: formats the current time for console output.
package com.ss.aris.open.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Current time as "hh:mm:ss": a 12-hour clock with no am/pm marker.
     */
    public static String getTimeWithSecond() {
        return new SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
