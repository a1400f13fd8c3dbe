/*
 * Runs a set of command-line arguments as a new process from inside a coroutine and returns the
 * resulting Process. The set's iteration order becomes the argument array, with the first element
 * as the program. Any Throwable from exec is rethrown unchanged through sneakyThrow, so an
 * IOException leaves invokeSuspend without being declared.
 */
package app.galsavo;

import java.util.LinkedHashSet;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ExecCommandTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * A LinkedHashSet keeps insertion order, but a repeated argument is kept only once.
     */
    public final LinkedHashSet commands;

    public ExecCommandTask(LinkedHashSet linkedHashSet, Continuation continuation) {
        super(2, continuation);
        this.commands = linkedHashSet;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failure passed in as the resume value is rethrown before anything runs.
            ResultKt.throwOnFailure(obj);
            Runtime runtime = Runtime.getRuntime();
            return runtime.exec((String[]) commands.toArray(new String[0]));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExecCommandTask(commands, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh task that shares the same command set and runs it at once with Unit as
        // the resume value.
        ExecCommandTask task = (ExecCommandTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return task.invokeSuspend(unit);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
