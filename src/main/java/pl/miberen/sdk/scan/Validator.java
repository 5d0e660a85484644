/*
 * isValid judges a payload alone; matches compares it with the cached one, which may be null.
 */
package pl.miberen.sdk.scan;

interface Validator {
    boolean isValid(String address, byte[] newData);

    boolean matches(byte[] newData, byte[] cachedData);
}
