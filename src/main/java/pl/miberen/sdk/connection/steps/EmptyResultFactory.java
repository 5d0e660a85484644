/*
 * Ignores the given config and returns an empty RecordBatch made of a new empty list, a
 * default-built PowerLostInfo and false.
 */
package pl.miberen.sdk.connection.steps;

import java.util.ArrayList;

class EmptyResultFactory implements Converter {

    @Override
    public RecordBatch convert(ChannelConfig context) {
        return RecordBatch.of(new ArrayList<>(),new PowerLostInfo.PowerLostBuilder().build(), false);
    }
}
