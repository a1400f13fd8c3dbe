/*
 * Packs many unrelated roles into one object: an integer kind, fixed by the constructor, selects
 * the role, and the two untyped slots primary and secondary hold that role's state. Each method
 * casts the slots to the types its role expects, so a method works only on an instance built by
 * the matching constructor; on any other kind the casts fail with ClassCastException. The roles
 * cover fragment lifecycle dispatch up a chain of parent managers, child-view searches against
 * bound flags, method descriptor registration, camera use-case bookkeeping and failure callbacks,
 * work-spec queries, type-parameter bound erasure, annotation loading from protobuf extensions,
 * constraint-set XML parsing, span collection and event loading from SQLite. The interface
 * callbacks G and d switch on kind to choose their behaviour.
 */
package app.ui;

import B.t0_2;

import C0.D_2;

import D.G0_2;
import D.I0_2;
import D.M_2;
import D.N_2;
import D.y0_2;

import H0.A_2;
import H0.I_2;
import H0.W_2;

import L5.E_2;
import L5.Q_2;
import L5.T_2;
import L5.Y_2;
import L5.Z_2;
import L5.z;

import M4.C_2;

import T0.A0_2;
import T0.z0_2;

import V4.U_2;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.F_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.android.material.appbar.AppBarLayout;

import h6.B_2;
import h6.y_2;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParserException;

import app.util.F6;
import app.util.R4_2;
import app.util.k0_2;
import app.util.q5_2;
import app.util.x0_2;

import p5.G_2;

import q2.P4_2;
import q2.x_2;

import u.L_2;

import app.ui.b_2;
import app.ui.e_2;
import app.ui.j;
import app.ui.k;
import app.ui.w_2;

public final class TaggedHolder implements G.c_2, C0.t_2, H5.b_2, H5.d_2, O1.b_2, Q0.n_2, S1.f_2 {

    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * First state slot, whose type depends on kind: for example the fragment manager for kind 4,
     * the camera id string for kind 3, the annotation protocol for kind 5 and the m1.k table for
     * kind 22.
     */
    public Object primary;
    /**
     * Second state slot, often mutated in place: the listener list for kind 4, the name-to-state
     * LinkedHashMap for kind 3, the lock object for kind 22 and the reusable z0_2 flags for kind
     * 12.
     */
    public Object secondary;

    /**
     * Leaves both slots null. Any method that casts and dereferences them fails until a caller
     * assigns the public fields.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Stores both slots exactly as given. The caller must pick a kind whose methods expect these
     * slot types.
     */
    public TaggedHolder(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Inflates the layout detached from any parent and requires one ImageView child, found by id
     * through F6.a. On success it returns a kind-14 holder of the root, cast to LinearLayout, and
     * the image view. If the child is absent it throws NullPointerException whose message carries
     * the child's resource name, so a broken layout fails at inflation and not at first use.
     */
    public static TaggedHolder inflate(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(2131558487, null, false);
        // The id is kept in a local so the failure path can turn it into a resource name for the
        // message.
        int i1 = 2131362211;
        ImageView imageView = (ImageView) F6.a(view, 2131362211);
        if (imageView != null) {
            return new TaggedHolder(
                    14,
                    (LinearLayout) view,
                    imageView
            );
        }
        String resourceName = view.getResources().getResourceName(i1);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Same required-child check as inflate, but for a view that already exists: it needs a Toolbar
     * child and casts the root to AppBarLayout, which throws ClassCastException for any other root
     * type. On success it returns a kind-15 holder.
     */
    public static TaggedHolder bind(View view) {
        int i1 = 2131362639;
        Toolbar toolbar = (Toolbar) F6.a(view, 2131362639);
        if (toolbar != null) {
            return new TaggedHolder(
                    15,
                    (AppBarLayout) view,
                    toolbar
            );
        }
        String resourceName = view.getResources().getResourceName(i1);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Lifecycle dispatch for kind 4. The event is first forwarded to the dispatcher of the parent
     * fragment's manager with onlyRecursive set to true. That dispatcher forwards in turn, so the
     * event climbs every ancestor manager until one has no parent. Example: a fragment nested two
     * levels deep reaches the middle manager's dispatcher and then the outer one.
     */
    public final void dispatchOnFragmentPreAttached(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        // y is the manager's parent fragment. When it is null this manager sits at the top of the
        // chain and nothing is forwarded.
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentPreAttached(fragment, true);
        }

        // Iterating a CopyOnWriteArrayList walks a snapshot taken when the loop starts, so
        // registrations removed during dispatch, as dispatchOnFragmentViewCreated does, do not
        // disturb the pass in progress.
        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            // A recursive call coming from a child manager skips each local listener, so a
            // listener sees only events for its own manager's fragments.
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentAttached(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentAttached(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    /**
     * Besides forwarding up the parent chain, it finds each registered kind-21 callback whose
     * stored fragment is the same object as the created fragment. It removes that registration
     * from the manager's list and hands the new view and the callback's FrameLayout to j1.a_2.s.
     * Because of the removal, a callback fires at most once.
     */
    public final void dispatchOnFragmentViewCreated(A_2 fragment, View view, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        G4.k.e("v", view);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentViewCreated(fragment, view, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
            W_2 fragmentManager = (W_2) this.primary;
            // Identity comparison: a matching but distinct fragment instance does not trigger the
            // callback.
            if (fragment == ((A_2) callback.primary)) {
                // o is the dispatcher owned by the manager in primary. The registration is removed
                // from that dispatcher's list.
                TaggedHolder dispatcher = fragmentManager.o;
                dispatcher.getClass();
                // The index scan and the removal run under the list's monitor, so other code that
                // locks the same list cannot shift the indexes in between. Only the first entry
                // whose callback matches is removed.
                synchronized ((CopyOnWriteArrayList) dispatcher.secondary) {
                    int size = ((CopyOnWriteArrayList) dispatcher.secondary).size();
                    for (int index = 0; index < size; index++) {
                        if (((I_2) ((CopyOnWriteArrayList) dispatcher.secondary).get(index)).a == callback) {
                            ((CopyOnWriteArrayList) dispatcher.secondary).remove(index);
                            break;
                        }
                    }
                }
                // This runs after the registration is gone, so a view-created event raised again
                // from inside this call will not match the same callback.
                j1.a_2.s(view, (FrameLayout) callback.secondary);
            }
        }
    }

    public final void dispatchOnFragmentCreated(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentCreated(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    /**
     * Walks children from fromIndex toward toIndex, with toIndex excluded, in whichever direction
     * separates them. It returns the first child that satisfies preferredFlags. Otherwise it
     * returns the last child seen that satisfies acceptableFlags, or null. Example: from 0 to 3,
     * with child 1 acceptable and child 2 preferred, it returns child 2; if none is preferred it
     * returns child 1. Equal indexes return null without testing anything, and a zero flag mask
     * disables its own test.
     */
    public final View findViewInRange(int fromIndex, int toIndex, int preferredFlags, int acceptableFlags) {
        boolean matches;
        int savedParentStart;
        z0_2 boundFlags = (z0_2) this.secondary;
        A0_2 callback = (A0_2) this.primary;
        int parentStart = callback.i0();
        int parentEnd = callback.w();
        // Example: fromIndex 5 and toIndex 1 give step -1, so children 5, 4, 3 and 2 are tested.
        int step = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;
        while (fromIndex != toIndex) {
            View child = callback.f0(fromIndex);
            int childStart = callback.C(child);
            int childEnd = callback.l0(child);
            // The four bounds are written into the shared z0_2 before each test, so its state
            // always describes the current child against the parent's range.
            boundFlags.b = parentStart;
            boundFlags.c = parentEnd;
            boundFlags.d = childStart;
            boundFlags.e = childEnd;
            if (preferredFlags != 0) {
                boundFlags.a = preferredFlags;
                matches = boundFlags.a();
                savedParentStart = parentStart;
            } else {
                savedParentStart = parentStart;
                matches = false;
            }
            if (!matches) {
                // A later acceptable child overwrites an earlier one, so the fallback is the
                // acceptable child nearest to toIndex.
                if (acceptableFlags != 0) {
                    boundFlags.a = acceptableFlags;
                    if (boundFlags.a()) {
                        acceptableMatch = child;
                    }
                }
                fromIndex += step;
                parentStart = savedParentStart;
            } else {
                return child;
            }
        }
        return acceptableMatch;
    }

    /**
     * Kind 23: runs block against a fresh m5.o_2 builder bound to this holder, name and desc, then
     * reads back the argument and return entries the block recorded. It builds a key from the
     * class internal name in primary and a JVM-style descriptor, and stores the return type, the
     * argument types and the builder's a in the map held by the m1.k in secondary. A second
     * registration with the same key replaces the first.
     */
    public final void putMethodDescriptor(String name, String desc, F4.b_2 block) {
        Map absoluteMethodDescriptor = ((m1.k) this.secondary).a;
        m5.o_2 mvBuilder = new m5.o_2(this, name, desc);
        block.k(mvBuilder);
        // primary is the internal class name passed to the kind-23 constructor and forms the key's
        // prefix.
        String internalName = (String) this.primary;
        ArrayList arguments = mvBuilder.b;
        List descArguments = new ArrayList(t4.m_2.l(arguments));
        Iterator argumentIterator = arguments.iterator();
        while (argumentIterator.hasNext()) {
            descArguments.add((String) ((s4.g_2) argumentIterator.next()).O);
        }
        String returnDesc = (String) mvBuilder.c.O;
        G4.k.e("ret", returnDesc);
        // Argument descriptors are joined with no separator through t4.k.F. A return descriptor of
        // one character stays as it is, while a longer one is wrapped, so "V" stays "V" and
        // "java/lang/Object" becomes "Ljava/lang/Object;".
        String jvmDescriptor = name + '(' + t4.k.F(descArguments, "", null, null, n5.q_2.O, 30) + ')' + (returnDesc.length() > 1 ? "L" + returnDesc + ';' : returnDesc);
        G4.k.e("internalName", internalName);
        G4.k.e("jvmDescriptor", jvmDescriptor);
        // Example: primary "java/lang/String", name "length", no arguments and return "I" give the
        // key "java/lang/String.length()I".
        String key = internalName + "." + jvmDescriptor;
        m5.q_2 returnType = (m5.q_2) mvBuilder.c.P;
        // Argument types come from the P side of each recorded pair, in the same order as the
        // descriptor strings from the O side, so both lists line up by index.
        List argumentTypes = new ArrayList(t4.m_2.l(arguments));
        Iterator typeIterator = arguments.iterator();
        while (typeIterator.hasNext()) {
            argumentTypes.add((m5.q_2) ((s4.g_2) typeIterator.next()).P);
        }
        absoluteMethodDescriptor.put(key, new m5.m_2(returnType, argumentTypes, mvBuilder.a));
    }

    @Override
    public final void G(Throwable th) {

        switch (this.kind) {
            case 1:
                // A t0_2 failure cancels the Z.l_2 in secondary with false. Any other failure
                // completes the Z.i_2 in primary through b(null). Both results go to x_2.f.
                if (th instanceof t0_2) {
                    x_2.f(null, ((Z.l_2) this.secondary).cancel(false));
                    return;
                } else {
                    x_2.f(null, ((Z.i_2) this.primary).b(null));
                    return;
                }
            case 6:
                // f is the target code from the L.l_2 node. Target 2 with a cancellation is logged
                // at debug level; everything else is logged as an error together with the
                // throwable and the target's text from x0_2.a.
                int target = ((L.l_2) this.primary).f;
                if (target == 2 && (th instanceof CancellationException)) {
                    C_2.d("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    return;
                } else {
                    C_2.l("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + x0_2.a(target), th);
                    return;
                }
            default: {
                D.z0_2 sessionConfig = null;
                // M_2 carries the surface that failed. The camera's active session configs are
                // searched in order and the first whose surfaces include it is chosen. When none
                // matches, or the chosen one has no error listener, the failure is dropped without
                // logging.
                if (th instanceof M_2) {
                    u.u_2 camera = (u.u_2) this.secondary;
                    N_2 surface = ((M_2) th).O;
                    Iterator it = camera.O.getActiveUseCases().iterator();
                    while (it.hasNext()) {
                        D.z0_2 candidate = (D.z0_2) it.next();
                        if (candidate.b().contains(surface)) {
                            sessionConfig = candidate;
                            break;
                        }
                    }
                    if (sessionConfig != null) {
                        u.u_2 owner = (u.u_2) this.secondary;
                        F.e_2 executor = k0_2.d();
                        D.x0_2 errorListener = sessionConfig.f;
                        if (errorListener != null) {
                            // A fresh Throwable captures the current stack, and the owner's t
                            // receives it with the message to record where the post came from.
                            Throwable trace = new Throwable();
                            owner.t("Posting surface closed", trace);
                            // The listener runs later on the executor from k0_2.d(), not on the
                            // caller's thread.
                            executor.execute(new u.n_2(1, errorListener, sessionConfig));
                            return;
                        }
                        return;
                    }
                    return;
                } else if (th instanceof CancellationException) {
                    ((u.u_2) this.secondary).t("Unable to configure camera cancelled", null);
                    return;
                } else {
                    // Only in state 9 does the camera move through F with a B.h_2 error wrapping
                    // the throwable. The error log below runs whatever the state.
                    if (((u.u_2) this.secondary).v0 == 9) {
                        ((u.u_2) this.secondary).F(9, new B.h_2(4, th), true);
                    }
                    C_2.f("Camera2CameraImpl", "Unable to configure camera " + ((u.u_2) this.secondary), th);
                    u.u_2 owner = (u.u_2) this.secondary;
                    // D() runs only when the failed configuration is still the owner's current
                    // one. A stale attempt, whose L_2 the owner has already replaced, is only
                    // logged.
                    if (owner.Z == (L_2) this.primary) {
                        owner.D();
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Kind 3: walks the use-case map in insertion order and adds each active entry's a to a new
     * y0_2 builder, collecting the names for a debug log tagged with the camera id. Example:
     * entries A (active), B (inactive) and C (active) add A's value, then C's, and log [A, C].
     */
    public final y0_2 getAllActiveUseCases() {
        y0_2 builder = new y0_2();
        ArrayList arrayList = new ArrayList();
        Iterator it = ((LinkedHashMap) this.secondary).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            G0_2 info = (G0_2) entry.getValue();
            if (info.e) {
                builder.a(info.a);
                arrayList.add((String) entry.getKey());
            }
        }
        C_2.d("UseCaseAttachState", "All use case: " + arrayList + " for camera: " + ((String) this.primary));
        return builder;
    }

    /**
     * Same active filter as getAllActiveUseCases, but returns each entry's a value. The result
     * wraps a freshly built list, so later changes to the map do not show through, and callers
     * cannot modify it.
     */
    public final Collection getActiveUseCases() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((LinkedHashMap) this.secondary).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((G0_2) entry.getValue()).e) {
                arrayList.add(((G0_2) entry.getValue()).a);
            }
        }
        return Collections.unmodifiableCollection(arrayList);
    }

    /**
     * Same filter and snapshot rule as getActiveUseCases, returning each active entry's b value
     * instead of a.
     */
    public final Collection getActiveUseCaseStates() {
        ArrayList arrayList = new ArrayList();
        Iterator it = ((LinkedHashMap) this.secondary).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((G0_2) entry.getValue()).e) {
                arrayList.add(((G0_2) entry.getValue()).b);
            }
        }
        return Collections.unmodifiableCollection(arrayList);
    }

    /**
     * Kind 7: when the attributes carry an upper bound f and R4_2.k yields a replacement for it,
     * that replacement wins. Otherwise the result is the value held by the s4.j built in the
     * constructor around E5.g_2.
     */
    public final Y_2 getFallbackSupertype(j5.a_2 typeAttr) {
        z erasedUpperBound = typeAttr.f;
        if (erasedUpperBound != null) {
            Y_2 replacement = R4_2.k(erasedUpperBound);
            if (replacement != null) {
                return replacement;
            }
        }
        return (N5.i_2) ((s4.j) this.primary).getValue();
    }

    /**
     * Kind 0: returns the ids of work specs whose dependency rows name the given id as
     * prerequisite, that is, the specs waiting on it. An unknown id gives an empty list. The query
     * has no ORDER BY, so the order is whatever SQLite returns.
     */
    public final ArrayList getPrerequisiteWorkSpecIds(String id) {
        // The statement is created with one bind slot; k(1, id) fills it, and SQLite numbers bind
        // positions from 1.
        U0.u_2 query = U0.u_2.a(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        query.k(1, id);
        WorkDatabase database = (WorkDatabase_Impl) this.primary;
        database.b();
        Cursor cursor = q5_2.a(database, query, false);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.d();
        }
    }

    /**
     * Kind 7: looks up the result in the function that the constructor built from storage.b over
     * H5.a_2, keyed by the pair of type parameter and attributes. Equal pairs reach the same
     * lookup key.
     */
    public final L5.v_2 getTypeForParameter(U_2 typeParameter, j5.a_2 typeAttr) {
        G4.k.e("typeParameter", typeParameter);
        G4.k.e("typeAttr", typeAttr);
        K5.e_2 computedTypeParameterValue = (K5.e_2) this.secondary;
        return (L5.v_2) computedTypeParameterValue.k(new L5.M_2(typeParameter, typeAttr));
    }

    /**
     * Kind 3: a name never registered counts as inactive and never throws. A known name returns
     * its entry's e flag.
     */
    public final boolean isUseCaseActive(String name) {
        LinkedHashMap map = (LinkedHashMap) this.secondary;
        if (!map.containsKey(name)) {
            return false;
        }
        return ((G0_2) map.get(name)).e;
    }

    /**
     * Kind 12: tests one view with the fixed mask 24579, loading the same four bounds into the
     * shared z0_2 as findViewInRange. Because the flags object is shared, calling this during
     * another search overwrites that search's state.
     */
    public final boolean checkViewFits(View view) {
        z0_2 boundFlags = (z0_2) this.secondary;
        A0_2 callback = (A0_2) this.primary;
        int i0 = callback.i0();
        int w = callback.w();
        int i1 = callback.C(view);
        int i2 = callback.l0(view);
        boundFlags.b = i0;
        boundFlags.c = w;
        boundFlags.d = i1;
        boundFlags.e = i2;
        boundFlags.a = 24579;
        return boundFlags.a();
    }

    /**
     * Kind 5: every annotation-loading method funnels each proto annotation through here. The e_2
     * built in the constructor from the module and lookup performs the conversion, using
     * nameResolver for the names.
     */
    public final W4.c_2 deserializeAnnotation(p5.g_2 proto, r5.e_2 nameResolver) {
        G4.k.e("proto", proto);
        G4.k.e("nameResolver", nameResolver);
        return ((e_2) this.secondary).o(proto, nameResolver);
    }

    /**
     * WebSocket open handshake. The response is first checked through r6.d_2's a. A
     * ProtocolException is reported through c and the response is closed through i6.c_2.c, so
     * nothing else runs. On success it takes the exchange from the call, builds a stream pair over
     * the connection, names the socket after the request URL, hands both to d and then calls e.
     * Any exception after the handshake is reported through c and not thrown.
     */
    public final void onWebSocketOpen(y_2 call, B_2 response) {
        try {
            ((r6.d_2) this.secondary).a(response);
        } catch (ProtocolException e) {
            ((r6.d_2) this.secondary).c(e);
            i6.c_2.c(response);
            return;
        }
        h6.b_2.e.getClass();
        // The exchange must exist at this point. The call's P.c is read directly without a null
        // check.
        k6.g_2 exchange = call.P.c;
        exchange.e();
        k6.c_2 connection = exchange.a();
        // The stream pair wraps the connection's i and j together with the exchange that owns
        // them.
        k6.b_2 streams = new k6.b_2(connection.i, connection.j, exchange);
        try {
            ((r6.d_2) this.secondary).b.getClass();
            Log.d("BririRoManager", "WebSocket Connected.");
            String str = "OkHttp WebSocket " + ((h6.z) this.primary).a.l();
            ((r6.d_2) this.secondary).d(str, streams);
            // Per java.net.Socket, a timeout of zero lets reads block with no limit, so a quiet
            // socket is not closed for idleness.
            exchange.a().e.setSoTimeout(0);
            ((r6.d_2) this.secondary).e();
        } catch (Exception e2) {
            ((r6.d_2) this.secondary).c(e2);
        }
    }

    /**
     * Parses one constraint set for the SparseArray held in secondary. It looks for an "id"
     * attribute; the first one found fixes the key, parses every element up to the end of the set
     * or of the document, stores the result under that key and returns. When no attribute is named
     * "id", nothing is stored. A second set with the same id replaces the first in the
     * SparseArray.
     */
    public final void loadConstraintSetFromXml(Context context, XmlResourceParser xmlResourceParser) {
        f0.i_2 currentConstraint = null;
        f0.n_2 constraintSet = new f0.n_2();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int index = 0; index < attributeCount; index++) {
            String attributeName = xmlResourceParser.getAttributeName(index);
            String attr = xmlResourceParser.getAttributeValue(index);
            if (attributeName != null && attr != null) {
                if ("id".equals(attributeName)) {
                    int id = -1;
                    // A value with a slash is resolved by its part after the slash: for
                    // "@+id/header" the name "header" is looked up through getIdentifier.
                    // Android's getIdentifier returns 0, not -1, for an unknown name, so the
                    // numeric fallback below is skipped for such values.
                    if (attr.contains("/")) {
                        int slash = attr.indexOf(47);
                        String idName = attr.substring(slash + 1);
                        id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                    }
                    // A value with no slash drops its first character and parses the rest as a
                    // number, so "@7" gives 7. A rest that is not a number throws
                    // NumberFormatException out of this method. A one-character value only logs,
                    // and the set is stored under -1.
                    if (id == -1) {
                        if (attr.length() > 1) {
                            id = Integer.parseInt(attr.substring(1));
                        } else {
                            Log.e("ConstraintLayoutStates", "error in parsing id");
                        }
                    }
                    try {
                        int eventType = xmlResourceParser.getEventType();
                        // Event codes are XmlPullParser's: 0 START_DOCUMENT, 1 END_DOCUMENT, 2
                        // START_TAG, 3 END_TAG. Parsing continues from the parser's current
                        // position until END_DOCUMENT.
                        while (eventType != 1) {
                            if (eventType != 0) {
                                // tagType starts at 3 so that a Barrier start tag, whose case does
                                // not assign it, is handled like the barrier branch below.
                                int tagType = 3;
                                if (eventType != 2) {
                                    if (eventType == 3) {
                                        // End tags are matched in lower case, whereas start tags
                                        // below are matched with exact case.
                                        String lowerCase = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                                        int endType;
                                        switch (lowerCase) {
                                            case "guideline":
                                                endType = 3;
                                                break;
                                            case "constraint":
                                                endType = 1;
                                                break;
                                            case "constraintoverride":
                                                endType = 2;
                                                break;
                                            case "constraintset":
                                                endType = 0;
                                                break;
                                            default:
                                                endType = -1;
                                                break;
                                        }
                                        // The end of the constraint set stops parsing.
                                        if (endType == 0) {
                                            break;
                                        }
                                        // Closing a constraint, override or guideline element
                                        // commits the open constraint under its own a id and
                                        // clears it. Here a start tag must have opened one, or
                                        // currentConstraint is null and dereferencing it throws.
                                        if (endType == 1 || endType == 2 || endType == 3) {
                                            constraintSet.c.put(Integer.valueOf(currentConstraint.a), currentConstraint);
                                            currentConstraint = null;
                                        }
                                    }
                                } else {
                                    String tagName = xmlResourceParser.getName();
                                    switch (tagName) {
                                        case "Layout":
                                            tagType = 6;
                                            break;
                                        case "Motion":
                                            tagType = 7;
                                            break;
                                        case "ConstraintOverride":
                                            tagType = 1;
                                            break;
                                        case "PropertySet":
                                            tagType = 4;
                                            break;
                                        case "Transform":
                                            tagType = 5;
                                            break;
                                        case "Guideline":
                                            tagType = 2;
                                            break;
                                        case "CustomMethod":
                                            tagType = 9;
                                            break;
                                        case "Barrier":
                                            break;
                                        case "CustomAttribute":
                                            tagType = 8;
                                            break;
                                        case "Constraint":
                                            tagType = 0;
                                            break;
                                        default:
                                            tagType = -1;
                                            break;
                                    }
                                    switch (tagType) {
                                        case 0:
                                            // Each start tag of this group opens a new constraint
                                            // built from the tag's attributes. The boolean marks
                                            // an override, and Guideline and Barrier then set one
                                            // field on the layout part d.
                                            currentConstraint = f0.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                            break;
                                        case 1:
                                            currentConstraint = f0.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), true);
                                            break;
                                        case 2:
                                            currentConstraint = f0.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                            currentConstraint.d.a = true;
                                            break;
                                        case 3:
                                            currentConstraint = f0.n_2.d(context, Xml.asAttributeSet(xmlResourceParser), false);
                                            currentConstraint.d.h0 = 1;
                                            break;
                                        // Child sections such as property sets, transforms, layout
                                        // and motion fill one part of the open constraint. Outside
                                        // an open constraint they throw RuntimeException with the
                                        // parser's line number.
                                        case 4:
                                            if (currentConstraint != null) {
                                                currentConstraint.b.a(context, Xml.asAttributeSet(xmlResourceParser));
                                                break;
                                            } else {
                                                throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                            }
                                        case 5:
                                            if (currentConstraint != null) {
                                                currentConstraint.e.a(context, Xml.asAttributeSet(xmlResourceParser));
                                                break;
                                            } else {
                                                throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                            }
                                        case 6:
                                            if (currentConstraint != null) {
                                                currentConstraint.d.a(context, Xml.asAttributeSet(xmlResourceParser));
                                                break;
                                            } else {
                                                throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                            }
                                        case 7:
                                            if (currentConstraint != null) {
                                                currentConstraint.c.a(context, Xml.asAttributeSet(xmlResourceParser));
                                                break;
                                            } else {
                                                throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                            }
                                        case 8:
                                        // Custom attributes and custom methods both go through
                                        // f0.b_2.a into the open constraint's f.
                                        case 9:
                                            if (currentConstraint != null) {
                                                f0.b_2.a(context, xmlResourceParser, currentConstraint.f);
                                                break;
                                            } else {
                                                throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                            }
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                xmlResourceParser.getName();
                            }
                            eventType = xmlResourceParser.next();
                        }
                    } catch (XmlPullParserException e) {
                        // A parse or read error is logged and not rethrown. The set is still
                        // stored with whatever constraints were committed before the error.
                        Log.e("ConstraintSet", "Error parsing XML resource", e);
                    } catch (IOException e2) {
                        Log.e("ConstraintSet", "Error parsing XML resource", e2);
                    }
                    ((SparseArray) this.secondary).put(id, constraintSet);
                    return;
                }
            }
        }
    }

    /**
     * Kind 22: every work-spec lookup on this holder synchronizes on the lock object created in
     * the constructor, so concurrent lookups against the shared m1.k run one at a time.
     */
    public final List getWorkSpecsById(String workSpecId) {
        G4.k.e("workSpecId", workSpecId);
        synchronized (this.secondary) {
            List listA;
            listA = ((m1.k) this.primary).a(workSpecId);
            return listA;
        }
    }

    @Override
    public final boolean U(CharSequence charSequence, int start, int end, C0.A_2 metadata) {
        if ((metadata.c & 4) > 0) {
            return true;
        }
        if (((D_2) this.primary) == null) {
            this.primary = new D_2(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((o2.u_2) this.secondary).getClass();
        C0.B_2 span = new C0.B_2(metadata);

        ((D_2) this.primary).setSpan(span, start, end, 33);
        return true;
    }

    /**
     * Looks up by id through the m1.k's b under the shared lock, the same lock used by
     * getWorkSpecsById and hasWorkSpecInfo.
     */
    public final m1.j getWorkSpecInfoById(k id) {
        G4.k.e("id", id);
        Object lock = this.secondary;
        synchronized (lock) {
            m1.j token = ((m1.k) this.primary).b(id);
            return token;
        }
    }

    /**
     * Kind 13: records the requested padding in the card's R rectangle, then applies it with the
     * card's Q insets added on each side. Example: left 8 with Q.left 4 applies 12 on the left.
     */
    public final void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.secondary;
        cardView.R.set(left, top, right, bottom);
        Rect rect = cardView.Q;
        CardView.a(cardView, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom);
    }

    /**
     * Erases upper bounds for kind 7. A class bound has each type argument rebuilt. An argument is
     * kept only if it exists at the parameter's index, its parameter is not in the attribute's
     * visited set, and the substitutor's substitution accepts its type; otherwise it becomes an
     * E_2 star projection of that parameter. A type-parameter bound either falls back to
     * getFallbackSupertype when already visited or recurses into that parameter's own upper
     * bounds.
     */
    public final u4.i_2 collectUpperBounds(T_2 substitutor, List list, j5.a_2 typeAttr) {
        u4.i_2 erasedBounds = new u4.i_2();
        Iterator it = list.iterator();
        // Only the first upper bound is examined.
        if (it.hasNext()) {
            L5.v_2 upperBound = (L5.v_2) it.next();
            V4.h_2 declaration = upperBound.F0().p();
            if (declaration instanceof V4.e_2) {
                Set visitedTypeParameters = typeAttr.e;
                Y_2 unwrapped = upperBound.I0();
                Y_2 erased;
                // A flexible type has its lower and upper bounds rebuilt separately by the same
                // argument rule and recombined with L5.c_2.e. A simple type is rebuilt directly,
                // or kept unchanged when its constructor has no parameters or no declaration. Any
                // other unwrapped form throws H0.x_2.
                if (unwrapped instanceof L5.p_2) {
                    L5.p_2 flexible = (L5.p_2) unwrapped;
                    z lower = flexible.P;
                    if (!lower.F0().r().isEmpty() && lower.F0().p() != null) {
                        Iterable parameters = lower.F0().r();
                        G4.k.d("getParameters(...)", parameters);
                        ArrayList arguments = new ArrayList(t4.m_2.l(parameters));
                        for (U_2 parameter : (Iterable<U_2>) parameters) {
                            List upperBoundArguments = upperBound.B0();
                            // t4.k.C fetches the argument at the parameter's index; a null result
                            // counts as a missing argument and leads to a star projection.
                            L5.N_2 argument = (L5.N_2) t4.k.C(parameter.getIndex(), upperBoundArguments);
                            boolean visited = visitedTypeParameters != null && visitedTypeParameters.contains(parameter);
                            boolean keepArgument = false;
                            if (argument != null && !visited) {
                                Q_2 substitution = substitutor.f();
                                L5.v_2 argumentType = argument.b();
                                G4.k.d("getType(...)", argumentType);
                                keepArgument = substitution.d(argumentType) != null;
                            }
                            if (!keepArgument) {
                                argument = new E_2(parameter);
                            }
                            arguments.add(argument);
                        }
                        lower = L5.c_2.q(lower, arguments, null, 2);
                    }
                    z upper = flexible.Q;
                    if (!upper.F0().r().isEmpty() && upper.F0().p() != null) {
                        Iterable parameters = upper.F0().r();
                        G4.k.d("getParameters(...)", parameters);
                        ArrayList arguments = new ArrayList(t4.m_2.l(parameters));
                        for (U_2 parameter : (Iterable<U_2>) parameters) {
                            List upperBoundArguments = upperBound.B0();
                            L5.N_2 argument = (L5.N_2) t4.k.C(parameter.getIndex(), upperBoundArguments);
                            boolean visited = visitedTypeParameters != null && visitedTypeParameters.contains(parameter);
                            boolean keepArgument = false;
                            if (argument != null && !visited) {
                                Q_2 substitution = substitutor.f();
                                L5.v_2 argumentType = argument.b();
                                G4.k.d("getType(...)", argumentType);
                                keepArgument = substitution.d(argumentType) != null;
                            }
                            if (!keepArgument) {
                                argument = new E_2(parameter);
                            }
                            arguments.add(argument);
                        }
                        upper = L5.c_2.q(upper, arguments, null, 2);
                    }
                    erased = L5.c_2.e(lower, upper);
                } else {
                    if (!(unwrapped instanceof z)) {
                        throw new H0.x_2(0);
                    }
                    z simple = (z) unwrapped;
                    if (!simple.F0().r().isEmpty() && simple.F0().p() != null) {
                        Iterable parameters = simple.F0().r();
                        G4.k.d("getParameters(...)", parameters);
                        ArrayList arguments = new ArrayList(t4.m_2.l(parameters));
                        for (U_2 parameter : (Iterable<U_2>) parameters) {
                            List upperBoundArguments = upperBound.B0();
                            L5.N_2 argument = (L5.N_2) t4.k.C(parameter.getIndex(), upperBoundArguments);
                            boolean visited = visitedTypeParameters != null && visitedTypeParameters.contains(parameter);
                            boolean keepArgument = false;
                            if (argument != null && !visited) {
                                Q_2 substitution = substitutor.f();
                                L5.v_2 argumentType = argument.b();
                                G4.k.d("getType(...)", argumentType);
                                keepArgument = substitution.d(argumentType) != null;
                            }
                            if (!keepArgument) {
                                argument = new E_2(parameter);
                            }
                            arguments.add(argument);
                        }
                        erased = L5.c_2.q(simple, arguments, null, 2);
                    } else {
                        erased = simple;
                    }
                }
                // The erased type is combined with the original through L5.c_2.h and substituted
                // in OUT variance before being collected.
                erasedBounds.add(substitutor.g(L5.c_2.h(erased, unwrapped), Z_2.OUT_VARIANCE));
            } else if (declaration instanceof U_2) {
                Set visitedTypeParameters = typeAttr.e;
                // The visited set guards against a parameter whose bounds lead back to itself: a
                // repeat yields the fallback supertype instead of recursing again.
                if (visitedTypeParameters != null && visitedTypeParameters.contains(declaration)) {
                    erasedBounds.add(getFallbackSupertype(typeAttr));
                } else {
                    List upperBounds = ((U_2) declaration).getUpperBounds();
                    G4.k.d("getUpperBounds(...)", upperBounds);
                    erasedBounds.addAll(collectUpperBounds(substitutor, upperBounds, typeAttr));
                }
            }
        }
        return t4.z.a(erasedBounds);
    }

    /**
     * Looks up through the m1.k's c under the same lock as the other work-spec lookups.
     */
    public final m1.j getWorkSpecInfoForTag(k id) {
        Object lock = this.secondary;
        synchronized (lock) {
            m1.j token = ((m1.k) this.primary).c(id);
            return token;
        }
    }

    /**
     * Kind 3: unknown names are ignored, so this updates but never registers. The new state takes
     * over the old entry's e and f flags, so activation survives a config change. Replacing an
     * existing key in a LinkedHashMap keeps its insertion position, so iteration order stays as
     * registered.
     */
    public final void updateUseCaseState(String name, D.z0_2 sessionConfig, I0_2 config, D.h_2 spec, List list) {
        LinkedHashMap map = (LinkedHashMap) this.secondary;
        if (!map.containsKey(name)) {
            return;
        }
        G0_2 updated = new G0_2(sessionConfig, config, spec, list);
        G0_2 previous = (G0_2) map.get(name);
        updated.e = previous.e;
        updated.f = previous.f;
        map.put(name, updated);
    }

    @Override
    public final Object a(H5.x_2 container, G_2 proto, L5.v_2 expectedType) {
        G4.k.e("proto", proto);
        return null;
    }

    @Override
    public final Object apply_2(Object obj) {


        S1.h_2 store = (S1.h_2) this.primary;
        M1.b_2 transportContext = (M1.b_2) this.secondary;

        SQLiteDatabase db = (SQLiteDatabase) obj;
        J1.b_2 defaultEncoding = S1.h_2.S;
        store.getClass();
        ArrayList events = new ArrayList();
        Long contextId = S1.h_2.d(db, transportContext);
        if (contextId != null) {
            S1.h_2.u(db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.R.b)), new w_2(store, events, transportContext, 15));
        }

        HashMap metadata = new HashMap();
        // Builds the IN clause from the loaded ids: ids 4 and 9 give "event_id IN (4,9)". With no
        // events the string is "event_id IN ()" and the query still runs.
        StringBuilder sb2 = new StringBuilder("event_id IN (");
        for (int index = 0; index < events.size(); index++) {
            sb2.append(((S1.b_2) events.get(index)).a);
            if (index < events.size() - 1) {
                sb2.append(',');
            }
        }
        sb2.append(')');

        S1.h_2.u(db.query("event_metadata", new String[]{"event_id", "name", "value"}, sb2.toString(), null, null, null, null), new B.a_2(metadata, 19));

        // A ListIterator lets each event be replaced in place, so the list keeps the order the
        // first query produced.
        ListIterator it = events.listIterator();
        while (it.hasNext()) {
            S1.b_2 event = (S1.b_2) it.next();
            long eventId = event.a;
            // Metadata is keyed by boxed Long, and the long id is boxed the same way for the
            // lookup, so matching works by value.
            if (metadata.containsKey(eventId)) {
                u.Q_2 eventBuilder = event.c.c();
                for (S1.g_2 entry : (Set<S1.g_2>) metadata.get(eventId)) {
                    eventBuilder.e(entry.a, entry.b);
                }

                M1.b_2 eventContext = event.b;
                M1.a_2 rebuilt = eventBuilder.o();
                it.set(new S1.b_2(eventId, eventContext, rebuilt));
            }
        }
        return events;
    }

    @Override
    public final List b(H5.x_2 container, G_2 proto) {
        G4.k.e("proto", proto);
        ((G5.a_2) this.primary).getClass();
        Iterable iterable = t4.s_2.O;
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final List c(H5.x_2 container, v5.b_2 callableProto, int callableKind) {
        G5.a_2 protocol = (G5.a_2) this.primary;
        G4.k.e("proto", callableProto);
        B.u_2.p(callableKind, "kind");
        if (callableProto instanceof p5.y_2) {
            protocol.getClass();
        } else {
            if (!(callableProto instanceof G_2)) {
                throw new IllegalStateException(("Unknown message: " + callableProto).toString());
            }
            int ordinal = u.r_2.h(callableKind);
            if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                throw new IllegalStateException("Unsupported callable kind with property proto for receiver annotations: "
                        .concat(callableKind != 1
                        ? callableKind != 2 ? callableKind != 3 ? callableKind != 4 ? "null" : "PROPERTY_SETTER" : "PROPERTY_GETTER" : "PROPERTY"
                        : "FUNCTION").toString());
            }
            protocol.getClass();
        }
        Iterable iterable = t4.s_2.O;
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final void d(Object obj) {
        switch (this.kind) {
            case 1:
                x_2.f(null, ((Z.i_2) this.primary).b(null));
                break;
            case 6:
                L.m_2 newRequest = (L.m_2) obj;
                newRequest.getClass();
                L.c_2 node = (L.c_2) ((w_2) this.secondary).P;
                // When the node's e flag is already set, the request is closed at once. Otherwise
                // it is handed to the node's b together with a close task and an A.b_2 built from
                // the request.
                if (node.e.get()) {
                    newRequest.close();
                } else {
                    B.d_2 closeTask = new B.d_2(8, node, newRequest);
                    Objects.requireNonNull(newRequest);
                    node.b(closeTask, new A.b_2(newRequest, 15));
                }
                break;
            default:
                u.u_2 camera = (u.u_2) this.secondary;
                // Only when d0.P is 2 and the camera is in state 9 does it move to state 10. Any
                // other combination leaves it unchanged.
                if (camera.d0.P == 2 && camera.v0 == 9) {
                    ((u.u_2) this.secondary).E(10);
                }
                break;
        }
    }

    @Override
    public final boolean e(Preference preference) {
        ((PreferenceGroup) this.primary).G0 = Integer.MAX_VALUE;
        Q0.x_2 groupAdapter = (Q0.x_2) this.secondary;
        Handler handler = groupAdapter.h;
        A0.e_2 syncRunnable = groupAdapter.i;
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    @Override
    public final ArrayList f(H5.v_2 container) {
        G4.k.e("container", container);
        Iterable iterable = (List) container.e.k(((G5.a_2) this.primary).c);
        if (iterable == null) {
            iterable = t4.s_2.O;
        }
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final ArrayList g(p5.W_2 proto, r5.e_2 nameResolver) {
        G4.k.e("proto", proto);
        G4.k.e("nameResolver", nameResolver);
        Iterable iterable = (List) proto.k(((G5.a_2) this.primary).l);
        if (iterable == null) {
            iterable = t4.s_2.O;
        }
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, nameResolver));
        }
        return arrayList;
    }

    @Override
    public final Object get() {
        Context context = (Context) ((O1.c_2) this.primary).O;
        Object obj = ((B.a_2) this.secondary).get();
        return new N1.e_2(context, (N1.d_2) obj);
    }

    @Override
    public final List h(H5.x_2 container, v5.b_2 callableProto, int callableKind, int parameterIndex, p5.Z_2 proto) {
        G4.k.e("callableProto", callableProto);
        B.u_2.p(callableKind, "kind");
        Iterable iterable = (List) proto.k(((G5.a_2) this.primary).j);
        if (iterable == null) {
            iterable = t4.s_2.O;
        }
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final Object i(H5.x_2 container, G_2 proto, L5.v_2 expectedType) {
        G4.k.e("proto", proto);
        p5.d_2 value = (p5.d_2) q2.r_2.a(proto, ((G5.a_2) this.primary).i);
        if (value == null) {
            return null;
        }
        return ((e_2) this.secondary).M(expectedType, value, (r5.e_2) container.b);
    }

    @Override
    public final ArrayList j(p5.Q_2 proto, r5.e_2 nameResolver) {
        G4.k.e("proto", proto);
        G4.k.e("nameResolver", nameResolver);
        Iterable iterable = (List) proto.k(((G5.a_2) this.primary).k_2);
        if (iterable == null) {
            iterable = t4.s_2.O;
        }
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, nameResolver));
        }
        return arrayList;
    }

    @Override
    public final List k(H5.x_2 container, G_2 proto) {
        G4.k.e("proto", proto);
        ((G5.a_2) this.primary).getClass();
        Iterable iterable = t4.s_2.O;
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final List l(H5.x_2 container, p5.t_2 proto) {
        G4.k.e("container", container);
        Iterable iterable = (List) proto.k(((G5.a_2) this.primary).h);
        if (iterable == null) {
            iterable = t4.s_2.O;
        }
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final List m(H5.x_2 container, v5.b_2 callableProto, int callableKind) {
        G5.a_2 protocol = (G5.a_2) this.primary;
        G4.k.e("proto", callableProto);
        B.u_2.p(callableKind, "kind");
        Iterable iterable;
        if (callableProto instanceof p5.l_2) {
            iterable = (List) ((p5.l_2) callableProto).k(protocol.b);
        } else if (callableProto instanceof p5.y_2) {
            iterable = (List) ((p5.y_2) callableProto).k(protocol.d);
        } else {
            if (!(callableProto instanceof G_2)) {
                throw new IllegalStateException(("Unknown message: " + callableProto).toString());
            }
            int ordinal = u.r_2.h(callableKind);
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new IllegalStateException("Unsupported callable kind with property proto");
                    }
                    iterable = (List) ((G_2) callableProto).k(protocol.g);
                } else {
                    iterable = (List) ((G_2) callableProto).k(protocol.f);
                }
            } else {
                iterable = (List) ((G_2) callableProto).k(protocol.e);
            }
        }
        if (iterable == null) {
            iterable = t4.s_2.O;
        }
        ArrayList arrayList = new ArrayList(t4.m_2.l(iterable));
        for (p5.g_2 annotation : (Iterable<p5.g_2>) iterable) {
            arrayList.add(deserializeAnnotation(annotation, (r5.e_2) container.b));
        }
        return arrayList;
    }

    @Override
    public final Object n() {
        return (D_2) this.primary;
    }

    /**
     * Checks membership in the m1.k's a map under the shared lock, so it never overlaps a lookup
     * running on another thread.
     */
    public final boolean hasWorkSpecInfo(k id) {
        Object lock = this.secondary;
        synchronized (lock) {
            boolean containsKey = ((m1.k) this.primary).a.containsKey(id);
            return containsKey;
        }
    }

    public final void dispatchOnFragmentPaused(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentPaused(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    /**
     * Same forwarding and listener guard as the other dispatch methods. The host read from the
     * manager's w does not affect the dispatch.
     */
    public final void dispatchOnFragmentResumed(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        W_2 fragmentManager = (W_2) this.primary;
        i.i_2 host = fragmentManager.w.P;
        A_2 parent = fragmentManager.y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentResumed(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentStarted(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentStarted(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentStopped(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentStopped(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentSaveInstanceState(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentSaveInstanceState(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentViewDestroyed(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentViewDestroyed(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    /**
     * Same dispatch pattern as dispatchOnFragmentResumed, including the read of the manager's
     * host.
     */
    public final void dispatchOnFragmentDestroyed(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        W_2 fragmentManager = (W_2) this.primary;
        i.i_2 host = fragmentManager.w.P;
        A_2 parent = fragmentManager.y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentDestroyed(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentDetached(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentDetached(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    public final void dispatchOnFragmentActivityCreated(A_2 fragment, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentActivityCreated(fragment, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    /**
     * Same pattern as the other dispatch methods, passing the bundle unchanged up the parent
     * chain.
     */
    public final void dispatchOnFragmentSaveState(A_2 fragment, Bundle bundle, boolean onlyRecursive) {
        G4.k.e("f", fragment);
        A_2 parent = ((W_2) this.primary).y;
        if (parent != null) {
            parent.k().o.dispatchOnFragmentSaveState(fragment, bundle, true);
        }

        for (I_2 holder : (CopyOnWriteArrayList<I_2>) this.secondary) {
            if (onlyRecursive) {
                holder.getClass();
                continue;
            }
            TaggedHolder callback = holder.a;
        }
    }

    // Same as the three-argument constructor, but with the two values given in the opposite order.
    public TaggedHolder(Object secondary, Object primary, int kind, boolean secondaryFirst) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 16: stores name in secondary and source in primary.
     */
    public TaggedHolder(String name, e2.b_2 source, I5.d_2 extra) {
        this.kind = 16;
        this.secondary = name;
        this.primary = source;
    }

    /**
     * Kind 25: sets up a fresh X3.s_2 in secondary and the owner in primary, and calls P4_2.b()
     * only after both slots are set.
     */
    public TaggedHolder(l1.L_2 owner) {
        this.kind = 25;
        this.secondary = new X3.s_2();
        this.primary = owner;
        P4_2.b();
    }

    /**
     * Kind 19: starts with an empty SparseIntArray in primary and Z1.d_2.d_4 in secondary.
     */
    public TaggedHolder() {
        this.kind = 19;
        Z1.d_2 defaultValue = Z1.d_2.d_4;
        this.primary = new SparseIntArray();
        this.secondary = defaultValue;
    }

    /**
     * Kind 5: every annotation method reads extensions from the protocol in primary and converts
     * through the e_2 deserializer in secondary.
     */
    public TaggedHolder(V4.B_2 module, j lookup, G5.a_2 protocol) {
        this.kind = 5;
        G4.k.e("module", module);
        G4.k.e("protocol", protocol);
        this.primary = protocol;
        this.secondary = new e_2(module, lookup);
    }

    /**
     * Kind 7: this is handed to E5.g_2 and H5.a_2 before the constructor returns. primary becomes
     * the s4.j that getFallbackSupertype reads, and secondary becomes the function built by
     * storage.b that getTypeForParameter calls.
     */
    public TaggedHolder(j5.e_2 settings) {
        this.kind = 7;
        K5.l_2 storage = new K5.l_2("Type parameter upper bound erasure results");
        E5.g_2 fallback = new E5.g_2(this, 8);
        this.primary = new s4.j(fallback);
        this.secondary = storage.b(new H5.a_2(this, 5));
    }

    /**
     * Kind 9: holds the factory in primary and starts secondary as an empty ConcurrentHashMap.
     */
    public TaggedHolder(F4.b_2 factory) {
        this.kind = 9;
        this.primary = factory;
        this.secondary = new ConcurrentHashMap<>();
    }

    /**
     * Kind 4: starts an empty listener list that the dispatch methods walk and
     * dispatchOnFragmentViewCreated prunes.
     */
    public TaggedHolder(W_2 fragmentManager) {
        this.kind = 4;
        this.primary = fragmentManager;
        this.secondary = new CopyOnWriteArrayList<>();
    }

    /**
     * Kind 0: primary is the database that getPrerequisiteWorkSpecIds queries; secondary is a b_2
     * built on the same database.
     */
    public TaggedHolder(WorkDatabase_Impl database) {
        this.kind = 0;
        this.primary = database;
        this.secondary = new b_2(database, 0);
    }

    /**
     * Kind 28: secondary is a new F_2 on which i is then called with a B.g_2(5, null).
     */
    public TaggedHolder(D.E_2 source) {
        this.kind = 28;
        this.primary = source;
        androidx.lifecycle.C_2 liveData = new F_2();
        this.secondary = liveData;
        liveData.i(new B.g_2(5, null));
    }

    /**
     * Kind 3: an insertion-ordered map, so the use-case getters report entries in registration
     * order.
     */
    public TaggedHolder(String cameraId) {
        this.kind = 3;
        this.secondary = new LinkedHashMap<>();
        this.primary = cameraId;
    }

    /**
     * Kind 22: the new Object is the private lock that all work-spec lookups on this holder
     * synchronize on.
     */
    public TaggedHolder(m1.k tokens) {
        this.kind = 22;
        this.primary = tokens;
        this.secondary = new Object();
    }

    /**
     * Kind 12: the flags object starts with mask 0 and is reused and overwritten by every search
     * and fit test.
     */
    public TaggedHolder(A0_2 callback) {
        this.kind = 12;
        this.primary = callback;
        z0_2 boundFlags = new z0_2();
        boundFlags.a = 0;
        this.secondary = boundFlags;
    }

    /**
     * Kind 23: secondary is the m1.k whose a map putMethodDescriptor fills, and primary is the
     * internal name used as the key prefix.
     */
    public TaggedHolder(m1.k signatures, String className) {
        this.kind = 23;
        G4.k.e("className", className);
        this.secondary = signatures;
        this.primary = className;
    }

    /**
     * Kind 21: the fragment and container are what dispatchOnFragmentViewCreated compares against
     * and passes on. The adapter is not stored.
     */
    public TaggedHolder(j1.a_2 adapter, A_2 fragment, FrameLayout container) {
        this.kind = 21;
        this.primary = fragment;
        this.secondary = container;
    }

    /**
     * Kind 13: only secondary is set; primary stays null.
     */
    public TaggedHolder(CardView cardView) {
        this.kind = 13;
        this.secondary = cardView;
    }
}
