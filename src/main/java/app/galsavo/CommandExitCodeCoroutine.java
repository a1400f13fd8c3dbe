package app.galsavo;

import java.util.LinkedHashSet;

/**
 * Runs the arguments as one external process and returns its exit code. The set's insertion order
 * is the argument order, and duplicates are impossible.
 */
public final class CommandExitCodeCoroutine extends y4.i_2 implements F4.c_2 {

    public final LinkedHashSet commandArgs;

    public CommandExitCodeCoroutine(LinkedHashSet commandArgs, w4.c_2 continuation) {
        super(2, continuation);
        this.commandArgs = commandArgs;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        return ((CommandExitCodeCoroutine) n((Y5.v_2) obj, (w4.c_2) obj2))
                .q(s4.m_2.a);
    }

    @Override
    public final w4.c_2 n(Object obj, w4.c_2 continuation) {
        return new CommandExitCodeCoroutine(commandArgs, continuation);
    }

    @Override
    public final Object q(Object obj) {
        try {
            x4.a_2 coroutineSingletons = x4.a_2.COROUTINE_SUSPENDED;
            q2.w_2.b(obj);
            String[] strArr = new String[0];
            // waitFor blocks the running thread until the process ends. An empty set fails inside
            // exec.
            return new Integer(Runtime.getRuntime().exec((String[]) commandArgs.toArray(strArr)).waitFor());
        } catch (Throwable thrown) {
            // Checked exceptions from exec or waitFor leave undeclared, as the original throwable.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
