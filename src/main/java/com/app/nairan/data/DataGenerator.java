package com.app.nairan.data;

import android.content.Context;
import android.database.Cursor;

import com.app.nairan.database.MyDatabaseHelper;
import com.app.nairan.model.PhoneBookContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataGenerator {
    private static final String TAG = "DataGenerator";

    /**
     * Reads one page of contacts (offset, limit), taking column 0 as desc and column 1 as tel. An
     * empty cursor gives an empty list; any exception is swallowed and the rows read so far are
     * returned.
     */
    public static List<PhoneBookContact> getPhoneBookData(Context context,int offset,int limit) {
        List<PhoneBookContact> phoneBookContacts_list = new ArrayList<>();
        MyDatabaseHelper database = new MyDatabaseHelper(context);
        Cursor c = database.getPhoneBookContacts(offset,limit);
        try {
            int count = c.getCount();
            if (count > 0) {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {
                    PhoneBookContact phoneBookContact = new PhoneBookContact();
                    phoneBookContact.desc = c.getString(0);
                    phoneBookContact.tel = c.getString(1);
                    phoneBookContacts_list.add(phoneBookContact);
                    c.moveToNext();
                }
                // Shuffling is only within this page, so each call still covers the same offset
                // range.
                Collections.shuffle(phoneBookContacts_list);
            }
        }catch (Exception ex){
        }
        return phoneBookContacts_list;
    }
}
