/*
 * Keeps per-subscription copies of geosite.dat and geoip.dat and switches the live files in
 * HttpFetcher's base directory between a subscription's copy and a base version. copyGeoFiles and
 * clearSubscriptionGeo stamp a subscription id with a fresh generation, and updateSubscription
 * keeps a download only if that generation is still current. Per subscription-and-category locks
 * stop an update and a clear from touching the same files at once. syncSubscription installs a
 * matching copy after snapshotting the non-subscription file into the _state directory, and
 * restoreBase puts that snapshot, or the bundled asset, back; file swaps go through replaceFile.
 */
package app.subscription2;

import app.util.Logger;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import android.app.Service;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public final class SubscriptionGeo {

    /**
     * IO-dispatched scope with a SupervisorJob, so one failed job does not cancel the other jobs
     * launched on it.
     */
    public static final CoroutineScope serializer = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    /**
     * One monitor per "subscriptionId/category" key, created lazily with putIfAbsent so racing
     * callers end up sharing the same object.
     */
    public static final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<>();
    /**
     * Latest generation issued per subscription id; work started under an older number, or after
     * the entry was removed, discards its result.
     */
    public static final ConcurrentHashMap<String, Long> generations = new ConcurrentHashMap<>();
    /**
     * Shared by all subscription ids, so each incrementAndGet hands out a number larger than every
     * earlier one.
     */
    public static final AtomicLong generationCounter = new AtomicLong(0L);
    /**
     * Held by clearSubscriptionGeo while it restores the live files.
     */
    public static final Object globalLock = new Object();

    /**
     * Makes the live file for category match the requested source: with a non-blank id and a valid
     * URL it activates the downloaded copy when one exists for that exact URL, otherwise it
     * restores the base if a subscription is recorded as active.
     */
    public static void syncSubscription(final Service context, final String subscriptionId, final String category, String directUrl) {
        File assetDir = new File(HttpFetcher.getBaseDir(context));
        if (!assetDir.exists()) assetDir.mkdirs();
        File activeFile = new File(assetDir, category);
        File stateDir = new File(context.getFilesDir(), "subscription_geo/_state");
        stateDir.mkdirs();
        File baseFile = new File(stateDir, category + ".base");
        File stateFile = new File(stateDir, category + ".active");
        String activeSource;
        // The state file holds "base" or "sub:<id>\n<url>"; an absent or unreadable file counts as
        // "base".
        try {
            activeSource = FilesKt.readText(stateFile, Charsets.UTF_8);
        } catch (Throwable error) {
            activeSource = "base";
        }
        boolean validSource = !StringsKt.isBlank(subscriptionId)
                && HttpFetcher.isValidUrl(directUrl);
        if (validSource) {
            // Normalized and alias-resolved the same way as in updateSubscription, so the key and
            // the recorded .url text compare equal for the same source.
            directUrl = HttpFetcher.normalizeUrl(StringsKt.trim((CharSequence) directUrl).toString());
            String resolvedUrl = HttpFetcher.resolveAlias(directUrl);
            if (resolvedUrl != null) {
                directUrl = resolvedUrl;
            }
            File sourceDir = getSubscriptionDir(context, subscriptionId);
            File copy = new File(sourceDir, category);
            File sourceUrlFile = new File(sourceDir, category + ".url");
            String lastSourceUrl;
            try {
                lastSourceUrl = StringsKt.trim((CharSequence) FilesKt.readText(sourceUrlFile, Charsets.UTF_8)).toString();
            } catch (Throwable error) {
                lastSourceUrl = "";
            }
            // State line format: "sub:<subscriptionId>\n<url>"
            String key = "sub:" + subscriptionId + "\n" + directUrl;
            // A copy is used only when it is non-empty and was downloaded from this same URL; if
            // updateSubscription failed to write the .url file, the copy therefore stays inactive.
            boolean hasSource = copy.isFile()
                    && copy.length() > 0L
                    && lastSourceUrl.equals(directUrl);
            if (hasSource) {
                // Reinstalls when another source is active or when the live file is missing or
                // empty, even if the state already names this key.
                if (!activeSource.equals(key)
                        || !activeFile.isFile()
                        || activeFile.length() <= 0L) {
                    // Keep a copy of the non-subscription file so it can be restored later
                    if (!StringsKt.startsWith(activeSource, "sub:", false)) {
                        // Snapshots only while the base is active, so switching from one
                        // subscription to another keeps the original base rather than the previous
                        // subscription's file.
                        if (activeFile.isFile() && activeFile.length() > 0L) {
                            try {
                                File parentFile = baseFile.getParentFile();
                                if (parentFile != null) {
                                    parentFile.mkdirs();
                                }
                                FilesKt.copyTo(activeFile, baseFile, true, 8192);
                            } catch (Throwable snapshotError) {
                                Logger.log(Log.WARN, snapshotError);
                                Log.w("com.example.vpnclient", "Failed to snapshot base " + category, snapshotError);
                            }
                        } else {
                            // With no usable live file, the bundled asset of the same name becomes
                            // the base snapshot.
                            copyBundledAsset(context, category, baseFile);
                        }
                    }
                    // installFile copies rather than moves, so the subscription copy stays
                    // available for later syncs.
                    if (installFile(copy, activeFile)) {
                        try {
                            FilesKt.writeText(stateFile, key, Charsets.UTF_8);
                        } catch (Throwable stateError) {
                            Logger.log(Log.WARN, stateError);
                            Log.w("com.example.vpnclient", "Failed to record active source for " + category, stateError);
                            // Rolls the live file back to the base snapshot or the bundled asset,
                            // so the live file and the recorded state agree again.
                            if (baseFile.isFile() && baseFile.length() > 0L) {
                                installFile(baseFile, activeFile);
                            } else {
                                copyBundledAsset(context, category, activeFile);
                            }
                            return;
                        }
                        Log.i("com.example.vpnclient", "Activated subscription " + category);
                    } else {
                        Log.w("com.example.vpnclient", "Failed to activate subscription " + category);
                    }
                }
            } else if (!activeSource.equals(key)) {
                // No usable copy for this key: restoreBase falls back to the base, but only when
                // the state starts with "sub:".
                restoreBase(context, category, activeFile, baseFile, stateFile, activeSource);
            }
        } else if (!activeSource.equals("base")) {
            // Blank id or invalid URL: any recorded subscription source is replaced by the base.
            restoreBase(context, category, activeFile, baseFile, stateFile, activeSource);
        }
    }

    /**
     * Runs updateSubscription under the lock for this subscription and category, and only while
     * generation is still the current one; a later copyGeoFiles or clearSubscriptionGeo turns
     * older calls into no-ops.
     */
    public static final void updateIfCurrent(final Context context, final String subscriptionId, final String category, final String directUrl, final long generation) {
        final String lockKey = subscriptionId + "/" + category;
        // If two threads create a lock at once, putIfAbsent makes the loser adopt the winner's
        // object, so both synchronize on the same monitor.
        Object obj = locks.get(lockKey);
        if (obj == null) {
            obj = new Object();
            Object existing = locks.putIfAbsent(lockKey, obj);
            if (existing != null) obj = existing;
        }
        synchronized (obj) {
            Long current = generations.get(subscriptionId);
            if (current != null && current.longValue() == generation) {
                updateSubscription(context, subscriptionId, category, directUrl, generation);
            }
        }
    }

    /**
     * Removes a subscription's copies and restores any live file it owns. Bumping the generation
     * first makes in-flight downloads for this id discard their result at their generation check.
     */
    public static void clearSubscriptionGeo(Context context, String subscriptionId) {
        if (StringsKt.isBlank(subscriptionId)) return;
        final Context appContext = context.getApplicationContext();
        long generation = generationCounter.incrementAndGet();
        generations.put(subscriptionId, generation);
        for (final String category : CollectionsKt.listOf("geosite.dat", "geoip.dat")) {
            String lockKey = subscriptionId + "/" + category;
            Object lock = locks.get(lockKey);
            if (lock == null) {
                lock = new Object();
                Object existing = locks.putIfAbsent(lockKey, lock);
                if (existing != null) lock = existing;
            }
            // Deleting under the category lock waits for any updateIfCurrent call that currently
            // holds it.
            synchronized (lock) {
                File sourceDir = getSubscriptionDir(appContext, subscriptionId);
                new File(sourceDir, category).delete();
                new File(sourceDir, category + ".url").delete();
                new File(sourceDir, category + ".download").delete();
            }
            // The two-argument remove drops the entry only if it still maps to this object, so a
            // lock installed meanwhile is left in place.
            locks.remove(lockKey, lock);
        }
        // Also removes whatever else remains in the directory, such as .previous backups left by
        // replaceFile.
        FilesKt.deleteRecursively(getSubscriptionDir(appContext, subscriptionId));
        synchronized (globalLock) {
            // Only categories whose state names this subscription id are restored; the others are
            // untouched.
            restoreIfActive(appContext, subscriptionId, "geosite.dat");
            restoreIfActive(appContext, subscriptionId, "geoip.dat");
        }
        // The two-argument remove keeps a newer generation set meanwhile by copyGeoFiles.
        generations.remove(subscriptionId, generation);
    }

    /**
     * Downloads directUrl into the subscription's copy of category; a blank or invalid URL instead
     * deletes the copy and its recorded URL.
     */
    public static void updateSubscription(Context context, String subscriptionId, String category, String directUrl, long generation) {
        File sourceDir = getSubscriptionDir(context, subscriptionId);
        File copy = new File(sourceDir, category);
        File sourceUrlFile = new File(sourceDir, category + ".url");
        if (StringsKt.isBlank(directUrl) || !HttpFetcher.isValidUrl(directUrl)) {
            copy.delete();
            sourceUrlFile.delete();
            return;
        }
        sourceDir.mkdirs();
        directUrl = HttpFetcher.normalizeUrl(StringsKt.trim((CharSequence) directUrl).toString());
        String resolvedUrl = HttpFetcher.resolveAlias(directUrl);
        if (resolvedUrl != null) {
            directUrl = resolvedUrl;
        }
        String lastSourceUrl;
        try {
            lastSourceUrl = StringsKt.trim((CharSequence) FilesKt.readText(sourceUrlFile, Charsets.UTF_8)).toString();
        } catch (Throwable error) {
            lastSourceUrl = "";
        }
        // A different recorded URL means the copy came from another source, so the copy and its
        // .url are dropped before downloading; an empty record keeps the copy.
        if (!lastSourceUrl.isEmpty() && !lastSourceUrl.equals(directUrl)) {
            copy.delete();
            sourceUrlFile.delete();
        }
        File temp = new File(sourceDir, category + ".download");
        temp.delete();
        // The first attempt passes useProxy false; only if it fails is the partial file removed
        // and the download retried with true.
        boolean downloaded = downloadGeoResource(directUrl, temp, false);
        if (!downloaded) {
            temp.delete();
            downloaded = downloadGeoResource(directUrl, temp, true);
        }
        if (!downloaded) {
            temp.delete();
            Log.w("com.example.vpnclient", "Failed to update subscription " + category);
            return;
        }
        // Drop the download if the subscription was cleared or restarted meanwhile
        Long current = generations.get(subscriptionId);
        if (current == null || current.longValue() != generation) {
            temp.delete();
            return;
        }
        // replaceFile keeps the previous copy as a backup until the new one is confirmed
        // non-empty, and puts it back on failure.
        if (!replaceFile(temp, copy)) {
            temp.delete();
            Log.w("com.example.vpnclient", "Failed to store subscription " + category);
            return;
        }
        // Written only after the swap succeeds, so the URL is recorded only once the new copy is
        // in place.
        try {
            FilesKt.writeText(sourceUrlFile, directUrl, Charsets.UTF_8);
        } catch (Throwable urlWriteError) {
            Logger.log(Log.WARN, urlWriteError);
            Log.w("com.example.vpnclient", "Failed to store source URL for " + category, urlWriteError);
        }
    }

    /**
     * Replaces every character outside letters, digits, '.', '_' and '-' with '_', so "user@x/1"
     * becomes "user_x_1"; the Pattern is compiled on each call.
     */
    public static File getSubscriptionDir(Context context, String subscriptionId) {
        Pattern compile = Pattern.compile("[^A-Za-z0-9._-]");
        String encoded = compile.matcher(subscriptionId).replaceAll("_");
        return new File(context.getFilesDir(), "subscription_geo/" + encoded);
    }

    /**
     * Copies source next to target as <name>.subscription and swaps it in with replaceFile,
     * leaving source intact; returns false for a missing or empty source or on an exception.
     */
    public static boolean installFile(final File source, final File target) {
        if (!source.isFile() || source.length() <= 0L) return false;
        try {
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            File tempFile = new File(target.getParentFile(), target.getName() + ".subscription");
            tempFile.delete();
            FilesKt.copyTo(source, tempFile, true, 8192);
            return replaceFile(tempFile, target);
        } catch (Exception e) {
            Logger.log(Log.WARN, e);
            Log.w("com.example.vpnclient", "Failed to copy " + source.getName() + " to " + target.getAbsolutePath(), e);
            return false;
        }
    }

    /**
     * Moves source onto target, keeping the old target as <name>.previous until the new file is
     * checked non-empty; on failure target is deleted and the backup renamed back. Returns false
     * without touching target when source is missing or empty.
     */
    public static boolean replaceFile(final File source, final File target) {
        if (!source.isFile() || source.length() <= 0L) return false;
        File backup = new File(target.getParentFile(), target.getName() + ".previous");
        backup.delete();
        boolean hadTarget = target.exists();
        // When the old target cannot be renamed aside there is no backup, so the target is
        // overwritten in place and an exception just returns false.
        if (hadTarget && !target.renameTo(backup)) {
            try {
                FilesKt.copyTo(source, target, true, 8192);
                source.delete();
                return target.isFile() && target.length() > 0L;
            } catch (Exception ignored) {
                return false;
            }
        }
        try {
            // renameTo can fail, for example across file systems, so copying and then deleting the
            // source is the fallback.
            if (source.renameTo(target)) {
            } else {
                FilesKt.copyTo(source, target, true, 8192);
                source.delete();
            }
            if (target.isFile() && target.length() > 0L) {
                backup.delete();
                return true;
            }
        } catch (Exception ignored) {
        }
        // Reached when the new target is missing or empty or when the swap threw.
        target.delete();
        if (hadTarget && backup.exists()) {
            backup.renameTo(target);
        }
        return false;
    }

    /**
     * Succeeds only if HttpFetcher.download reports success and the destination ends up a
     * non-empty file; exceptions are logged and return false, and any partial file is left for the
     * caller to delete.
     */
    public static boolean downloadGeoResource(String directUrl, File destination, boolean useProxy) {
        try {
            if (destination.getParentFile() != null) destination.getParentFile().mkdirs();
            return HttpFetcher.download(directUrl, destination, 5000, useProxy)
                    && destination.isFile() && destination.length() > 0L;
        } catch (Exception error) {
            Logger.log(Log.WARN, error);
            Log.w("com.example.vpnclient", "Failed to download geo resource: " + directUrl, error);
            return false;
        }
    }

    /**
     * Extracts the app asset named category into <name>.bundled and swaps it in with replaceFile;
     * an empty asset returns false without changing target.
     */
    public static boolean copyBundledAsset(Context context, String category, final File target) {
        try {
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            File temp = new File(target.getParentFile(), target.getName() + ".bundled");
            temp.delete();
            InputStream input = context.getAssets().open(category);
            Throwable inputErr = null;
            // closeFinally closes each stream and, when the copy threw, attaches a close failure
            // to that error instead of replacing it.
            try {
                FileOutputStream output = new FileOutputStream(temp);
                Throwable outputErr = null;
                try {
                    ByteStreamsKt.copyTo(input, output, 8192);
                } catch (Throwable t) {
                    outputErr = t;
                    throw t;
                } finally {
                    CloseableKt.closeFinally(output, outputErr);
                }
            } catch (Throwable t) {
                inputErr = t;
                throw t;
            } finally {
                CloseableKt.closeFinally(input, inputErr);
            }
            if (temp.length() <= 0L) {
                temp.delete();
                return false;
            }
            return replaceFile(temp, target);
        } catch (Exception e) {
            Logger.log(Log.WARN, e);
            Log.w("com.example.vpnclient", "Failed to copy bundled " + category, e);
            return false;
        }
    }

    public static void restoreIfActive(final Context context, String subscriptionId, String category) {
        File assetDir = new File(HttpFetcher.getBaseDir(context));
        File activeFile = new File(assetDir, category);
        File stateDir = new File(context.getFilesDir(), "subscription_geo/_state");
        File baseFile = new File(stateDir, category + ".base");
        File stateFile = new File(stateDir, category + ".active");
        String activeSource;
        try {
            activeSource = FilesKt.readText(stateFile, Charsets.UTF_8);
        } catch (Throwable error) {
            activeSource = "base";
        }
        // With no newline the whole state is kept, so a bare "base" is compared as it stands and
        // never matches.
        String expectedSource = StringsKt.substringBefore(activeSource, '\n', activeSource);
        if (!expectedSource.equals("sub:" + subscriptionId)) return;
        restoreBase(context, category, activeFile, baseFile, stateFile, activeSource);
    }

    /**
     * Does nothing unless the state starts with "sub:". It restores from the .base snapshot
     * through installFile, so the snapshot survives for later restores, or from the bundled asset
     * when there is none, and then records "base".
     */
    public static void restoreBase(final Context context, String category, final File activeFile, File baseFile, final File stateFile, String activeSource) {
        if (!StringsKt.startsWith(activeSource, "sub:", false)) return;
        boolean restored = (baseFile.isFile() && baseFile.length() > 0L)
                ? installFile(baseFile, activeFile)
                : copyBundledAsset(context, category, activeFile);
        if (restored) {
            try {
                FilesKt.writeText(stateFile, "base", Charsets.UTF_8);
            } catch (Throwable stateError) {
                Logger.log(Log.WARN, stateError);
                Log.w("com.example.vpnclient", "Failed to record base source for " + category, stateError);
                // A missing state file is read as "base"
                stateFile.delete();
            }
            Log.i("com.example.vpnclient", "Restored base " + category);
        } else {
            Log.w("com.example.vpnclient", "Failed to restore base " + category);
        }
    }

    /** Downloads the subscription's geo files (a blank URL removes its copy) under a new generation, one subscription after another (GeoDataCopier on the serializer scope). */
    public static void copyGeoFiles(Context context, String subscriptionId, String geoIpUrl, String geoSiteUrl) {
        // Nothing is queued for a null context or a blank id; the generation is stored before
        // launching, so updates already running for this id see a newer number and drop their
        // results.
        if (context == null || StringsKt.isBlank(subscriptionId)) return;
        Context appContext = context.getApplicationContext();
        long generation = generationCounter.incrementAndGet();
        generations.put(subscriptionId, generation);
        // GeoDataCopier gets the application context rather than the caller's, plus the generation
        // it was launched with.
        kotlinx.coroutines.BuildersKt.launch(serializer, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new GeoDataCopier(appContext, subscriptionId, geoSiteUrl, generation, geoIpUrl, null));
    }
}
