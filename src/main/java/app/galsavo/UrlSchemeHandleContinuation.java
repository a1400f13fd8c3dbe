/*
 * Holds the resume data of the suspending UrlSchemeActivity.handleImport. When resumed, it keeps
 * the delivered value in result, flags label and calls handleImport again with itself, so that
 * call can read both fields.
 */
package app.galsavo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;

public final class UrlSchemeHandleContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final UrlSchemeActivity c;

    public UrlSchemeHandleContinuation(UrlSchemeActivity c, ContinuationImpl continuation) {
        super(continuation);
        this.c = c;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks this call as a resumption of the state machine
        this.label |= 1 << 31;
        return UrlSchemeActivity.handleImport(this.c, null, this);
    }
}
