/*
 * Orders objects by whether each is an Inet6Address, leaving the boolean comparison to
 * AddressUtils; anything that is not IPv6, including other object types, counts as false.
 */
package app.subscription2;

import java.net.Inet6Address;
import java.util.Comparator;

import common.AddressUtils;

public final class InetAddressOrderComparator implements Comparator {
    /**
     * Only 0 keeps argument order; every other value takes the reversed branch.
     */
    public final int order;

    public InetAddressOrderComparator(int order) {
        this.order = order;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (order) {
            case 0:
                return AddressUtils.compare(o1 instanceof Inet6Address, o2 instanceof Inet6Address);
            default:
                // Same ordering with the operands swapped
                return AddressUtils.compare(o2 instanceof Inet6Address, o1 instanceof Inet6Address);
        }
    }
}
