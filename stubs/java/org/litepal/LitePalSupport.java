// Stand-in for LitePal's model base class: saveOrUpdate of a model's own fields.
package org.litepal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {
    // Row id once saved; not a column of the model's fields.
    long rowId;

    /**
     * With conditions (where clause, then its arguments): updates the matching rows, or inserts when none match.
     * Without: updates this object's own row if it was saved, else inserts it.
     */
    public boolean saveOrUpdate(String... conditions) {
        SQLiteDatabase db = LitePal.db();
        String table = LitePalDatabase.table(getClass());
        ContentValues values = LitePalDatabase.values(this);
        int updated;
        if (conditions.length > 0) {
            updated = db.update(table, values, LitePal.where(conditions), LitePal.arguments(conditions));
        } else {
            updated = rowId > 0 ? db.update(table, values, "id=?", new String[]{String.valueOf(rowId)}) : 0;
        }
        if (updated > 0) {
            return true;
        }
        rowId = db.insert(table, "id", values);
        return rowId > 0;
    }
}
