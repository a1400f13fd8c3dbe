/*
 * Completes deleting a profile for a SubscriptionAdapter. q removes the guid through the
 * activity's view model, calls i on the adapter with the saved position, and then reloads the
 * adapter's ProfilesFragment with 3. i builds a fresh copy through n and runs q on it.
 * UpdateConfigJob creates this step after it removes the guid from AppSettings.
 */
package app.preset;

import app.ui.main.ProfilesFragment;

public final class DeleteConfigJob extends y4.i_2 implements F4.c_2
{
    public final SubscriptionAdapter owner;
    public final String guid;
    public final int position;

    public DeleteConfigJob(int position, SubscriptionAdapter owner, String guid, w4.c_2 continuation)
    {
        super(2, continuation);
        this.owner = owner;
        this.guid = guid;
        this.position = position;
    }

    @Override
    public final Object i(Object obj, Object obj2)
    {
        return ( (DeleteConfigJob) n( (Y5.v_2) obj, (w4.c_2) obj2 ) ).q( s4.m_2.a );
    }

    @Override
    public final w4.c_2 n(Object obj, w4.c_2 continuation)
    {
        return new DeleteConfigJob( this.position, this.owner, this.guid, continuation );
    }

    @Override
    public final Object q(Object obj)
    {
        x4.a_2 coroutineSuspended = x4.a_2.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);
        SubscriptionAdapter this_ = this.owner;
        this_.activity.getViewModel().removeProfile( this.guid);
        this_.i(this.position);
        ProfilesFragment.reload(this_.fragment, 3);
        return s4.m_2.a;
    }
}
