package app.galsavo;

import java.util.LinkedHashSet;

/**
 * Runs the arguments as one external process and returns its exit code. The set's insertion order
 * is the argument order, and duplicates are impossible.
 */
public final class CommandExitCodeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final LinkedHashSet commandArgs;

    public CommandExitCodeCoroutine(LinkedHashSet commandArgs, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.commandArgs = commandArgs;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CommandExitCodeCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2))
                .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new CommandExitCodeCoroutine(commandArgs, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            String[] strArr = new String[0];
            // waitFor blocks the running thread until the process ends. An empty set fails when
            // the process is started.
            return new Integer(waitDrained(new ProcessBuilder((String[]) commandArgs.toArray(strArr)).redirectErrorStream(true).start()));
        } catch (Throwable thrown) {
            // Checked exceptions from start, read or waitFor leave undeclared, as the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    // Reads the merged output to its end, waits for the exit code and closes the process streams.
    private static int waitDrained(Process process) throws java.io.IOException, InterruptedException {
        try {
            process.getOutputStream().close();
            java.io.InputStream in = process.getInputStream();
            byte[] buf = new byte[8192];
            while (in.read(buf) != -1) {
            }
            return process.waitFor();
        } finally {
            process.getInputStream().close();
            process.getErrorStream().close();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
