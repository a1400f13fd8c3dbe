/*
 * A one-argument function with two behaviours. Variant 0 casts its argument to an inbound and
 * returns true when any of four X5.r_2.f checks holds. These check the protocol against "tun" and
 * "http" and the tag against "tun-in" and "http".
 */
package app.subscription2;

import com.ixrevan.android.model.V2rayConfig;

import io.github.g00fy2.quickie.QROverlayView;

public final class InboundFilter implements F4.b_2 {
    public final int variant;

    public InboundFilter(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object k(Object obj) {
        switch (variant) {
            case 0:
                V2rayConfig.Inbound inbound = (V2rayConfig.Inbound) obj;
                G4.k.e("it", inbound);
                return X5.r_2.f(inbound.getProtocol(), "tun") || X5.r_2.f(inbound.getTag(), "tun-in") || X5.r_2.f(inbound.getProtocol(), "http") || X5.r_2.f(inbound.getTag(), "http");
            default:
                ((Boolean) obj).getClass();
                // Other variants need a non-null Boolean, since getClass throws on null, and
                // return s4.m_2.a.
                int overlayValue = QROverlayView.i0;
                return s4.m_2.a;
        }
    }
}
