package pl.miberen.sdk.scan;

import java.util.Set;

interface ScanAddressFilter {

    boolean contains(String mac);

    Set<String> getAddresses();
}
