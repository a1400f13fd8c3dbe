/*
 * Returns one of three values from MainActivity on each call, chosen by type. Type 0 gives the
 * view model, type 1 the fragment factory and any other type the lifecycle owner.
 */
package app.galsavo;

import com.ixrevan.android.ui.activity.MainActivity;

import functions.DoneCallback;
import runtime.Lambda;

public final class MainViewModelProvider extends Lambda implements DoneCallback {
    public final int type;
    public final MainActivity this$0;

    public MainViewModelProvider(MainActivity mainActivity, int i) {
        super(0);
        this.type = i;
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The lazy creates the view model on first access and returns that same instance
                // afterwards.
                return (androidx.lifecycle.g0_2) this.this$0.viewModelLazy.getValue();
            case 1:
                return this.this$0.getFragmentFactory();
            default:
                return this.this$0.getLifecycleOwner();
        }
    }
}
