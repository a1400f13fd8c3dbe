package app.galsavo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import com.ixrevan.android.ui.activity.LogcatActivity;

import java.util.List;

/**
 * Coroutine that colours the log line by line, shows it, hides the progress layout, then posts a
 * scroll to the end.
 */
public final class LogcatDisplayCoroutine extends y4.SuspendLambda implements F4.Function2 {
    public final String logText;
    public final LogcatActivity activity;

    public LogcatDisplayCoroutine(String str, LogcatActivity logcatActivity, w4.Continuation continuation) {
        super(2, continuation);
        this.logText = str;
        this.activity = logcatActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogcatDisplayCoroutine) create((Y5.CoroutineScope) obj, (w4.Continuation) obj2)).invokeSuspend(s4.Unit.a);
    }

    @Override
    public final w4.Continuation create(Object obj, w4.Continuation continuation) {
        return new LogcatDisplayCoroutine(this.logText, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x4.CoroutineSingletons coroutineSingletons = x4.CoroutineSingletons.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (String str : (List<String>) X5.j.x(this.logText)) {
            // Each span runs from the length before the line to the length after it, so it also
            // covers the appended newline.
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append((CharSequence) str).append((CharSequence) "\n");
            int length2 = spannableStringBuilder.length();
            // The first matching marker wins, in the order GoLog, error (" E/" or System.err), "
            // W/", " I/", " D/", " V/". A GoLog line that also contains " E/" is coloured as
            // GoLog. A line with no marker stays uncoloured.
            Integer spanColor = X5.j.l(str, "GoLog", false) ? new Integer(Color.rgb(0, 165, 205)) : (X5.j.l(str, " E/", false) || X5.j.l(str, "System.err", false)) ? new Integer(-65536) : X5.j.l(str, " W/", false) ? new Integer(Color.rgb(205, 105, 0)) : X5.j.l(str, " I/", false) ? new Integer(Color.rgb(0, 205, 65)) : X5.j.l(str, " D/", false) ? new Integer(-12303292) : X5.j.l(str, " V/", false) ? new Integer(-7829368) : null;
            if (spanColor != null) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(((Number) spanColor).intValue()), length, length2, 33);
            }
        }
        int state = LogcatActivity.DEFAULT_STATE;
        LogcatActivity logcatActivity = this.activity;
        logcatActivity.getBinding().logTextView.setText(spannableStringBuilder);
        logcatActivity.getBinding().logTextView.setMovementMethod(new ScrollingMovementMethod());
        ((LinearLayout) logcatActivity.getBinding().progressLayout.root).setVisibility(8);
        // The scroll is posted so it runs after this text update. The result of Handler.post
        // becomes the coroutine's value.
        return new Handler(Looper.getMainLooper()).post(new DeferredActivityTask(logcatActivity, 0));
    }
}
