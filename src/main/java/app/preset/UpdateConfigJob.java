/*
 * Removes a profile's guid from AppSettings and then passes a DeleteConfigJob with the same
 * position, owner and guid to Y5.x_2.n, using the scope saved on this instance and d6.n_2.a. i
 * creates a fresh copy through n and runs q on it.
 */
package app.preset;

import app.settings.AppSettings;

public final class UpdateConfigJob extends y4.i_2 implements F4.c_2
{
    /**
     * Set only in n and never by the constructor, so q reads a usable scope only on an instance
     * that n created.
     */
    public Object scope;
    public final String guid;
    public final SubscriptionAdapter owner;
    public final int position;

    public UpdateConfigJob(int position, SubscriptionAdapter owner, String guid, w4.c_2 continuation)
    {
        super(2, continuation);

        this.guid = guid;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final Object i(Object obj, Object obj2)
    {
        return ( (UpdateConfigJob) n( (Y5.v_2) obj, (w4.c_2) obj2 ) ).q( s4.m_2.a );
    }

    @Override
    public final w4.c_2 n(Object obj, w4.c_2 continuation)
    {
        SubscriptionAdapter subscriptionAdapter = this.owner;
        UpdateConfigJob updateConfigJob = new UpdateConfigJob(this.position, subscriptionAdapter, this.guid, continuation );
        updateConfigJob.scope = obj;
        return updateConfigJob;
    }

    @Override
    public final Object q(Object obj)
    {
        Y5.v_2 coroutineScope = (Y5.v_2) this.scope;
        x4.a_2 coroutineSuspended = x4.a_2.COROUTINE_SUSPENDED;
        q2.w_2.b(obj);

        // The settings removal comes first, and the DeleteConfigJob that updates the view model
        // and the adapter is started after it.
        AppSettings.removeProfile(this.guid);

        f6.e_2 dispatchers = Y5.H_2.a;
        Z5.d_2 mainDispatcher = d6.n_2.a;

        Y5.x_2.n(coroutineScope, mainDispatcher, null, new DeleteConfigJob(this.position, this.owner, this.guid, null ), 2 );

        return s4.m_2.a;
    }
}
