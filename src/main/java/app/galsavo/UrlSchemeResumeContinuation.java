/*
 * Holds the resume data of the suspending UrlSchemeActivity.resumeFlow. When resumed, it keeps the
 * delivered value in result, flags label, and re-enters resumeFlow with this object, returning
 * whatever that call returns.
 */
package app.galsavo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;

public final class UrlSchemeResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final UrlSchemeActivity c;

    public UrlSchemeResumeContinuation(UrlSchemeActivity c, ContinuationImpl continuation) {
        super(continuation);
        this.c = c;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks this call as a resumption of the state machine
        label |= 1 << 31;
        return UrlSchemeActivity.resumeFlow(c, this);
    }
}
