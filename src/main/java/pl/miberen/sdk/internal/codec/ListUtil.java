package pl.miberen.sdk.internal.codec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtil {

    private ListUtil() {
    }

    /**
     * A growable copy: the state builders keep adding transitions to the list they were seeded with.
     */
    public static <T> List<T> listOf(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
