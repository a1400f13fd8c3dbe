/*
 * Runs as a coroutine body that lists installed packages from the package manager. Each one
 * becomes an AppInfo holding its label, package name, icon and a system flag. The whole list is
 * built in one invokeSuspend call with no suspension point and returned as its result, in the
 * order the package manager gives.
 */
package app.subscription2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import app.subscription.AppInfo;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

// Загрузка списка установленных приложений
public final class InstalledAppsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public InstalledAppsLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The list built by the body is what invoke returns.
        return ((InstalledAppsLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new InstalledAppsLoader(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(4096);
        Intrinsics.checkNotNullExpressionValue(installedPackages, "getInstalledPackages(...)");
        ArrayList arrayList = new ArrayList();
        for (PackageInfo packageInfo : installedPackages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Packages without application info, or whose icon loads as null, are skipped rather
            // than listed with gaps.
            if (applicationInfo == null) {
                continue;
            } else {
                // Label and icon are loaded for every package, so the run's cost grows with the
                // number installed.
                String label = applicationInfo.loadLabel(packageManager).toString();
                Drawable loadIcon = applicationInfo.loadIcon(packageManager);
                if (loadIcon == null) {
                    continue;
                } else {
                    // The system flag is the lowest bit of the application flags, read as true
                    // when set; the last AppInfo argument is always 0 here.
                    boolean isSystem = (applicationInfo.flags & 1) > 0;
                    String packageName = packageInfo.packageName;
                    Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
                    arrayList.add(new AppInfo(label, packageName, loadIcon, isSystem, 0));
                }
            }
        }
        return arrayList;
    }
}
