/*
 * Groups a list of records with a power-lost value and a boolean flag. Instances are created only
 * through the static of factory and read back through getters. The class has no setters, and the
 * list is stored as given, without a copy.
 */
package pl.miberen.sdk.connection.steps;

import java.util.List;

import pl.miberen.sdk.api.connection.PowerLost;
import pl.miberen.sdk.api.connection.Record;

class RecordBatch {

    private List<Record> records;
    private PowerLost powerLost;
    private boolean flagged;

    private RecordBatch(final List<Record> records,
                        final PowerLost powerLost,
                        final boolean flagged) {
        this.records = records;
        this.powerLost = powerLost;
        this.flagged = flagged;
    }

    PowerLost getPowerLost() {
        return powerLost;
    }

    public List<Record> getRecords() {
        return records;
    }

    boolean isFlagged() {
        return flagged;
    }

    /**
     * Passes the arguments through unchanged. Nothing here rejects null values.
     */
    static RecordBatch of(final List<Record> records, final PowerLost powerLost, final boolean flagged) {
        return new RecordBatch(records, powerLost, flagged);
    }
}
