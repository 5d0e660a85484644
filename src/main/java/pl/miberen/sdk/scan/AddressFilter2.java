package pl.miberen.sdk.scan;

import java.util.Set;

interface AddressFilter2 {

    boolean contains(String mac);

    Set<String> getAddresses();
}
