/*
 * Runs a step that finishes the bound PresetEditActivity. n makes a fresh copy for a given
 * continuation, i builds that copy and runs its q with the unit value, and q closes the activity.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.PresetEditActivity;

public final class PresetEditFinishCoroutine extends y4.i_2 implements F4.c_2 {
    public final PresetEditActivity activity;

    public PresetEditFinishCoroutine(PresetEditActivity activity, w4.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        PresetEditFinishCoroutine coroutine = (PresetEditFinishCoroutine) n((Y5.v_2) obj, (w4.c_2) obj2);
        s4.m_2 unit = s4.m_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final w4.c_2 n(Object value, w4.c_2 continuation) {
        return new PresetEditFinishCoroutine(activity, continuation);
    }

    @Override
    public final Object q(Object result) {
        q2.w_2.b(result);
        // Reached only if q2.w_2.b returns normally, so finish runs after that call has taken the
        // incoming result.
        this.activity.finish();
        return s4.m_2.a;
    }
}
