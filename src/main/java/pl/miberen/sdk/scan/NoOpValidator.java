/*
 * Accepts every address and payload, and reports every pair of results as matching.
 */
package pl.miberen.sdk.scan;

class NoOpValidator implements Validator {

    @Override
    public boolean isValid(String mac, byte[] scanResult) {
        return true;
    }

    @Override
    public boolean matches(byte[] oldResult, byte[] newResult) {
        return true;
    }
}
