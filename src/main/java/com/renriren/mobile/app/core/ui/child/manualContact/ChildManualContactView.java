/*
 * Screen operations the presenter drives: toast, go to relationship step, close.
 */
package com.renriren.mobile.app.core.ui.child.manualContact;

public interface ChildManualContactView {

    void showMessage(String message);

    void navigateToAddRelationship(String name, String number, String childName);

    void closeScreen();
}
