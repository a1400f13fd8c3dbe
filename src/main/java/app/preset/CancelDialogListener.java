/*
 * Puts a profile back into its list when a dialog is cancelled. Mode 0 targets a ConfigController
 * and inserts into the activity view model's profileList; any other mode targets a
 * ProfileListAdapter and inserts into its items. In both cases the position is what A0_2.a returns
 * for the saved index and the current list size, and a.e is then called with that position and 1.
 */
package app.preset;

import android.content.DialogInterface;

import app.subscription.ProfileItem;
import app.util.A0_2;

public final class CancelDialogListener implements DialogInterface.OnCancelListener
{
    public final int mode;
    public final int index;
    /**
     * Cast to ConfigController or ProfileListAdapter according to mode, so the target and the mode
     * must match.
     */
    public final T0.O_2 target;
    public final ProfileItem item;

    public CancelDialogListener( int index, T0.O_2 target, ProfileItem profileItem, int mode )
    {
        this.mode = mode;
        this.index = index;
        this.target = target;
        this.item = profileItem;
    }

    public final void onCancel( DialogInterface dialogInterface )
    {
        switch ( mode )
        {
            case 0:
            {
                ConfigController this_ = (ConfigController) this.target;
                int size = this_.activity.getViewModel().profileList.size();
                int a2 = A0_2.a( this.index, size );

                this_.activity.getViewModel().profileList.add(a2, this.item);
                this_.a.e( a2, 1 );

                break;
            }
            default:
            {
                ProfileListAdapter this_ = (ProfileListAdapter) this.target;
                int size = this_.items.size();
                int a2 = A0_2.a( this.index, size );
                this_.items.add(a2, this.item);
                this_.a.e( a2, 1 );

                break;
            }
        }
    }
}
