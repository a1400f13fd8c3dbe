/*
 * Updates, inside a coroutine, every stored subscription whose autoUpdate is set. It first filters
 * AppSettings.subscriptions() into a list, and if that list is empty it returns without logging.
 * Otherwise it imports each subscription in order through AppManagerUtil.importSubscriptionProfile
 * and logs skips and failures. After each import that is not skipped, it puts the earlier selected
 * profile back if that profile still exists. It returns Unit and never suspends.
 */
package app.galsavo;

import android.content.Context;
import android.util.Log;

import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.ui.activity.UrlSchemeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.settings.AppSettings;
import app.subscription.SubscriptionItem;
import app.subscription2.AppManagerUtil;
import app.subscription2.SubscriptionUpdateResult;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SubscriptionUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final UrlSchemeActivity activity;

   public SubscriptionUpdateJob(UrlSchemeActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation continuation = (Continuation)completion;
      return ((SubscriptionUpdateJob)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new SubscriptionUpdateJob(this.activity, completion));
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Each element is a Pair whose second item is a SubscriptionItem. The whole Pair, first item
      // included, is passed on to the import call.
      Iterable subscriptions = (Iterable)AppSettings.subscriptions();
      Collection autoUpdateSubscriptions = (Collection)(new ArrayList());
      Iterator iterator = subscriptions.iterator();

      while(iterator.hasNext()) {
         Object subscription = iterator.next();
         if (((SubscriptionItem)((Pair)subscription).getSecond()).getAutoUpdate()) {
            autoUpdateSubscriptions.add(subscription);
         }
      }

      if (!autoUpdateSubscriptions.isEmpty()) {
         Log.d("com.ixrevan.android", "Subscription update starting");
         // The selected profile is read once, before any import, and is restored after each
         // subscription that keeps it.
         ProfileConfig selectedProfile = AppSettings.selectedProfile();
         Iterator updateIterator = autoUpdateSubscriptions.iterator();

         while(updateIterator.hasNext()) {
            Pair subscription = (Pair)updateIterator.next();
            SubscriptionItem item = (SubscriptionItem)subscription.getSecond();
            Log.d("com.ixrevan.android", "Subscription update: " + item.getDisplayName());
            Context context = this.activity;
            SubscriptionUpdateResult updateResult = AppManagerUtil.importSubscriptionProfile(context.getApplicationContext(), subscription, true, true, 4);
            // A blocked result moves straight to the next subscription, so neither the failure log
            // nor the profile restore below runs for it.
            if (updateResult.blocked) {
               Log.d("com.ixrevan.android", "Subscription " + item.getDisplayName() + " skipped");
               continue;
            }

            // A failed import is only logged. The loop still reaches the restore step and then
            // goes on to the next subscription.
            if (!updateResult.success) {
               StringBuilder message = (new StringBuilder("Subscription ")).append(item.getDisplayName()).append(" update failed: ");
               String reason;
               // An empty message is replaced with a fixed reason. For example, a failed item
               // named "Work" with message "" logs "Subscription Work update failed: Failed to get
               // content".
               if (updateResult.message.length() == 0) {
                  reason = "Failed to get content";
               } else {
                  reason = updateResult.message;
               }

               Log.d("com.ixrevan.android", message.append(reason).toString());
            }

            // Restoring after each import puts back the same profile that was selected before the
            // loop began, unless the import replaced it: then the profile the import selected stays.
            if (selectedProfile != null && AppSettings.getProfile(selectedProfile.getGuid()) != null) {
               // If selectedProfile is null, or getProfile no longer finds its guid, this step is
               // skipped and the selection stays as the import left it.
               AppSettings.setSelectedGuid(selectedProfile.getGuid());
            }
         }
      }

      return Unit.INSTANCE;
   }
}
