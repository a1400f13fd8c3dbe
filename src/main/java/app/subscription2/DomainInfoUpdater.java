/*
 * Runs as a coroutine body that refreshes the domain info of one saved subscription, held as a
 * pair of its key and its SubscriptionItem. When both the key and the item's URL are non-blank, it
 * looks up fresh domain info. A non-null result is stored on the item, and when updateUrl is set
 * the URL's host is moved onto the returned domain. Then auto-update is switched on, the pair is
 * saved through AppSettings and onFinished runs. The body has no suspension point, so every lookup
 * runs within the one invokeSuspend call.
 */
package app.subscription2;

import android.content.Context;

import java.net.URI;
import java.util.Locale;

import app.settings.AppSettings;
import com.ixrevan.android.model.DomainInfo;
import app.subscription.SubscriptionItem;

// Обновление информации о домене
public final class DomainInfoUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final kotlin.Pair server;
    public final boolean updateUrl;
    public final kotlin.jvm.functions.Function0 onFinished;

    public DomainInfoUpdater(Context context, kotlin.Pair server, boolean updateUrl, kotlin.jvm.functions.Function0 onFinished, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.server = server;
        this.updateUrl = updateUrl;
        this.onFinished = onFinished;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DomainInfoUpdater updater = (DomainInfoUpdater) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        return new DomainInfoUpdater(this.context, this.server, this.updateUrl, this.onFinished, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope importerScope = AppManagerUtil.scope;
        Object second = server.getSecond();
        // A blank key or a blank URL ends the run with nothing fetched, saved or reported.
        if (!kotlin.text.StringsKt.isBlank((CharSequence) server.getFirst())) {
            SubscriptionItem subItem = (SubscriptionItem) second;
            if (!kotlin.text.StringsKt.isBlank(subItem.getUrl())) {
                DomainInfo currentDomainInfo = subItem.getDomainInfo();
                DomainInfo domainInfo;
                // An item that already has domain info is refreshed by that info's id, through an
                // endpoint whose base the domains.api system property can override. Otherwise the
                // lookup starts from the subscription URL.
                if (currentDomainInfo != null) {
                    DomainInfo storedDomainInfo = subItem.getDomainInfo();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(storedDomainInfo);
                    String id = storedDomainInfo.getId();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(id, "id");
                    domainInfo = AppManagerUtil.getDomainInfoByUrl(context, System.getProperty("domains.api", "https://v2.api.example") + "/domainInfo/id/" + id, id);
                } else {
                    domainInfo = AppManagerUtil.fetchDomainInfoByUrl(context, subItem.getUrl());
                }
                // If the lookup gives null, the item is left unsaved and onFinished is not called.
                if (domainInfo != null) {
                    subItem.setDomainInfo(domainInfo);
                    if (this.updateUrl) {
                        String newUrl = subItem.getUrl();
                        String domain = domainInfo.getDomain();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(newUrl, "url");
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(domain, "domain");
                        // A blank domain leaves newUrl as the current URL, which is then written
                        // back unchanged.
                        if (!kotlin.text.StringsKt.isBlank(domain)) {
                            // Whitespace is trimmed first, then the loop strips dots from both
                            // ends. For " .example.net. ", start moves past the leading dot and
                            // end backs off the trailing one, giving example.net, which is then
                            // lowercased with the root locale.
                            String domainLower = kotlin.text.StringsKt.trim((CharSequence) domain).toString();
                            char[] charArray = new char[]{'.'};
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(domainLower, "<this>");
                            // Обрезаем точки в начале и в конце домена
                            int start = 0;
                            int end = domainLower.length() - 1;
                            boolean startFound = false;
                            while (start <= end) {
                                char ch = domainLower.charAt(!startFound ? start : end);
                                boolean isDot = false;
                                for (int index = 0; index < 1; index++) {
                                    if (ch == charArray[index]) {
                                        isDot = true;
                                    }
                                }
                                if (!startFound) {
                                    if (!isDot) {
                                        startFound = true;
                                    } else {
                                        start++;
                                    }
                                } else if (!isDot) {
                                    break;
                                } else {
                                    end--;
                                }
                            }
                            String resultUrl = domainLower.subSequence(start, end + 1).toString();
                            Locale locale = Locale.ROOT;
                            String domainResult = resultUrl.toLowerCase(locale);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(domainResult, "toLowerCase(...)");
                            boolean startsWith = kotlin.text.StringsKt.contains(newUrl, "://", false);
                            String fullUrl = startsWith ? newUrl : "https://".concat(newUrl);
                            // Any exception inside, such as a URI syntax error or a null
                            // registrable domain failing its check, is swallowed and leaves newUrl
                            // as it was.
                            try {
                                URI uri = new URI(fullUrl);
                                String host = uri.getHost();
                                if (host != null) {
                                    String originalHost = host.toLowerCase(locale);
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(originalHost, "toLowerCase(...)");
                                    // A host that already is the domain, or one of its subdomains,
                                    // keeps its URL as it was.
                                    if (originalHost.equals(domainResult) || kotlin.text.StringsKt.endsWith(originalHost, '.' + domainResult, false)) {
                                        newUrl = startsWith ? fullUrl : kotlin.text.StringsKt.removePrefix(fullUrl, "https://");
                                    } else {
                                        // Otherwise only the registrable part is swapped and any
                                        // subdomain is kept. For host cdn.example.com and domain
                                        // example.net, the public suffix list gives example.com,
                                        // the subdomain is cdn and the new host is
                                        // cdn.example.net. A host that is itself the registrable
                                        // domain becomes the domain alone.
                                        String registrableDomain = okhttp3.internal.publicsuffix.PublicSuffixDatabase.Companion.get().getEffectiveTldPlusOne(originalHost);
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(registrableDomain, "toString(...)");
                                        String subdomain = originalHost.equals(registrableDomain) ? "" : kotlin.text.StringsKt.removeSuffix(originalHost, '.' + registrableDomain);
                                        String newHost = subdomain.length() != 0 ? subdomain + '.' + domainResult : domainResult;
                                        int port = uri.getPort();
                                        if (port == -1) {
                                            port = -1;
                                        }
                                        // Scheme, user info, port, path, query and fragment are
                                        // carried over; a port of -1 means none is written.
                                        URI newUri = new URI(uri.getScheme(), uri.getUserInfo(), newHost, port, uri.getPath(), uri.getQuery(), uri.getFragment());
                                        String resultUrl2 = newUri.toString();
                                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resultUrl2, "toString(...)");
                                        newUrl = startsWith ? resultUrl2 : kotlin.text.StringsKt.removePrefix(resultUrl2, "https://");
                                    }
                                }
                            } catch (Exception e) {
                                // игнорируем
                            }
                        }
                        subItem.setUrl(newUrl);
                    }
                    // Auto-update is switched on after every non-null lookup, whether or not the
                    // URL was rewritten.
                    subItem.setAutoUpdate(true);
                    AppSettings.saveSubscription((String) server.getFirst(), (SubscriptionItem) server.getSecond());
                    kotlin.jvm.functions.Function0 doneCallback = this.onFinished;
                    if (doneCallback != null) {
                        doneCallback.invoke();
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
