/*
 * Decides which scanned addresses pass, using a set copied from the constructor list. An address
 * is accepted when the set is empty, when the set contains it, when AddressUtils allows it, or
 * when any entry lacks a colon. rejects returns the opposite of that decision.
 */
package pl.miberen.sdk.scan;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.miberen.sdk.codec.AddressUtils;

class AddressFilter implements ScanAddressFilter {

    private final Set<String> addresses;
    private final boolean acceptAll;

    AddressFilter(List<String> addresses) {
        this.addresses = new HashSet<>(addresses);
        // Computed once in the constructor. A single entry without ':' makes the filter accept
        // every address; for example, {"AA:BB:CC:DD:EE:FF", "x"} accepts everything.
        this.acceptAll = hasNonMacEntries(this.addresses);
    }

    private boolean hasNonMacEntries(final Set<String> addresses) {
        for (String address : addresses) {
            if (!address.contains(":")) {
                return true;
            }
        }
        return false;
    }

    private boolean isAccepted(final String address) {
        return addresses.isEmpty() || addresses.contains(address) || AddressUtils.isAllowed(address) || acceptAll;
    }

    @Override
    public boolean rejects(final String address) {
        return !isAccepted(address);
    }

    @Override
    public Set<String> getAddresses() {
        // Returns the internal set itself, not a copy.
        return addresses;
    }
}
