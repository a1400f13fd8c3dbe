/*
 * Coroutine body that displays a PresetInfoActivity's presetInfo, or leaves the screen when there
 * is none. With a preset, it binds it, shows the preset container and content group, hides the
 * action button when the intent marks the preset as local, and then hides progress. Without one,
 * it hides progress, passes a fixed id and 6 to Logger.show and finishes.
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

public final class PresetInfoShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PresetInfoActivity activity;

    public PresetInfoShowCoroutine(PresetInfoActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PresetInfoShowCoroutine create = (PresetInfoShowCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PresetInfoShowCoroutine(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // One read of the field serves both the null check and the bind.
        PresetItem presetInfo = activity.presetInfo;
        if (presetInfo != null) {
            PresetInfoActivity.bindPreset(activity, presetInfo);
            activity.getBinding().presetContainer.setVisibility(View.VISIBLE);
            activity.getBinding().contentGroup.setVisibility(View.VISIBLE);
            // getBooleanExtra falls back to false, so an intent without the preset_is_local extra
            // leaves the action button's visibility unchanged.
            if (activity.getIntent().getBooleanExtra("preset_is_local", false)) {
                activity.getBinding().actionButton.setVisibility(View.GONE);
            }
            activity.hideProgress();
        } else {
            activity.hideProgress();
            Logger.show(activity, 2131952162, 6);
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
