/*
 * Sorts Records by getTimestamp, smallest first; Long.compare avoids the overflow that subtracting
 * two long timestamps could cause.
 */
package pl.miberen.sdk.codec;

import java.util.Comparator;

import pl.miberen.sdk.api.connection.Record;

/**
 * Oldest record first.
 */
public class RecordTimeComparator implements Comparator<Record> {
    @Override
    public int compare(Record first, Record second) {
        return Long.compare(first.getTimestamp(), second.getTimestamp());
    }
}
