package pl.miberen.miberen.data;

public final class R {
    private R() {
    }
}
