/*
 * Screen operations the birthday presenter drives: calendar and date display, enabling or
 * disabling submit, closing, a message, and moving on to food allergies with the child.
 */
package com.renriren.mobile.app.core.ui.child.birthday;

import com.renriren.mobile.app.core.models.Child;

public interface ChildBirthdayView {
    void showCalendar();

    void updateBirthday(String birthday);

    void enableSubmit();

    void disableSubmit();

    void closeScreen();

    void navigateToFoodAllergies(Child child);

    void showMessage(String message);
}
