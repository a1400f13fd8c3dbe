/*
 * Same shape as the other finish step. n makes a fresh copy bound to the same PresetEditActivity
 * for a new continuation, i builds that copy and runs its q with the unit value, and q finishes
 * that activity.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.PresetEditActivity;

public final class SubEditFinishCoroutine extends y4.i_2 implements F4.c_2 {
    public final PresetEditActivity activity;

    public SubEditFinishCoroutine(PresetEditActivity activity, w4.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        SubEditFinishCoroutine coroutine = (SubEditFinishCoroutine) n((Y5.v_2) obj, (w4.c_2) obj2);
        s4.m_2 unit = s4.m_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final w4.c_2 n(Object obj, w4.c_2 continuation) {
        return new SubEditFinishCoroutine(activity, continuation);
    }

    @Override
    public final Object q(Object obj) {
        q2.w_2.b(obj);
        // Reached only if q2.w_2.b returns normally.
        this.activity.finish();
        return s4.m_2.a;
    }
}
