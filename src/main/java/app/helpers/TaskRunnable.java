/*
 * Runs one deferred action, chosen by the type code: settling a bottom-sheet view, recording one
 * input future's result into an aggregate future, setting a text view's typeface, or handing an
 * intent to a handler. For an aggregate, each input future gets its own runnable carrying its
 * index in value. Each runnable decrements the shared remaining counter, and the one that reaches
 * zero completes the aggregate with a copy of the collected list.
 */
package app.helpers;

import app.concurrent.AggregateFuture;
import app.concurrent.FutureUtils;
import app.future.PendingFuture;
import app.intents.IntentHandler;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.Checks;

public final class TaskRunnable implements Runnable {
    // Selects which action run() performs.
    public final int type;
    public final Object target;
    public final Object other;
    public final int value;

    /**
     * Stores obj as other and obj2 as target, which is the order run() casts them in for type 2
     * and higher.
     */
    public TaskRunnable(int i, int i2, Object obj, Object obj2) {
        this.type = i2;
        this.other = obj;
        this.target = obj2;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.type;
        if (i == 0) {
            ((BottomSheetBehavior) this.target).F((View) this.other, this.value, false);
        } else if (i != 1) {
            // Any type other than 0, 1 or 2 treats other as an IntentHandler and target as an
            // Intent.
            if (i != 2) {
                ((IntentHandler) this.other).handle((Intent) this.target, this.value);
                return;
            }
            ((TextView) this.other).setTypeface((Typeface) this.target, this.value);
        } else {
            AggregateFuture aggregateFuture = (AggregateFuture) this.target;
            int i2 = this.value;
            Future future = (PendingFuture) this.other;
            boolean z = aggregateFuture.allMustSucceed;
            AtomicInteger atomicInteger = aggregateFuture.remaining;
            ArrayList arrayList = aggregateFuture.values;
            // If the aggregate has already finished or its list is gone, the result is dropped.
            // The else branch asserts this can only happen when allMustSucceed lets a single
            // failure end the aggregate early.
            if (!aggregateFuture.isDone() && arrayList != null) {
                try {
                    try {
                        // value is the slot index, so each result lands at its input's position
                        // whatever the order of completion.
                        Checks.checkState("Tried to set value from future which is not done", future.isDone());
                        arrayList.set(i2, FutureUtils.getDone(future));
                    } catch (CancellationException ignored) {
                        if (z) {
                            aggregateFuture.cancel(false);
                        }
                    } catch (ExecutionException e) {
                        if (z) {
                            aggregateFuture.completer.setException(e.getCause());
                        }
                    } catch (RuntimeException e2) {
                        if (z) {
                            aggregateFuture.completer.setException(e2);
                        }
                    } catch (Error e3) {
                        aggregateFuture.completer.setException(e3);
                    }
                } catch (Throwable th) {
                    // Repeats the countdown so that a throw from the checks or from set() still
                    // counts this input before it is rethrown.
                    int decrementAndGet6 = atomicInteger.decrementAndGet();
                    Checks.checkState("Less than 0 remaining futures", decrementAndGet6 >= 0);
                    if (decrementAndGet6 == 0) {
                        ArrayList arrayList7 = aggregateFuture.values;
                        if (arrayList7 != null) {
                            aggregateFuture.completer.set(new ArrayList(arrayList7));
                        } else {
                            Checks.checkState(null, aggregateFuture.isDone());
                        }
                    }
                    throw th;
                }
                // With 3 inputs, remaining goes 3, 2, 1, 0, and only the runnable that reaches 0
                // sets the result to a new copy of the list.
                int decrementAndGet = atomicInteger.decrementAndGet();
                Checks.checkState("Less than 0 remaining futures", decrementAndGet >= 0);
                if (decrementAndGet == 0) {
                    ArrayList arrayList2 = aggregateFuture.values;
                    if (arrayList2 != null) {
                        aggregateFuture.completer.set(new ArrayList(arrayList2));
                        return;
                    }
                    // A missing list at zero is only allowed if the aggregate has already
                    // completed, and this check asserts that.
                    Checks.checkState(null, aggregateFuture.isDone());
                }
            } else {
                Checks.checkState("Future was done before all dependencies completed", z);
            }
        }
    }

    /**
     * Builds the type 1 runnable for the input future at index i of the aggregate.
     */
    public TaskRunnable(AggregateFuture aggregateFuture, int i, PendingFuture pendingFuture) {
        this.type = 1;
        this.target = aggregateFuture;
        this.value = i;
        this.other = pendingFuture;
    }

    /**
     * Builds the type 0 runnable, which passes the view and value to the behavior's F.
     */
    public TaskRunnable(BottomSheetBehavior bottomSheetBehavior, View view, int i) {
        this.type = 0;
        this.target = bottomSheetBehavior;
        this.other = view;
        this.value = i;
    }
}
