package app.subscription2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import app.subscription.AppInfo;

// Загрузка списка установленных приложений
public final class InstalledAppsLoader extends y4.i_2 implements F4.c_2 {
    public final Context $context;

    public InstalledAppsLoader(Context context, w4.c_2 continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        return ((InstalledAppsLoader) n((Y5.v_2) scope, (w4.c_2) continuation)).q(s4.m_2.a);
    }

    @Override
    public final w4.c_2 n(Object scope, w4.c_2 continuation) {
        return new InstalledAppsLoader(this.$context, continuation);
    }

    /**
     * This builds the app list from every installed package. Packages without applicationInfo or
     * without an icon are skipped, so the list can be shorter than the installed set.
     */
    @Override
    public final Object q(Object result) {
        x4.a_2 coroutineSingletons = x4.a_2.COROUTINE_SUSPENDED;
        q2.w_2.b(result);
        Context context = this.$context;
        PackageManager packageManager = context.getPackageManager();
        // The value 4096 is passed to getInstalledPackages as the flags argument.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(4096);
        G4.k.d("getInstalledPackages(...)", installedPackages);
        ArrayList arrayList = new ArrayList();
        for (PackageInfo packageInfo : installedPackages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo == null) {
                continue;
            } else {
                String label = applicationInfo.loadLabel(packageManager).toString();
                Drawable loadIcon = applicationInfo.loadIcon(packageManager);
                if (loadIcon == null) {
                    continue;
                } else {
                    // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so it marks system apps.
                    boolean isSystem = (applicationInfo.flags & 1) > 0;
                    String packageName = packageInfo.packageName;
                    G4.k.d("packageName", packageName);
                    arrayList.add(new AppInfo(label, packageName, loadIcon, isSystem, 0));
                }
            }
        }
        return arrayList;
    }
}
