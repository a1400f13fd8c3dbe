/*
 * Coroutine body that completes loading a PresetInfoActivity from its presetInfo field. With a
 * preset present, it binds it, shows the content and action layouts and hides progress. With none,
 * it hides progress, passes a fixed id and 6 to Logger.show and finishes the activity. invoke runs
 * a fresh copy from create with Unit.
 */
package app.galsavo;

import android.view.View;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import com.ixrevan.android.ui.activity.PresetInfoActivity;

import app.subscription.PresetItem;
import app.util.Logger;

public final class PresetInfoLoadCoroutine extends SuspendLambda implements Function2 {
    public final PresetInfoActivity c;

    public PresetInfoLoadCoroutine(PresetInfoActivity c, Continuation continuation) {
        super(2, continuation);
        this.c = c;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PresetInfoLoadCoroutine create = (PresetInfoLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PresetInfoLoadCoroutine(c, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Read once into a local, so the null check and bindPreset use the same reference even if
        // the field changes in between.
        PresetItem presetInfo = c.presetInfo;
        if (presetInfo != null) {
            PresetInfoActivity.bindPreset(c, presetInfo);
            c.getBinding().contentLayout.setVisibility(View.VISIBLE);
            c.getBinding().actionLayout.setVisibility(View.VISIBLE);
            c.hideProgress();
        } else {
            // Progress is hidden in this branch too, before finish, so neither outcome leaves it
            // showing.
            c.hideProgress();
            Logger.show(c, 2131952162, 6);
            c.finish();
        }
        return Unit.INSTANCE;
    }
}
