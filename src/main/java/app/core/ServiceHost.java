/*
 * Lets shared code reach the running Service, shut it down, and call protect with an int.
 */
package app.core;

import android.app.Service;

public interface ServiceHost
{
    Service getService();

    void shutdown();

    boolean protect(int i);
}
