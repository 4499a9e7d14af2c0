/*
 * Screen operations the epinephrine presenter calls: messages, the Next button's state, showing
 * and marking the type list, setting a display position, passing on injectors, and leaving.
 */
package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

import com.renriren.mobile.app.core.models.Child;

import java.util.ArrayList;

public interface ChildWhichEpinephrineView {

    void showMessage(String message);

    void enableNext();

    void disableNext();

    void setEpinephrineTypeSelected(int position);

    void displayEpinephrineTypeData(ArrayList<ChildEpinephrineListItem> childEpinephrineListItems);

    void navigateToHaveAsthma(Child child);

    void closeView();

    void setDisplayPosition(int position);

    void updateChildData(String injectors);
}
