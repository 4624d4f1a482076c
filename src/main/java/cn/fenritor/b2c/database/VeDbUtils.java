/*
 * Stores and reads saved payment cards in one SQLite table, bank_history, whose six columns hold a
 * bank's five fields and then the card. Each public method builds a fresh open helper over the
 * application's context, runs one query or one delete-then-insert, and closes the helper in a
 * finally block, so no connection is held between calls. Recency comes from rowid: saving deletes
 * any matching row before inserting, so the new row normally gets the highest rowid and is read
 * first.
 */
package cn.fenritor.b2c.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.fenritor.b2c.entity.BankHistory;
import cn.fenritor.b2c.index.BaseApplication;
import cn.fenritor.b2c.pay.entity.PayBankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The card history in the app's own database, by card type (yhklx).
 */
public class VeDbUtils {
    /**
     * Column order matters: the reader takes cursor values by index 0 to 5, and the writer pairs
     * these names with its fields array by the same index.
     */
    private static final String[] COLUMNS = {"yhbh", "yhmc", "zfkm", "zffs", "yhklx", "ckrCard"};

    private static SQLiteOpenHelper openHelper() {
        return new SQLiteOpenHelper(BaseApplication.getContext(), "b2c.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE bank_history (yhbh TEXT, yhmc TEXT, zfkm TEXT, zffs TEXT, yhklx TEXT, ckrCard TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The saved cards of that type, the latest first.
     */
    public static List<BankHistory> searchBankByType(String type) {
        ArrayList<BankHistory> historys = new ArrayList<BankHistory>();
        SQLiteOpenHelper helper = openHelper();
        try {
            Cursor cursor = helper.getReadableDatabase().query("bank_history", COLUMNS, "yhklx = ?", new String[]{type}, null, null, "rowid DESC");
            while (cursor.moveToNext()) {
                PayBankBean bank = new PayBankBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                historys.add(new BankHistory(bank, cursor.getString(5)));
            }
            cursor.close();
        } finally {
            helper.close();
        }
        return historys;
    }

    /**
     * Saves the card under its bank's card type; a card saved before moves to the top.
     */
    public static void saveBankHistory(BankHistory history) {
        PayBankBean bank = history.changeTo();
        SQLiteOpenHelper helper = openHelper();
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only these three columns decide a duplicate, so a card saved again with a different
            // bank name or pay mode still replaces its old row.
            db.delete("bank_history", "yhbh = ? AND yhklx = ? AND ckrCard = ?", new String[]{bank.getYhbh(), bank.getYhklx(), history.getCkrCard()});
            ContentValues values = new ContentValues();
            String[] fields = {bank.getYhbh(), bank.getYhmc(), bank.getZfkm(), bank.getZffs(), bank.getYhklx(), history.getCkrCard()};
            for (int i = 0; i < COLUMNS.length; i++) {
                values.put(COLUMNS[i], fields[i]);
            }
            db.insert("bank_history", null, values);
        } finally {
            helper.close();
        }
    }
}
