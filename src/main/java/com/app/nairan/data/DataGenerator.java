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
     * Reads the komiteh contacts of a city, or of an ostan when cityId is not positive, taking
     * column 0 as desc and column 1 as tel. No matching links give an empty list; any exception is
     * swallowed and the rows read so far are returned.
     */
    public static List<PhoneBookContact> getPhoneBookData(Context context,int ostanId,int cityId) {
        List<PhoneBookContact> phoneBookContacts_list = new ArrayList<>();
        MyDatabaseHelper database = new MyDatabaseHelper(context);
        Cursor c = database.getPhoneBookContacts(ostanId,cityId);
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
                // The contacts come back in random order, not in the cursor's name order.
                Collections.shuffle(phoneBookContacts_list);
            }
        }catch (Exception ex){
        }finally {
            if (c != null)
                c.close();
            database.close();
        }
        return phoneBookContacts_list;
    }
}
