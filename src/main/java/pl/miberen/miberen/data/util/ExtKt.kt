@file:JvmName("ExtKt")

package pl.miberen.miberen.data.util

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

import pl.miberen.miberen.data.AppDatabase
import pl.miberen.miberen.data.repository.RepositoryException

@OptIn(ExperimentalContracts::class)
fun verify(value: Boolean, lazyMessage: () -> Any) {
    contract {
        returns() implies value
    }
    if (!value) {
        // The message lambda runs only when the check fails, so building the text costs nothing
        // when the check passes.
        throw RepositoryException(lazyMessage().toString())
    }
}

@OptIn(ExperimentalContracts::class)
inline fun <T : Any> verifyNotNull(value: T?, lazyMessage: () -> Any): T {
    contract {
        returns() implies (value != null)
    }
    if (value == null) {
        throw RepositoryException(lazyMessage().toString())
    } else {
        return value
    }
}

fun database(): DatabaseWrapper = FlowManager.getWritableDatabase(AppDatabase::class.java)

/**
 * Returns an empty list on any exception, and table_info also gives no rows for a table that does
 * not exist, so both cases look alike to callers.
 */
fun listColumnNames(db: DatabaseWrapper, table: String): List<String> {
    return try {
        val cursor = db.rawQuery("pragma table_info($table);", null)
            ?: error("Cursor is null")

        mutableListOf<String>().apply {
            while (cursor.moveToNext()) {
                // table_info returns one row per column, and its "name" field holds that column's
                // name.
                add(cursor.getString(cursor.getColumnIndex("name")))
            }
            cursor.close()
        }
    } catch (e: Exception) {
        emptyList()
    }
}
