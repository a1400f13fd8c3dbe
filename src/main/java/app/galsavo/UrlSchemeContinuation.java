/*
 * Holds the saved state of a suspend function of UrlSchemeActivity. invokeSuspend stores the new
 * result and calls UrlSchemeActivity.continueWith with this same object, so the function resumes
 * from its saved label.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.UrlSchemeActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UrlSchemeContinuation extends ContinuationImpl {
   public final UrlSchemeActivity activity;
   public int label;
   public Object result;

   public UrlSchemeContinuation(UrlSchemeActivity activity, ContinuationImpl continuation) {
      super(continuation);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // marks the continuation as resumed
      this.label |= Integer.MIN_VALUE;
      return UrlSchemeActivity.continueWith(this.activity, this);
   }
}
