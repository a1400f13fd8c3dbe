/*
 * Coroutine body that shows a block of logcat text in LogcatActivity, with each line coloured by
 * its log marker. It builds a SpannableStringBuilder line by line, sets it on the log view with
 * scrolling enabled, and hides the progress layout. It then posts DeferredActivityTask kind 0 so
 * the view scrolls down afterwards. create() copies the text and activity into a new instance, and
 * invoke() creates one and runs it straight through, since the body has no suspension points.
 */
package app.galsavo;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixrevan.android.ui.activity.LogcatActivity;

import java.util.List;

public final class LogcatDisplayCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String logText;
    public final LogcatActivity activity;

    public LogcatDisplayCoroutine(String str, LogcatActivity logcatActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.logText = str;
        this.activity = logcatActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogcatDisplayCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LogcatDisplayCoroutine(this.logText, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Each line, the last included, gets a trailing newline. length and length2 bracket the
        // line plus that newline, so a line's span also covers its line break.
        for (String str : (List<String>) kotlin.text.StringsKt.lines(this.logText)) {
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append((CharSequence) str).append((CharSequence) "\n");
            int length2 = spannableStringBuilder.length();
            // Markers are tested in order and the first match wins. A line holding both "GoLog"
            // and " E/" takes the GoLog colour, and one holding " E/" and " W/" takes the error
            // colour. Matching is case-sensitive, and a line with none of the markers gets no
            // span.
            Integer spanColor = kotlin.text.StringsKt.contains(str, "GoLog", false) ? new Integer(Color.rgb(0, 165, 205)) : (kotlin.text.StringsKt.contains(str, " E/", false) || kotlin.text.StringsKt.contains(str, "System.err", false)) ? new Integer(-65536) : kotlin.text.StringsKt.contains(str, " W/", false) ? new Integer(Color.rgb(205, 105, 0)) : kotlin.text.StringsKt.contains(str, " I/", false) ? new Integer(Color.rgb(0, 205, 65)) : kotlin.text.StringsKt.contains(str, " D/", false) ? new Integer(-12303292) : kotlin.text.StringsKt.contains(str, " V/", false) ? new Integer(-7829368) : null;
            if (spanColor != null) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(((Number) spanColor).intValue()), length, length2, 33);
            }
        }
        int state = LogcatActivity.DEFAULT_STATE;
        LogcatActivity logcatActivity = this.activity;
        logcatActivity.getBinding().logTextView.setText(spannableStringBuilder);
        // ScrollingMovementMethod lets the text view scroll its own content by touch.
        logcatActivity.getBinding().logTextView.setMovementMethod(new ScrollingMovementMethod());
        logcatActivity.getBinding().progressLayout.root.setVisibility(View.GONE);
        // Returns post()'s Boolean rather than Unit. The scroll is queued only after the new text
        // is set and the progress layout hidden.
        return new Handler(Looper.getMainLooper()).post(new DeferredActivityTask(logcatActivity, 0));
    }
}
