/*
 * Keeps a ServiceProvider in a public static field that any code can read or reassign.
 */
package app.util;

import app.ui.ServiceProvider;

public abstract class AppGlobals 
{
    public static ServiceProvider sProvider;
}
