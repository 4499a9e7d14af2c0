package com.renriren.mobile.app.core.ui.child.addContact;

public interface ChildAddContactClickListener {

    /** A row of the full contact list was tapped. */
    void onContactTapped(int position);

    /** A number in the picker (the tapped contact's numbers) was tapped. */
    void onContactSelected(int position);
}
