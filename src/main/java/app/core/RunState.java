/*
 * Holds one process-wide atomic started flag, initially false.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RunState
{
    public static volatile AtomicBoolean started = new AtomicBoolean(false);
}
