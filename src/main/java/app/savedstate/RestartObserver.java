/*
 * Packs several lifecycle observers into one class: variant picks the body of l, and target holds
 * the object that body works on. Variants 0 and 3 require ON_CREATE as their event and call
 * source.e().f(this) before doing their work. Variant 0 reads the class names saved under the
 * androidx.savedstate.Restarter key, instantiates each one, and then passes every stored view
 * model to Y_2.a. Variant 4 fills the activity's S field only once, and the other variants react
 * to ON_STOP or to every event.
 */
package app.savedstate;

import B.t_2;

import H0.A_2;

import X0.c_2;
import X0.e_2;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Y_2;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

import d.g_2;

import i.i_2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import u.r_2;

public final class RestartObserver implements s_2 {
    // Selects which of the merged observers runs.
    public final int variant;

    public final Object target;

    /**
     * target is cast differently per case, so it must match variant: an e_2 for 0, an A_2 for 1,
     * an h_2 array for 2, a Z_2 for 3, an i_2 for 4 and a J3.e_2 otherwise.
     */
    public RestartObserver(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override // androidx.lifecycle.s_2
    public final void l(u_2 source, m_2 event) {
        // Both events are read once and compared by identity below.
        m_2 stopEvent = m_2.ON_STOP;
        m_2 createEvent = m_2.ON_CREATE;
        switch (this.variant) {
            case 0:
                e_2 owner = (e_2) this.target;
                if (event != createEvent) {
                    // Any event other than ON_CREATE fails with AssertionError.
                    throw new AssertionError("Next event must be ON_CREATE");
                }
                source.e().f(this);
                Bundle restored = owner.a().m("androidx.savedstate.Restarter");
                // With no bundle under that key, nothing is restored and the observer returns.
                if (restored != null) {
                    List<String> stringArrayList = restored.getStringArrayList("classes_to_restore");
                    if (stringArrayList == null) {
                        throw new IllegalStateException("SavedState with restored state for the component \"androidx.savedstate.Restarter\" must contain list of strings by the key \"classes_to_restore\"");
                    }
                    for (String className : stringArrayList) {
                        Class<? extends c_2> asSubclass;
                        try {
                            // Loads by name without initializing the class, using this class's
                            // loader; asSubclass throws ClassCastException when the class does not
                            // extend X0.c_2.
                            asSubclass = Class.forName(className, false, RestartObserver.class.getClassLoader()).asSubclass(c_2.class);
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException(t_2.k("Class ", className, " wasn't found"), e);
                        }
                        Constructor constructor;
                        try {
                            constructor = asSubclass.getDeclaredConstructor(null);
                        } catch (NoSuchMethodException e) {
                            throw new IllegalStateException("Class " + asSubclass.getSimpleName() + " must have default constructor in order to be automatically recreated", e);
                        }
                        // setAccessible lets a private no-argument constructor be used as well.
                        constructor.setAccessible(true);
                        try {
                            Object newInstance = constructor.newInstance(null);
                            c_2 recreated = (c_2) newInstance;
                        } catch (Exception e) {
                            throw new RuntimeException(r_2.d("Failed to instantiate ", className), e);
                        }
                        // This check sits inside the loop, so it runs only when at least one class
                        // name is listed.
                        if (!(owner instanceof j0_2)) {
                            throw new IllegalStateException(("Internal error: OnRecreation should be registered only on components that implement ViewModelStoreOwner. Received owner: " + owner).toString());
                        }
                        i0_2 store = ((j0_2) owner).d();
                        u1.e_2 registry = owner.a();
                        LinkedHashMap viewModels = store.a;
                        // Keys are copied into a HashSet first, so the loop stays valid even if
                        // the map changes while Y_2.a runs; null entries are skipped.
                        Iterator keys = new HashSet(viewModels.keySet()).iterator();
                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            e0_2 viewModel = (e0_2) viewModels.get(key);
                            if (viewModel != null) {
                                Y_2.a(viewModel, registry, owner.e());
                            }
                        }
                        // registry.N() is called only when the store holds a view model, and this
                        // whole pass repeats for each listed class, so two names run it twice.
                        if (!new HashSet(viewModels.keySet()).isEmpty()) {
                            registry.N();
                        }
                    }
                    return;
                }
                return;
            case 1:
                if (event != stopEvent) {
                    return;
                }
                View view = ((A_2) this.target).v0;
                if (view != null) {
                    // Acts only on ON_STOP and does nothing when the target's view v0 is null.
                    view.cancelPendingInputEvents();
                    return;
                }
                return;
            case 2:
                new HashMap();
                h_2[] adapters = (h_2[]) this.target;
                if (adapters.length > 0) {
                    h_2 adapter = adapters[0];
                    throw null;
                }
                if (adapters.length > 0) {
                    h_2 adapter = adapters[0];
                    throw null;
                }
                return;
            case 3:
                if (event != createEvent) {
                    // The message includes the wrong event, for example "it was ON_START".
                    throw new IllegalStateException(("Next event must be ON_CREATE, it was " + event).toString());
                }
                source.e().f(this);
                ((Z_2) this.target).b();
                return;
            case 4:
                i_2 activity = (i_2) this.target;
                // Runs on any event; S is set only while it is still null, first from the object
                // returned by getLastNonConfigurationInstance and otherwise to a new i0_2, so an
                // existing store is never replaced.
                if (activity.S == null) {
                    g_2 instance = (g_2) activity.getLastNonConfigurationInstance();
                    if (instance != null) {
                        activity.S = instance.a;
                    }
                    if (activity.S == null) {
                        activity.S = new i0_2();
                    }
                }
                // activity.O.f(this) runs even when S was already set.
                activity.O.f(this);
                return;
            // Every other variant calls c(false) on the target for each event, with no event
            // check.
            default:
                ((J3.e_2) this.target).c(false);
                return;
        }
    }
}
