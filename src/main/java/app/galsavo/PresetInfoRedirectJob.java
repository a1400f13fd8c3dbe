/*
 * A coroutine body that shows a message through Logger.show, opens PresetSettingsActivity from the
 * PresetInfoActivity it holds, then finishes that activity. It returns Unit without suspending.
 */
package app.galsavo;

import android.content.Intent;

import com.ixrevan.android.ui.activity.PresetInfoActivity;
import com.ixrevan.android.ui.activity.PresetSettingsActivity;

import app.util.Logger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PresetInfoRedirectJob extends SuspendLambda implements Function2 {
   public final PresetInfoActivity activity;

   public PresetInfoRedirectJob(PresetInfoActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation continuation = (Continuation)completion;
      return ((PresetInfoRedirectJob)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new PresetInfoRedirectJob(this.activity, completion));
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // throwOnFailure rethrows when the value this body resumed with is a failure, so nothing
      // below runs in that case.
      ResultKt.throwOnFailure(result);
      PresetInfoActivity activity = this.activity;
      Logger.show(activity, 2131952182, 6);
      Intent intent = new Intent(activity, PresetSettingsActivity.class);
      intent.addFlags(603979776);
      activity.startActivity(intent);
      // finish comes after startActivity, so the settings screen is already requested when the
      // info screen closes, and Back does not return to the finished info screen.
      activity.finish();
      return Unit.INSTANCE;
   }
}
