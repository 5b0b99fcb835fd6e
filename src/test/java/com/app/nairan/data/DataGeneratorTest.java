/*
 * Checks that the phone book, read from the data served by the Host.Server rule, returns the
 * komiteh entries of one city when a city id is given, those of the whole ostan when the city id
 * is 0, and nothing for an unknown ostan id or an ostan id of 0.
 */
package com.app.nairan.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.nairan.Host;
import com.app.nairan.model.PhoneBookContact;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DataGeneratorTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Flattens each contact to "desc tel" in a TreeSet, so the order of getPhoneBookData results
     * does not affect the comparison with Set.of.
     */
    private static Set<String> phoneBook(int ostanId, int cityId) {
        Set<String> contacts = new TreeSet<>();
        for (PhoneBookContact contact : DataGenerator.getPhoneBookData(Host.app(), ostanId, cityId)) {
            contacts.add(contact.desc + " " + contact.tel);
        }
        return contacts;
    }

    @Test
    public void phoneBookListsTheKomitehsOfACityOrElseOfAnOstan() throws Exception {
        Host.sync();
        assertEquals(Set.of("کمیته شهری کاشان 03144444444"), phoneBook(2, 22));
        // With city id 0 the lookup widens to every city of ostan 2, so the entry of city 22
        // appears again next to the second city's entry.
        assertEquals(Set.of("کمیته شهری اصفهان 03133333333", "کمیته شهری کاشان 03144444444"), phoneBook(2, 0));
        assertTrue(phoneBook(3, 0).isEmpty());
        // A city id alone selects nothing when the ostan id is 0.
        assertTrue(phoneBook(0, 31).isEmpty());
    }
}
