/*
 * Value holder that adds a Date and an integer count, both fixed at construction, to the string
 * passed to ValueHolder.
 */
package pl.miberen.sdk.connection.steps;

import java.util.Date;

class TimestampedValue extends ValueHolder {
    private Date date;
    private int count;

    TimestampedValue(String values, Date date, int count) {
        super(values);
        this.date = date;
        this.count = count;
    }

    Date getDate() {
        return date;
    }

    int getCount() {
        return count;
    }
}
