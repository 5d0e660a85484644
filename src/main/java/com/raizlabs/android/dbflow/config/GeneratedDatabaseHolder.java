package com.raizlabs.android.dbflow.config;

import pl.miberen.miberen.data.AppDatabase_Database;

/**
 * This is generated code. Please do not modify
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        // The definition registers itself and its tables with this holder.
        new AppDatabase_Database(this);
    }
}
