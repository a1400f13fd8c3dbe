/*
 * Completes a CompletionSource from a Status, with either the result or a status exception.
 */
package app.util;

import com.google.android.gms.common.api.Status;

import errors.ResolvableStatusException;
import errors.StatusException;
import tasks.CompletionSource;

public abstract class TaskUtils 
{
    public static void setResultOrApiException(Status status, Object result, CompletionSource completionSource) {
        // O at or below zero sets the result; a positive O fails the source, with
        // ResolvableStatusException when Q is non-null and StatusException otherwise.
        if (status.O <= 0) {
            completionSource.task.setResult(result);
        } else {
            completionSource.setException(status.Q != null ? new ResolvableStatusException(status) : new StatusException(status));
        }
    }
}
