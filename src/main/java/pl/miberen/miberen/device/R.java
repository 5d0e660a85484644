package pl.miberen.miberen.device;

public final class R {
    private R() {
    }
}
