package app.quanerio;

import com.ixrevan.android.model.ProfileConfig;

/** A profile format's writers: its config text and its share link. */
public abstract class ConfigCodec {
    public abstract String toConfigText(ProfileConfig profile);

    public abstract String toUri(ProfileConfig profile);
}
