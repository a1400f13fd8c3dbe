/*
 * Button handler for confirmation dialogs, with the action chosen by mode. Mode 0 re-inserts a
 * ProfileItem into a ConfigController's profileList, and mode 1 into a ProfileListAdapter's items.
 * Both use the position that A0_2.a gives for the saved index and the list size, then call a.e
 * with that position and 1. Mode 2 comes from the second constructor. It treats item as a guid and
 * passes an UpdateConfigJob for it to Y5.x_2.n, with a scope taken from the SubscriptionAdapter's
 * activity.
 */
package app.preset;

import android.content.DialogInterface;

import app.subscription.ProfileItem;
import app.util.A0_2;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final int index;
    public final T0.O_2 target;
    /**
     * Holds a ProfileItem in modes 0 and 1 and a guid String in mode 2.
     */
    public final Object item;

    public ConfirmDialogListener(int index, T0.O_2 target, ProfileItem item, int mode)
    {
        this.mode = mode;
        this.index = index;
        this.target = target;
        this.item = item;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (mode)
        {
            case 0:
            {
                final ConfigController this_ = (ConfigController) this.target;
                ProfileItem item = (ProfileItem) this.item;

                G4.k.e( "<unused var>", dialogInterface );

                int a2 = A0_2.a( this.index, this_.activity.getViewModel().profileList.size() );

                this_.activity.getViewModel().profileList.add( a2, item );

                this_.a.e( a2, 1 );

                break;
            }
            case 1:
            {
                final ProfileListAdapter this_ = (ProfileListAdapter) this.target;
                ProfileItem item = (ProfileItem) this.item;

                G4.k.e( "<unused var>", dialogInterface );

                int a3 = A0_2.a( this.index, this_.items.size() );

                this_.items.add( a3, item );

                this_.a.e( a3, 1 );

                break;
            }
            default:
            {
                SubscriptionAdapter this_ = (SubscriptionAdapter) this.target;
                String str = (String) this.item;

                androidx.lifecycle.p_2 coroutineScope = androidx.lifecycle.Y_2.e( this_.activity );
                f6.e_2 dispatchers = Y5.H_2.a;

                Y5.x_2.n(
                        coroutineScope,
                        f6.d_2.Q,
                        null,
                        new UpdateConfigJob(this.index, this_, str, null ),
                        2
                );
            } break;
        }
    }

    /**
     * Accepts the guid as a String, which the first constructor's ProfileItem parameter cannot
     * carry, and sets mode to 2.
     */
    public ConfirmDialogListener(SubscriptionAdapter subscriptionAdapter, String str, int index)
    {
        mode = 2;
        this.target = subscriptionAdapter;
        item = str;
        this.index = index;
    }
}
