/*
 * Stores chat contacts in a private SQLite table and reads them back into a map. saveContactList
 * rewrites the whole table inside one transaction, and getContactList reads every row. Each call
 * opens the database through the shared helper and closes it when done, so no connection stays
 * open between calls.
 */
package com.easemob.kdwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.kdwork.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人表 contact(username, nick, header)，保存在数据库 kdwork_contacts.db 中
 */
public class UserDao {

    private static final String DATABASE_NAME = "kdwork_contacts.db";
    private static final String TABLE_NAME = "contact";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_NICK = "nick";
    private static final String COLUMN_HEADER = "header";

    /**
     * Built on the application context, so a DAO can be created from any screen.
     */
    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new DbOpenHelper(context.getApplicationContext());
    }

    /**
     * 用给定列表替换已保存的联系人
     */
    public void saveContactList(List<User> contactList) {
        // The delete and all inserts share one transaction, so a failure midway keeps the old
        // rows.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Every row is removed first, so contacts missing from the new list disappear, and an
            // empty list leaves the table empty.
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_USERNAME, user.getUsername());
                values.put(COLUMN_NICK, user.getNick());
                values.put(COLUMN_HEADER, user.getHeader());
                // With username as the primary key, several users with the same username leave
                // only the last one stored.
                db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Reached only when every insert has run; without it, endTransaction rolls everything
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The database closes after each save, so the next getWritableDatabase call reopens
            // it.
            db.close();
        }
    }

    /**
     * 已保存的联系人，按 username 索引
     */
    public Map<String, User> getContactList() {
        Map<String, User> contactList = new HashMap<String, User>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No selection and no ordering, so every row comes back in table order.
        Cursor cursor = db.query(TABLE_NAME,
                new String[] { COLUMN_USERNAME, COLUMN_NICK, COLUMN_HEADER }, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUsername(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setHeader(cursor.getString(2));
                contactList.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return contactList;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context) {
            // Version 1, so onCreate builds the table on the first open.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // username is the primary key, which gives the replacing insert in saveContactList its
            // conflict key.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + COLUMN_NICK + " TEXT, " + COLUMN_HEADER + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
