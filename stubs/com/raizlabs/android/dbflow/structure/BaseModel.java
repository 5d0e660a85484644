// Stand-in for DBFlow 4.x, written for this project from its callers (not DBFlow's code).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the models: each call goes through the model's registered adapter. Holds no state,
 * so Kotlin data classes keep their own equals and hashCode.
 */
public class BaseModel {
    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /**
     * Returns the new row id, or -1 when SQLite reports no row.
     */
    public long insert() {
        return adapter().insert(this);
    }

    /**
     * True when a row was changed.
     */
    public boolean update() {
        return adapter().update(this);
    }

    /**
     * True when a row was deleted.
     */
    public boolean delete() {
        return adapter().delete(this);
    }

    /**
     * Updates the row if it exists, otherwise inserts it.
     */
    public boolean save() {
        return adapter().save(this);
    }

    public boolean exists() {
        return adapter().exists(this);
    }
}
