/*
 * Decides from a MAC address whether an advertisement is rejected, and exposes its address set.
 */
package pl.miberen.sdk.scan;

import java.util.Set;

interface ScanAddressFilter {

    boolean rejects(String mac);

    Set<String> getAddresses();
}
