package app.subscription2;

import android.content.Context;

import java.net.URI;
import java.util.Locale;

import app.settings.AppSettings;
import com.ixrevan.android.model.DomainInfo;
import app.subscription.SubscriptionItem;

// Обновление информации о домене
public final class DomainInfoUpdater extends y4.i_2 implements F4.c_2 {
    public final Context $context;
    public final s4.g_2 $server;
    public final boolean $updateUrl;
    public final F4.a_2 $onFinished;

    public DomainInfoUpdater(Context context, s4.g_2 server, boolean updateUrl, F4.a_2 onFinished, w4.c_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.$server = server;
        this.$updateUrl = updateUrl;
        this.$onFinished = onFinished;
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        DomainInfoUpdater updater = (DomainInfoUpdater) n((Y5.v_2) scope, (w4.c_2) continuation);
        s4.m_2 unit = s4.m_2.a;
        updater.q(unit);
        return unit;
    }

    @Override
    public final w4.c_2 n(Object scope, w4.c_2 continuation) {
        return new DomainInfoUpdater(this.$context, this.$server, this.$updateUrl, this.$onFinished, continuation);
    }

    /**
     * Nothing is done unless server.O is non-blank and the subscription URL is non-blank. The
     * callback and the save happen only when domain info was actually fetched.
     */
    @Override
    public final Object q(Object result) {
        x4.a_2 coroutineSingletons = x4.a_2.COROUTINE_SUSPENDED;
        q2.w_2.b(result);
        Z.p_2 importerScope = SubscriptionImporter.scope;
        s4.g_2 server = this.$server;
        Object second = server.P;
        if (!X5.j.v((CharSequence) server.O)) {
            SubscriptionItem subItem = (SubscriptionItem) second;
            if (!X5.j.v(subItem.getUrl())) {
                DomainInfo currentDomainInfo = subItem.getDomainInfo();
                Context context = this.$context;
                DomainInfo domainInfo;
                // A known domain-info id is looked up directly by that id; without one, the lookup
                // goes by the subscription URL.
                if (currentDomainInfo != null) {
                    DomainInfo storedDomainInfo = subItem.getDomainInfo();
                    G4.k.b(storedDomainInfo);
                    String id = storedDomainInfo.getId();
                    G4.k.e("id", id);
                    domainInfo = SubscriptionImporter.fetchDomainInfo(context, "https://v2.api.example/domainInfo/id/".concat(id), id);
                } else {
                    domainInfo = SubscriptionImporter.fetchDomainInfoByUrl(context, subItem.getUrl());
                }
                if (domainInfo != null) {
                    subItem.setDomainInfo(domainInfo);
                    // When the returned domain is blank, the URL is saved back unchanged.
                    if (this.$updateUrl) {
                        G4.t_2 utilsHolder = AppUtils.holder;
                        String newUrl = subItem.getUrl();
                        String domain = domainInfo.getDomain();
                        G4.k.e("url", newUrl);
                        G4.k.e("domain", domain);
                        if (!X5.j.v(domain)) {
                            String domainLower = X5.j.O(domain).toString();
                            char[] charArray = new char[]{'.'};
                            G4.k.e("<this>", domainLower);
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
                            G4.k.d("toLowerCase(...)", domainResult);
                            boolean startsWith = X5.j.l(newUrl, "://", false);
                            String fullUrl = startsWith ? newUrl : "https://".concat(newUrl);
                            try {
                                URI uri = new URI(fullUrl);
                                String host = uri.getHost();
                                if (host != null) {
                                    String originalHost = host.toLowerCase(locale);
                                    G4.k.d("toLowerCase(...)", originalHost);
                                    // When the host already is the domain or a subdomain of it,
                                    // the URL is kept. For example, "a.example.com" with the
                                    // domain "example.com" stays as it is.
                                    if (originalHost.equals(domainResult) || X5.r_2.e(originalHost, '.' + domainResult)) {
                                        newUrl = startsWith ? fullUrl : X5.j.z(fullUrl, "https://");
                                    } else {
                                        // Otherwise the registrable part of the host is swapped
                                        // for the new domain and the subdomain is kept. For
                                        // example, "cdn.old.net" with registrableDomain "old.net"
                                        // and the domain "new.org" becomes "cdn.new.org".
                                        String registrableDomain = new i3.a_2(originalHost).b().a;
                                        G4.k.d("toString(...)", registrableDomain);
                                        String subdomain = originalHost.equals(registrableDomain) ? "" : X5.j.A(originalHost, '.' + registrableDomain);
                                        String newHost = subdomain.length() != 0 ? subdomain + '.' + domainResult : domainResult;
                                        int port = uri.getPort();
                                        if (port == -1) {
                                            port = -1;
                                        }
                                        // Scheme, user info, port, path, query and fragment are
                                        // carried over unchanged. Only the host is replaced.
                                        URI newUri = new URI(uri.getScheme(), uri.getUserInfo(), newHost, port, uri.getPath(), uri.getQuery(), uri.getFragment());
                                        String resultUrl2 = newUri.toString();
                                        G4.k.d("toString(...)", resultUrl2);
                                        newUrl = startsWith ? resultUrl2 : X5.j.z(resultUrl2, "https://");
                                    }
                                }
                            } catch (Exception e) {
                                // игнорируем
                            }
                        }
                        subItem.setUrl(newUrl);
                    }
                    // Auto-update is turned on whenever domain info was fetched, even when
                    // updateUrl is false.
                    subItem.setAutoUpdate(true);
                    AppSettings.saveSubscription((String) server.O, (SubscriptionItem) server.P);
                    F4.a_2 doneCallback = this.$onFinished;
                    if (doneCallback != null) {
                        doneCallback.a();
                    }
                }
            }
        }
        return s4.m_2.a;
    }
}
