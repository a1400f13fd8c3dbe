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

/**
 * Like PresetInfoLoadCoroutine, but also hides the action button for local presets.
 */
public final class PresetInfoShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PresetInfoActivity c;

    public PresetInfoShowCoroutine(PresetInfoActivity c, Continuation continuation) {
        super(2, continuation);
        this.c = c;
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
        return new PresetInfoShowCoroutine(c, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        PresetItem presetInfo = c.presetInfo;
        if (presetInfo != null) {
            PresetInfoActivity.bindPreset(c, presetInfo);
            c.getBinding().presetContainer.setVisibility(View.VISIBLE);
            c.getBinding().contentGroup.setVisibility(View.VISIBLE);
            // The extra defaults to false, so the button stays visible unless the caller marks the
            // preset as local.
            if (c.getIntent().getBooleanExtra("preset_is_local", false)) {
                // GONE also removes the button's space from the layout, not only its drawing.
                c.getBinding().actionButton.setVisibility(View.GONE);
            }
            c.hideProgress();
        } else {
            c.hideProgress();
            Logger.show(c, 2131952162, 6);
            c.finish();
        }
        return Unit.INSTANCE;
    }
}
