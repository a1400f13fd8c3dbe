/*
 * Tick listener that sets a chronometer's text to the time elapsed since its base, written as
 * two-digit hours, minutes and seconds separated by colons.
 */
package app.ui.main;

import android.os.SystemClock;
import android.widget.Chronometer;

public final class ChronometerTickFormatter implements Chronometer.OnChronometerTickListener {
    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        long base = SystemClock.elapsedRealtime() - chronometer.getBase();
        // Elapsed milliseconds are split into whole hours, then minutes, then seconds, and
        // leftover milliseconds are dropped. Example: 3,723,500 ms gives 1 h with 123,500 ms left,
        // then 2 min, then 3 s, shown as 01:02:03.
        int hours = (int) (base / 3600000);
        long remainingMillis = base - (hours * 3600000);
        int minutes = (int) (remainingMillis / 60000);
        int seconds = (int) ((remainingMillis - (minutes * 60000)) / 1000);

        // Values below 10 get a leading zero, and hours of 100 or more print with three or more
        // digits.
        String hoursStr = hours < 10 ? "0" + hours : hours + "";
        String minutesStr = minutes < 10 ? "0" + minutes : minutes + "";
        String secondsStr = seconds < 10 ? "0" + seconds : seconds + "";
        chronometer.setText(hoursStr + ":" + minutesStr + ":" + secondsStr);
    }
}
