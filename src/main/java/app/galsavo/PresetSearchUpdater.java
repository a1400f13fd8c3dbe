/*
 * Applies one search result to a PresetSearchActivity's views inside a coroutine. The Pair holds a
 * List of results first and a CharSequence message second. An empty list shows the empty layout
 * with that message. A non-empty list is copied into the activity's results, and both
 * RecyclerViews are set up with the activity's adapters. Either way, the activity's refreshState
 * runs last.
 */
package app.galsavo;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrevan.android.ui.activity.PresetSearchActivity;

import java.util.Collection;
import java.util.List;

import androidx.recyclerview.widget.DividerItemDecoration;
import app.preset.PresetSearchAdapter;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PresetSearchUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   public final PresetSearchActivity activity;
   /**
    * Read as (List, CharSequence); elements of other types fail with ClassCastException in
    * invokeSuspend.
    */
   public final Pair resultState;

   public PresetSearchUpdater(Pair resultState, PresetSearchActivity activity, Continuation continuation) {
      super(2, continuation);
      this.resultState = resultState;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation continuation = (Continuation)completion;
      return ((PresetSearchUpdater)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new PresetSearchUpdater(this.resultState, this.activity, completion));
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      Pair state = this.resultState;
      // This branch leaves results as it was, so a previous search's list stays in the activity.
      if (((List)state.getFirst()).isEmpty()) {
         this.activity.getBinding().emptyLayout.setVisibility(View.VISIBLE);
         this.activity.getBinding().contentView.setVisibility(View.GONE);
         this.activity.getBinding().messageText.setText((CharSequence)state.getSecond());
      } else {
         PresetSearchActivity searchActivity = this.activity;
         // The new ArrayList copies the elements, so later changes to the list inside the Pair do
         // not reach the activity's results.
         searchActivity.results = new java.util.ArrayList((Collection)state.getFirst());
         searchActivity.getBinding().emptyLayout.setVisibility(View.GONE);
         searchActivity.getBinding().contentView.setVisibility(View.VISIBLE);
         // setHasFixedSize tells RecyclerView that changes to its items do not change the list
         // view's own size, so it can skip a full relayout when items change.
         searchActivity.getBinding().presetList.setHasFixedSize(true);
         searchActivity.getBinding().presetList.setLayoutManager(new LinearLayoutManager(searchActivity));
         searchActivity.getBinding().presetList.setAdapter((PresetSearchAdapter)searchActivity.presetAdapter.getValue());
         searchActivity.getBinding().presetList.addItemDecoration(new DividerItemDecoration(searchActivity, DividerItemDecoration.VERTICAL));
         searchActivity.getBinding().secondaryList.setHasFixedSize(true);
         searchActivity.getBinding().secondaryList.setLayoutManager(new LinearLayoutManager(searchActivity));
         searchActivity.getBinding().secondaryList.setAdapter((PresetSearchAdapter)searchActivity.secondaryAdapter.getValue());
         searchActivity.getBinding().secondaryList.addItemDecoration(new DividerItemDecoration(searchActivity, DividerItemDecoration.VERTICAL));
      }

      // Runs after either branch, so the refresh sees views that are already switched and, when
      // there were results, the new list.
      this.activity.refreshState();
      return Unit.INSTANCE;
   }
}
