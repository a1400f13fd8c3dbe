/*
 * Click handler for one profile row, with two behaviours chosen by mode. Mode 0 opens an editor
 * for the profile and passes the guid, the view model's running state and the config type's value
 * as intent extras. It picks CustomConfigEditActivity for CUSTOM and JSON types and
 * ConfigEditActivity for every other type. Any other mode asks the host's ProfilesFragment to
 * select this profile, but only when G4.k.a(guid, selectedGuid) is false.
 */
package app.preset;

import android.content.Intent;
import android.view.View;

import com.ixrevan.android.model.ProfileConfig;
import com.ixrevan.android.ui.activity.ConfigEditActivity;
import com.ixrevan.android.ui.activity.CustomConfigEditActivity;
import com.ixrevan.android.ui.activity.MainActivity;

import com.ixrevan.android.model.EConfigType;
import java.io.Serializable;

public final class ConfigItemClickListener2 implements View.OnClickListener
{
    public final int mode;
    public final String guid;
    public final ConfigController host;
    public final ProfileConfig profile;

    public ConfigItemClickListener2(String guid, ConfigController host, ProfileConfig profile, int mode)
    {
        this.mode = mode;
        this.guid = guid;
        this.host = host;
        this.profile = profile;
    }

    public final void onClick(View view)
    {
        switch ( mode )
        {
            case 0:
            {
                Intent intent = new Intent().putExtra( "guid", this.guid );
                MainActivity activity = this.host.activity;
                // The running flag is cast to Serializable, so putExtra stores it as a
                // Serializable extra.
                Intent withRunning = intent.putExtra( "isRunning", (Serializable) activity.getViewModel().getIsRunning().d() );
                ProfileConfig profile = this.profile;
                Intent withType = withRunning.putExtra( "configType", profile.getConfigType().getValue() );
                G4.k.d( "putExtra(...)", withType );

                // Example: a JSON profile fails the second test and goes to the custom editor,
                // while a HYSTERIA2 profile passes both tests and goes to the standard editor.
                if ( profile.getConfigType() != EConfigType.CUSTOM && profile.getConfigType() != EConfigType.JSON )
                {
                    activity.startActivity( withType.setClass( activity, ConfigEditActivity.class ) );
                }
                else
                {
                    activity.startActivity( withType.setClass( activity, CustomConfigEditActivity.class ) );
                }

                return;
            }
            default:
            {
                String findGuid = this.guid;
                ConfigController host = this.host;
                String selectedGuid = host.selectedGuid;

                // selectedGuid is read from the host at click time, not when the listener was
                // created.
                if ( !G4.k.a( findGuid, selectedGuid ) )
                {
                    final ConfigController this_ = this.host;
                    app.ui.main.ProfilesFragment fragment = this_.fragment;
                    fragment.selectProfile(this.guid, this.profile );
                }

                return;
            }
        }
    }
}
