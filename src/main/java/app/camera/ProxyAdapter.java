/*
 * Implements many unrelated callback interfaces in one class and uses the kind and target fields
 * to decide what each method does. Most methods cast target to the one type they expect, so a
 * method works only on an instance built with the matching target, and a wrong pairing fails with
 * ClassCastException. Constructors either take a target directly or build one. Methods share state
 * only through target: image-plane accessors, result getters over a Y6, SQLite cleanup, and
 * preview setup on a PreviewView.
 */
package app.camera;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import B.Q_2;
import B.d_2;
import B.i0_2;
import B.v0_2;

import o.d1_2;

import app.util.H2;
import app.util.J3_2;
import app.util.K4_2;
import app.util.T6;
import app.util.Y6;
import app.util.e1_2;
import app.util.g2_2;
import app.util.l5_2;

// One adapter for many callbacks; "kind" selects which behaviour the shared methods use.
public class ProxyAdapter implements
	G.c_2,
	D.h0_2,
	D2.a_2,
	G.a_2,
	Z.j,
	r.a_2,
	H5.f_2,
	I3.a_2,
	O1.b_2,
	V4.m_2,
	i0_2,
	T1.b_2,
	S1.f_2,
	T0.A0_2,
	u0.q_2
{
	/**
	 * Fixed at construction. Only apply_2 and get switch on it; every other method depends on the
	 * instance having been built with the right target.
	 */
	public final int kind;
	/**
	 * Untyped state or delegate. It is not final, but in this class only constructors assign it.
	 */
	public Object target;

	public ProxyAdapter(int kind)
	{
		this.kind = kind;

		// Kind 26 leaves target null, kind 29 gets an empty AtomicReference, and every other kind
		// gets an empty HashSet.
		switch (kind)
		{
			case 26:
				break;
			case 29:
				this.target = new AtomicReference<>(null);
				break;
			default:
				this.target = new HashSet<>();
				break;
		}
	}

	public ProxyAdapter(Object target, int kind)
	{
		this.kind = kind;
		// Wraps an existing object, for example an Image.Plane with kind 0, as CameraImage does.
		this.target = target;
	}

	@Override
	public Object apply_2(Object input) {
		switch (this.kind) {
			case 9 -> {
				// When holder.i0 is null the value comes from holder.L() instead; both paths
				// return the W field of the object they reach.
				H0.A_2 holder = (H0.A_2) this.target;
				H0.E_2 state = holder.i0;
				return (state != null) ? state.S.W : holder.L().W;
			}

			default -> {
				// The default kind expects target to be a map from id to set. Cursor rows are
				// grouped by the long in column 0, each group's set is created the first time its
				// id appears, and columns 1 and 2 become one entry. Example: rows (5,a,b),
				// (5,c,d), (7,e,f) give key 5 with two entries and key 7 with one. The cursor is
				// read to the end but not closed here, and null is returned because the map holds
				// the result.
				HashMap<Long, Set<S1.g_2>> hashMap = (HashMap<Long, Set<S1.g_2>>) this.target;
				Cursor cursor = (Cursor) input;
				J1.b_2 schema = S1.h_2.S;
				while (cursor.moveToNext()) {
					long l = cursor.getLong(0);
					Set<S1.g_2> set = hashMap.get(l);
					if (set == null) {
						set = new HashSet<>();
						hashMap.put(Long.valueOf(l), set);
					}
					S1.g_2 column = new S1.g_2(cursor.getString(1), cursor.getString(2));
					set.add(column);
				}
				return null;
			}
		}
	}

	@Override
	public d1_2 r0() {
		// Returns null when the snapshot is absent; otherwise each null array becomes an empty
		// list, and the label, sub-info and add-on lists skip null elements.
		H2 snapshot = ((Y6) this.target).a0;
		if (snapshot == null) return null;

		d1_2 event = null;

		// The nested event is optional and is passed as null when O is null.
		if (snapshot.O != null) {
			K4_2 eventData = snapshot.O;
			event = new d1_2(
					eventData.O,
					eventData.P,
					eventData.Q,
					eventData.R,
					eventData.S,
					eventData.T,
					eventData.U,
					3
			);
		}

		String rawData = snapshot.P;
		String manufacture = snapshot.Q;
		l5_2[] labelData = snapshot.R;
		J3_2[] subInfoData = snapshot.S;
		String[] errorCorrectionData = snapshot.T;
		e1_2[] addOnCodeData = snapshot.U;

		ArrayList<H3.e_2> labelInfo = new ArrayList<>();
		if(labelData != null)
			for (int i = 0; i < labelData.length; i++) {
				l5_2 data = labelData[i];
				if(data != null) {
					H3.e_2 label = new H3.e_2(data.P, data.O);
					labelInfo.add(label);
				}
			}

		ArrayList<H3.c_2> subInfo = new ArrayList<>();
		if(subInfoData != null)
			for (int i = 0; i < subInfoData.length; i++) {
				J3_2 data = subInfoData[i];
				if(data != null) {
					H3.c_2 info = new H3.c_2(data.P, data.O, data.Q, data.R);
					subInfo.add(info);
				}
			}

		List<String> errorCorrection = new ArrayList<>();
		if(errorCorrectionData != null)
			errorCorrection = Arrays.asList(errorCorrectionData);

		ArrayList<H3.a_2> addOnCode = new ArrayList<>();
		if(addOnCodeData != null)
			for (int i = 0; i < addOnCodeData.length; i++) {
				e1_2 data = addOnCodeData[i];
				if(data != null) {
					H3.a_2 info = new H3.a_2(data.O, data.P);
					addOnCode.add(info);
				}
			}


		d1_2 snapshot1 = new d1_2(
				event,
				rawData,
				manufacture,
				labelInfo,
				subInfo,
				errorCorrection,
				addOnCode,
				2);

		return snapshot1;
	}

	@Override
	public void q(Object value) {
		((t0.a_2)target).accept(value);
	}

	@Override
	public j3.a_2 apply(Object input) {
		// Delegates to the target's apply_2 and passes the raw result through G.i_2.c.
		return G.i_2.c(((r.a_2)target).apply_2(input));
	}

	@Override
	public H5.e_2 b(u5.b_2 classId) {
		// Scans the fragments returned for classId.a in order and returns the first non-null class
		// data from an I5.c_2 fragment. Other fragment types are ignored, and null means nothing
		// matched.
		G4.k.e("classId", classId);
		for (V4.G_2 fragment : (ArrayList<V4.G_2>) V4.x_2.i((V4.J_2) this.target, classId.a)) {
			if (fragment instanceof I5.c_2) {
				H5.e_2 classData = ((I5.c_2) fragment).W.b(classId);
				if (classData != null) {
					return classData;
				}
			}
		}
		return null;
	}

	@Override
	public u0.q0_2 p(View view, u0.q0_2 insets)
	{
		X2.h_2 bottomSheetBehavior1 = (X2.h_2) target;
		// Copies three inset values into the target and then calls its e(), returning the same
		// insets object unchanged.
		bottomSheetBehavior1.m = insets.a();
		bottomSheetBehavior1.n = insets.b();
		bottomSheetBehavior1.o = insets.c();
		bottomSheetBehavior1.e();
		return insets;
	}

	@Override
	public void d(Object result) {}

	@Override
	public Object B() {
		S1.h_2 thisGC = (S1.h_2) target;
		long currentMillis = thisGC.P.c();
		// Rows older than the window R.d, measured back from P.c(), are removed. Example: now
		// 10000 and R.d 3000 give a threshold of 7000, so rows with timestamp_ms below 7000 are
		// deleted.
		long expirationThreshold = currentMillis - ((S1.h_2)thisGC).R.d;
		SQLiteDatabase sqLiteDatabase = ((S1.h_2)thisGC).a();
		// If delete throws, setTransactionSuccessful is skipped and endTransaction in finally
		// rolls the transaction back.
		sqLiteDatabase.beginTransaction();
		try {
			int deletedRows = sqLiteDatabase.delete("events", "timestamp_ms < ?",
					new String[] { String.valueOf(expirationThreshold) });
			sqLiteDatabase.setTransactionSuccessful();
			// The count of deleted rows is returned boxed as an Integer.
			return Integer.valueOf(deletedRows);
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}

	@Override
	public Object get()
	{
		switch (kind)
		{
			case 15:
			{
				// Each call builds a new store, clock and result, so callers get a distinct
				// instance every time.
				Context context = (Context) ((O1.c_2) target).O;
				Z1.g_2 requestStore = new Z1.g_2();
				V2.e_2 clock = new V2.e_2();

				return new N1.d_2(context, requestStore, clock);
			}
			default:
			{
				// The default kind reads the context from the target provider and creates S1.k
				// with the fixed argument 4 and a fixed name string.
				Context context = (Context) ((r4.a_2) target).get();
				List list = S1.k.Q;
				S1.k workingSet = new S1.k(4, context, "com.google.android.datatransport.events");
				return workingSet;
			}
		}
	}

	@Override
	public Object e0(Z.i_2 completer) {
		G.l_2 future = (G.l_2) this.target;
		// Only one completer may be attached, and the check is given whether T is still null. The
		// returned string is just a label that names this adapter.
		q2.x_2.f("The result can only set once!", (future.T == null));
		future.T = completer;
		return "ListFuture[" + this + "]";
	}

	/**
	 * Among the Y4 visit methods, o, f, n and a build objects, while k, g, j, m, i, r, c and h
	 * return null. None of them reads unit.
	 */
	@Override
	public Object k(Y4.B_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public Object o(Y4.i_2 descriptor, Object unit) {
		return s(descriptor, unit);
	}

	@Override
	public Object g(Y4.Q_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public Object j(Y4.h_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public Object m(Y4.f_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public Object f(Y4.I_2 descriptor, Object unit) {
		return s(descriptor, unit);
	}

	@Override
	public Object i(Y4.w_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public Object r(Y4.u_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public Object a(Y4.H_2 descriptor, Object unit)
	{
		P4.F_2 self = (P4.F_2)this.target;
		G4.k.e("descriptor", descriptor);
		// i counts how many of h0 and i0 are set, from 0 to 2; T picks the class family and i
		// picks the class within it. Example: T true with only h0 set gives P4.L_2.
		int i = ((descriptor.h0 != null) ? 1 : 0) + ((descriptor.i0 != null) ? 1 : 0);
		if (descriptor.T) {
			if (i == 0) return new P4.J_2(self, descriptor);
			if (i == 1) return new P4.L_2(self, descriptor);
			if (i == 2) return new P4.N_2(self, descriptor);
		} else {
			if (i == 0) return new P4.a0_2(self, descriptor);
			if (i == 1) return new P4.d0_2(self, descriptor);
			if (i == 2) return new P4.g0_2(self, descriptor);
		}
		throw new E4.a_2("Unsupported property: " + descriptor);
	}

	@Override
	public Object s(V4.u_2 descriptor, Object unit) {
		// Shared by o, f and n; it wraps the descriptor with target as the owner.
		return new P4.H_2((P4.F_2)this.target, descriptor);
	}

	@Override
	public Object n(Y4.J_2 descriptor, Object unit) {
		return s(descriptor, unit);
	}

	@Override
	public Object c(Y4.y_2 descriptor, Object unit) {
		return null;
	}

	@Override
	public int C(View view) {
		T0.Y_2 layoutParams = (T0.Y_2)view.getLayoutParams();
		// Subtracts the view's top margin from a_2.F(view), so the view's layout params must be
		// T0.Y_2. l0 is the counterpart: z plus the bottom margin.
		return androidx.recyclerview.widget.a_2.F(view) - layoutParams.topMargin;
	}

	@Override
	public Object h(Y4.z descriptor, Object unit) {
		return null;
	}

	@Override
	public void e(v0_2 request) {
		// When p2.d0_2.b() is false, the same request is posted as a d_2 task to the executor from
		// T6.c for the view's context, and this call does nothing more.
		if (!p2.d0_2.b()) {
			T6.c(((PreviewView)this.target).getContext()).execute(new d_2(13, this, request));
			return;
		}
		M4.C_2.d("PreviewView", "Surface requested by Preview.");
		D.z camera = request.d;
		((PreviewView)this.target).W = camera.j();
		R.k transform = ((PreviewView)this.target).V;
		Rect cropRect = camera.l().f();
		int width = cropRect.width();
		int height = cropRect.height();
		new Rational(width, height);
		synchronized (transform) {
			transform.b = cropRect;
		}
		// Registers a D.O_2 callback for the request on the context executor.
		request.b(  T6.c( ((PreviewView) this.target).getContext() ), new D.O_2(this, camera, request, 1));
		PreviewView previewView = (PreviewView)this.target;
		R.j allocatorWorkingSet = previewView.P;
		R.g_2 previewScale = previewView.O;
		// The implementation is replaced when the current one is not an R.q_2 or when
		// PreviewView.b returns true. If b is true a new R.t_2 is made, otherwise a new R.q_2, so
		// an existing R.q_2 is kept only when b is false.
		if (!(allocatorWorkingSet instanceof R.q_2) || PreviewView.b(request, previewScale)) {
			PreviewView previewView1 = (PreviewView)this.target;
			R.j implementation;
			if (PreviewView.b(request, previewView1.O)) {
				PreviewView previewView2 = (PreviewView)this.target;
				R.e_2 callback = previewView2.R_3;
				R.t_2 surfaceViewImplementation = new R.t_2(previewView2, callback);
				surfaceViewImplementation.i = false;
				surfaceViewImplementation.k = new AtomicReference<>();
				implementation = surfaceViewImplementation;
			} else {
				PreviewView previewView2 = (PreviewView)this.target;
				R.e_2 callback = previewView2.R_3;
				implementation = new R.q_2(previewView2, callback);
			}
			previewView1.P = implementation;
		}
		D.x_2 previewSurface = camera.j();
		PreviewView previewView2 = (PreviewView)this.target;
		androidx.lifecycle.C_2 previewLifeCycle = previewView2.T_3;
		R.j renderer = previewView2.P;
		// The state links the surface, lifecycle and renderer. Its R_3 is read from
		// previewLifeCycle.d() while holding the state's own lock.
		R.d_2 previewState = new R.d_2();
		previewState.O = false;
		previewState.P = previewSurface;
		previewState.Q = previewLifeCycle;
		previewState.S = renderer;
		synchronized (previewState) {
			previewState.R_3 = (R.i_2) previewLifeCycle.d();
		}
		((PreviewView)this.target).U.set(previewState);
		camera.k().a(T6.c(((PreviewView)this.target).getContext()), previewState);
		((PreviewView)this.target).P.e(request, new D.O_2(this, previewState, camera, 2));
		PreviewView previewView3 = (PreviewView)this.target;
		// Q is added only if it is not yet a child, so repeated requests never add it twice.
		if (previewView3.indexOfChild(previewView3.Q) == -1) {
			PreviewView previewView4 = (PreviewView)this.target;
			previewView4.addView(previewView4.Q);
		}
	}

	/**
	 * On failure the target Q_2 is closed; the Throwable itself is not inspected.
	 */
	@Override
	public void G(Throwable t) {
		((Q_2)this.target).close();
	}

	/**
	 * Errors are only logged together with their cause and are not rethrown.
	 */
	@Override
	public void onError(Throwable t) {
		M4.C_2.f("ObserverToConsumerAdapter", "Unexpected error in Observable", t);
	}

	@Override
	public int l0(View view) {
		ViewGroup.MarginLayoutParams lp = (T0.Y_2) view.getLayoutParams();
		return androidx.recyclerview.widget.a_2.z(view) + lp.bottomMargin;
	}

	/**
	 * These plane accessors work only when target is an Image.Plane, as CameraImage sets up with
	 * kind 0.
	 */
	public ByteBuffer getBuffer2() {
		return ((Image.Plane)this.target).getBuffer();
	}

	@Override
	public Rect H() {
		Y6 googleVisionResult = (Y6) target;
		if (googleVisionResult.S == null) return null;

		// Computes the bounding box of the points in S. Example: (10,20) and (30,5) give
		// Rect(10,5,30,20). A null S returns null; an empty array leaves left and top at
		// Integer.MAX_VALUE and right and bottom at Integer.MIN_VALUE.
		int west = Integer.MAX_VALUE;
		int east = Integer.MIN_VALUE;
		int north = Integer.MAX_VALUE;
		int south = Integer.MIN_VALUE;
		for (int i = 0; i < googleVisionResult.S.length; i++) {
			Point coordinate = googleVisionResult.S[i];
			west = Math.min(west, coordinate.x);
			east = Math.max(east, coordinate.x);
			north = Math.min(north, coordinate.y);
			south = Math.max(south, coordinate.y);
		}
		return new Rect(west, north, east, south);
	}

	/**
	 * Returns the Y6 byte array itself, not a copy.
	 */
	@Override
	public byte[] K() {
		Y6 qrResult = (Y6) this.target;
		return qrResult.c0;
	}

	/**
	 * This getter and T, X, l, h0 and m0 each return null when their Y6 field is null; otherwise
	 * they copy that field's values into a new result object.
	 */
	@Override
	public H3.c_2 S() {
		Y6 qrResult = (Y6) this.target;
		H3.c_2 subInfoResponse = null;
		if (qrResult.T != null)
			subInfoResponse = new H3.c_2(
					qrResult.T.P,
					qrResult.T.O,
					qrResult.T.Q,
					qrResult.T.R
			);

		return subInfoResponse;
	}

	@Override
	public H3.d_2 T() {
		Y6 qrResult = (Y6) this.target;
		H3.d_2 sizeResponse = null;
		if (qrResult.Y != null)
			sizeResponse = new H3.d_2(qrResult.Y.O, qrResult.Y.P);

		return sizeResponse;
	}

	@Override
	public u1.m_2 X() {
		Y6 qrResult = (Y6) this.target;
		u1.m_2 pairResponse = null;
		if (qrResult.X != null)
			pairResponse = new u1.m_2(4, qrResult.X.O, qrResult.X.P);

		return pairResponse;
	}

	@Override
	public H3.e_2 l() {
		Y6 googleVisionResult = (Y6) target;
		H3.e_2 labelResult = null;
		if (googleVisionResult.U != null)
			labelResult = new H3.e_2(googleVisionResult.U.P, googleVisionResult.U.O);

		return labelResult;
	}

	@Override
	public H3.f_2 h0() {
		Y6 mobileSeekerResult = (Y6) target;

		H3.f_2 spanInfoResult = null;
		if (mobileSeekerResult.V != null)
			spanInfoResult = new H3.f_2(mobileSeekerResult.V.O, mobileSeekerResult.V.P, 0);

		return spanInfoResult;
	}

	@Override
	public H3.g_2 m0() {
		Y6 qrResult = (Y6) this.target;
		H3.g_2 sourceResponse = null;
		if (qrResult.W != null)
			sourceResponse = new H3.g_2(qrResult.W.Q, 0, qrResult.W.O, qrResult.W.P);

		return sourceResponse;
	}

	@Override
	public d1_2 M() {
		// A null Z gives null; the nested T and U are copied only when present and are passed as
		// null otherwise.
		g2_2 result = ((Y6) this.target).Z;
		if (result == null) return null;

		return new d1_2(
				result.O,
				result.P,
				result.Q,
				result.R,
				result.S,
				result.T != null ? new H3.b_2(
						result.T.O,
						result.T.P,
						result.T.Q,
						result.T.R,
						result.T.S,
						result.T.T,
						result.T.U) : null,
				result.U != null ? new H3.b_2(
						result.U.O,
						result.U.P,
						result.U.Q,
						result.U.R,
						result.U.S,
						result.U.T,
						result.U.U) : null,
				1);
	}

	@Override
	public Point[] R() {
		return ((Y6)this.target).S;
	}

	@Override
	public int getFormat() {
		return ((Y6) this.target).O;
	}

	@Override
	public String L() {
		return ((Y6) this.target).P;
	}

	@Override
	public int w() {
		androidx.recyclerview.widget.a_2 recyclerView = (androidx.recyclerview.widget.a_2) this.target;
		return recyclerView.o - recyclerView.H();
	}

	@Override
	public int O() {
		return ((Y6) this.target).R;
	}

	@Override
	public int i0() {
		return ((androidx.recyclerview.widget.a_2)this.target).K();
	}

	public int getPixelStride2() {
		return ((Image.Plane)this.target).getPixelStride();
	}

	public int getRowStride2() {
		return ((Image.Plane)this.target).getRowStride();
	}

	/**
	 * Resolves a class by walking up its declaring classes. A top-level class is looked up in the
	 * package fragment found for fqName.e(). A nested class first resolves its outer class
	 * recursively, then asks the outer class's h0() scope for its name with FROM_JAVA_LOADER.
	 * Example: for A.B.C the recursion resolves A, then B inside A, then C inside B. A null
	 * anywhere along the way, or a match that is not a V4.e_2, gives null.
	 */
	public V4.e_2 resolveClassDescriptor(b5.n_2 javaClass) {
		G4.k.e("javaClass", javaClass);
		u5.c_2 fqName = javaClass.c();
		if (fqName != null) {
			l5.f_2[] kinds = l5.f_2.values();
		}
		Class outerClass = javaClass.a.getDeclaringClass();
		b5.n_2 outerClassId = (outerClass != null) ? new b5.n_2(outerClass) : null;
		if (outerClassId == null) {
			if (fqName != null) {
				i5.p_2 packageFragmentDescriptor = (i5.p_2) t4.k.B(q2.A_2.c(((h5.d_2)target).c(fqName.e())));
				if (packageFragmentDescriptor != null) {
					return packageFragmentDescriptor.X.d.v(javaClass.e(), javaClass);
				}
			}
			return null;
		}
		V4.e_2 outerClassDescriptor = resolveClassDescriptor(outerClassId);
		E5.r_2 outerClassScope = (outerClassDescriptor != null) ? outerClassDescriptor.h0() : null;
		V4.h_2 contributedClass = (outerClassScope != null) ? outerClassScope.g(javaClass.e(), d5.c_2.FROM_JAVA_LOADER) : null;
		if (contributedClass instanceof V4.e_2) {
			return (V4.e_2)contributedClass;
		}
		return null;
	}

	@Override
	public View f0(int index) {
		return ((androidx.recyclerview.widget.a_2)this.target).v(index);
	}

	public ProxyAdapter(Context context)
	{
		this.kind = 24;
		StringBuilder logBuilder = V3.E_2.a;
		ActivityManager myActivityManager = (ActivityManager) context.getSystemService("activity");
		// Bit 1048576 of the application flags is ApplicationInfo.FLAG_LARGE_HEAP, which selects
		// getLargeMemoryClass instead of getMemoryClass.
		boolean isLargeHeap = ((context.getApplicationInfo().flags & 1048576) != 0);
		int myMemoryClass = isLargeHeap ? myActivityManager.getLargeMemoryClass() : myActivityManager.getMemoryClass();
		// The memory class is in megabytes, and the cache gets one seventh of it in bytes.
		// Example: 256 gives 268435456 bytes and a cache size of 38347922.
		long memoryByteSize = 1048576L * myMemoryClass;
		int myAvailableCacheMemoryByteSize = (int)(memoryByteSize / 7L);
		this.target = new V3.l_2(myAvailableCacheMemoryByteSize);
	}

	public ProxyAdapter(TextView view1)
	{
		this.kind = 6;
		// Kind 6 wraps the view in an E0.g_2 as the target.
		this.target = new E0.g_2(view1);
	}
}
