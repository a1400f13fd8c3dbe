/*
 * When built with mode 0, fetches the snackbar held weakly in SnackbarManager.currentSnackbar and
 * calls a(3) on it if it is still referenced. Any other mode does nothing.
 */
package app.subscription2;

/** Dismisses the snackbar that is currently shown. */
public final class DismissRunnable implements Runnable {

    public final int mode;

    public DismissRunnable(final int mode) {
        this.mode = mode;
    }

    private final void noOp() {}

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final X2.h_2 snackbar = (X2.j) SnackbarManager.currentSnackbar.get();
                if (snackbar != null) {
                    snackbar.a(3);
                }
                return;
            }
            default:
                return;
        }
    }
}
