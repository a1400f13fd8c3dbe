/*
 * Button handler whose action depends on mode and on how target and data are cast. Mode 0 deletes
 * the ProfileItem's guid through a ConfigController's view model, and the default mode removes it
 * through a ProfileListAdapter's view model. Both then reload the owning ProfilesFragment with 3.
 * Mode 1 treats data as a message String and passes a new PresetSaveCoroutine built from it to
 * Y5.x_2.n, with a scope taken from the ReportErrorTask's activity.
 */
package app.preset;

import android.content.DialogInterface;

import app.subscription.ProfileItem;
import app.ui.main.ProfilesFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final T0.O_2 target;
    /**
     * Holds a ProfileItem in mode 0 and the default mode and a String in mode 1; a mismatch with
     * mode fails the cast in onClick.
     */
    public final Object data;

    public DialogClickListener(T0.O_2 target, Object data, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch ( mode )
        {
            case 0:
            {
                ConfigController this_ = (ConfigController) this.target;
                ProfileItem profileItem = (ProfileItem) this.data;

                G4.k.e( "<unused var>", dialogInterface );

                // This branch calls deleteProfile, while the default branch calls removeProfile, a
                // different view model method.
                this_.activity.getViewModel().deleteProfile( profileItem.getGuid() );

                {
                    app.ui.main.ProfilesFragment.reload( this_.fragment, 3 );
                }

                break;
            }
            case 1:
            {
                final ReportErrorTask this_ = (ReportErrorTask) this.target;
                String reportMessage = (String) this.data;

                androidx.lifecycle.p_2 lifecycleScope = androidx.lifecycle.Y_2.e( this_.activity );
                f6.e_2 dispatchers = Y5.H_2.a;
                Y5.x_2.n(
                        lifecycleScope,
                        f6.d_2.Q,
                        null,
                        new PresetSaveCoroutine( reportMessage, this_, null ),
                        2
                );

                break;
            }
            default:
            {
                final ProfileListAdapter this_ = (ProfileListAdapter) this.target;
                ProfileItem item = (ProfileItem) this.data;

                G4.k.e( "<unused var>", dialogInterface );

                this_.activity.getViewModel().removeProfile( item.getGuid() );

                ProfilesFragment.reload( this_.fragment, 3 );

                break;
            }
        }
    }
}
