// Stand-in for LitePal's static API (initialize, deleteAll, findAll) over Android's SQLite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static Context context;
    private static LitePalDatabase database;

    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        if (database != null) {
            database.close();
        }
        database = null;
    }

    // 第一次使用时按 litepal.xml 打开数据库
    static synchronized SQLiteDatabase db() {
        if (database == null) {
            database = LitePalDatabase.open(context);
        }
        return database.getWritableDatabase();
    }

    // conditions[0] is the where clause, the rest its "?" arguments; none deletes every row.
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        // No check here that the count of "?" marks matches the arguments given, unlike LitePal,
        // which throws on a mismatch before deleting anything.
        return db().delete(LitePalDatabase.table(modelClass), where(conditions), arguments(conditions));
    }

    // No ids: every row, in the order they were saved.
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        String where = null;
        String[] args = null;
        if (ids.length > 0) {
            args = new String[ids.length];
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                args[i] = String.valueOf(ids[i]);
                marks.append(i == 0 ? "?" : ",?");
            }
            where = "id in (" + marks + ")";
        }
        List<T> result = new ArrayList<>();
        try (Cursor cursor = db().query(LitePalDatabase.table(modelClass), null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                result.add(LitePalDatabase.read(modelClass, cursor));
            }
        }
        return result;
    }

    static String where(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    static String[] arguments(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
