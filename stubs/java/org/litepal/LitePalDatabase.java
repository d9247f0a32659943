// Stand-in for LitePal's schema handling: reads assets/litepal.xml and maps each model's fields to a table.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class LitePalDatabase extends SQLiteOpenHelper {
    private final List<Class<?>> models;

    private LitePalDatabase(Context context, String name, int version, List<Class<?>> models) {
        super(context, name, null, version);
        this.models = models;
    }

    // litepal.xml: <dbname value=""/>, <version value=""/>, <list><mapping class=""/>...</list>
    static LitePalDatabase open(Context context) {
        String name = "litepal";
        int version = 1;
        List<Class<?>> models = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Tags other than these three are skipped, so storage and cases settings that
                // LitePal reads have no effect here.
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    name = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value);
                } else if ("mapping".equals(parser.getName())) {
                    models.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml: " + e.getMessage(), e);
        }
        return new LitePalDatabase(context, name + ".db", version, models);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> model : models) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table(model))
                    .append(" (id integer primary key autoincrement");
            for (Field field : columns(model)) {
                Class<?> type = field.getType();
                sql.append(", ").append(field.getName())
                        .append(type == String.class ? " text" : type == float.class || type == double.class ? " real" : " integer");
            }
            db.execSQL(sql.append(")").toString());
        }
    }

    // New models get their tables; existing tables are kept as they are.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table that already exists is not altered, so a field added to a model gets no column;
        // LitePal's upgrade adds and removes columns to match the models.
        onCreate(db);
    }

    static String table(Class<?> model) {
        return model.getSimpleName().toLowerCase(Locale.ROOT);
    }

    // Instance fields of String/int/long/boolean/float/double, from the model up to LitePalSupport.
    static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                // Only these six types become columns; LitePal also maps boxed numbers, Date,
                // byte[], char and short fields, and associations between models.
                boolean supported = type == String.class || type == int.class || type == long.class
                        || type == boolean.class || type == float.class || type == double.class;
                if (supported && !field.isSynthetic() && (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    // Null fields are left out, so an update keeps the stored value.
    static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else if (value != null) {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static <T> T read(Class<T> model, Cursor cursor) {
        try {
            Constructor<T> constructor = model.getDeclaredConstructor();
            constructor.setAccessible(true);
            T row = constructor.newInstance();
            if (row instanceof LitePalSupport) {
                ((LitePalSupport) row).rowId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            }
            for (Field field : columns(model)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(row, cursor.getString(index));
                } else if (type == int.class) {
                    field.setInt(row, cursor.getInt(index));
                } else if (type == long.class) {
                    field.setLong(row, cursor.getLong(index));
                } else if (type == boolean.class) {
                    field.setBoolean(row, cursor.getInt(index) != 0);
                } else if (type == float.class) {
                    field.setFloat(row, cursor.getFloat(index));
                } else {
                    field.setDouble(row, cursor.getDouble(index));
                }
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
