/*
 * Actions of the epinephrine type screen: loading and marking the choices, enabling Next from the
 * entered text and injector list, moving on or back, and updating a child's injectors; inject must
 * come first.
 */
package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildWhichEpinephrinePresenter {

    void getEpinephrineData();

    void toggleNextVisibility(String text, ArrayList<String> injectors);

    void doBackAction();

    void doNextAction(Child child, boolean isChildUpdate);

    void doEpinephrineTypeSelectedAction(int position);

    void inject(StorageService storageService);

    void doUpdateEpinephrineSelection(String Type, ArrayList<ChildEpinephrineListItem> epinephrineData);

    void updateEpinephrineData(ArrayList<String> autoInjector);
}
