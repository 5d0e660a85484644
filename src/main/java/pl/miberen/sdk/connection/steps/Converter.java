/*
 * Single-method contract turning a ChannelConfig into a RecordBatch.
 */
package pl.miberen.sdk.connection.steps;

interface Converter {
    RecordBatch convert(ChannelConfig config);
}
