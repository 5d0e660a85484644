// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Creates the index that a subclass names, unless it exists.
 */
public abstract class IndexPropertyMigration extends BaseMigration {
    public abstract IndexProperty<?> getIndexProperty();

    @Override
    public void migrate(DatabaseWrapper database) {
        getIndexProperty().createIfNotExists(database);
    }
}
