/*
 * Turns the phone-number rows of the contacts provider into one Contact per contact id. A
 * LinkedHashMap keyed by id gathers each contact's numbers and keeps the rows' order. The list is
 * stored in the repository and passed to the callback only while this task's generation still
 * equals the repository's counter.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Kind 1: reads every contact with a phone number (name, numbers, photo, favourite and contact
 * count), sorted by name, into the repository, and hands the list to the dialer on the main
 * thread. A newer load (a higher generation) makes this one drop its result.
 */
public final class ContactsLoadTask implements Runnable {

    public final ContactsRepository repository;
    public final Context context;
    public final int generation;
    public final PurchaseAndLauncherHandler callback;
    public final int kind;

    public ContactsLoadTask(ContactsRepository repository, Context context, int generation,
                            PurchaseAndLauncherHandler callback, int kind) {
        this.repository = repository;
        this.context = context;
        this.generation = generation;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LinkedHashMap<Long, Contact> byId = new LinkedHashMap<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.STARRED,
                ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        // The provider's case-insensitive name order becomes the final list order.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row is one phone number, so a contact with two numbers appears twice;
                    // its name, favourite flag, count and photo come from its first row only.
                    long id = cursor.getLong(0);
                    Contact contact = byId.get(id);
                    if (contact == null) {
                        contact = new Contact(id, cursor.getString(1));
                        contact.starred = cursor.getInt(3) != 0;
                        contact.timesContacted = cursor.getInt(4);
                        contact.photoUri = cursor.getString(5);
                        byId.put(id, contact);
                    }
                    // A number with no digits is skipped, and two spellings of one number, such as
                    // "+1 555" and "1555", are kept once.
                    String number = ContactsRepository.normalizeDigits(cursor.getString(2));
                    if (!number.isEmpty() && !contact.numbers.contains(number)) contact.numbers.add(number);
                }
            }
        } catch (SecurityException e) {
            // Without contacts permission the repository and the dialer are left untouched.
            return;
        }
        ArrayList<Contact> list = new ArrayList<>(byId.values());
        // If a newer load started while this one read, nothing is stored. The check is repeated on
        // the main thread because another load can begin before the posted runnable runs.
        if (generation != repository.generation.get()) return;
        repository.contacts = list;
        repository.loaded = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (generation == repository.generation.get()) callback.updateHeroDialer(list);
        });
    }
}
