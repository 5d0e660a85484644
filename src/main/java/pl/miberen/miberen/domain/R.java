package pl.miberen.miberen.domain;

public final class R {
    private R() {}
}
