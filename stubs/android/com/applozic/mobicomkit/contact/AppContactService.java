// Stand-in for the Applozic chat SDK's AppContactService: the chat contacts kept on this device.
package com.applozic.mobicomkit.contact;

import android.content.Context;
import android.content.SharedPreferences;

import com.applozic.mobicommons.people.contact.Contact;
import com.google.gson.Gson;

public class AppContactService {

    private final SharedPreferences contacts;

    public AppContactService(Context context) {
        contacts = context.getSharedPreferences("applozic_contacts", Context.MODE_PRIVATE);
    }

    public boolean isContactExists(String contactId) {
        return contactId != null && contacts.contains(contactId);
    }

    public void add(Contact contact) {
        contacts.edit().putString(contact.getContactIds(), new Gson().toJson(contact)).apply();
    }
}
