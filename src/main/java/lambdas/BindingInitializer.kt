package lambdas

import binding.SessionBinding
import com.ixrevan.android.ui.activity.SessionActivity

/** Builds a screen's binding on first use; kind 6 is the session screen's, the one the app builds here. */
class BindingInitializer(private val activity: SessionActivity, private val kind: Int) : () -> SessionBinding {
    override fun invoke(): SessionBinding = SessionBinding.inflate(activity.layoutInflater)
}
