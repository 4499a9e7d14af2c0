/*
 * Declares the relationship step's actions: inject storage, load the relations and the child's
 * name, enable Next by selection and flow color, act on the chosen relation by status, or go back.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import com.renriren.mobile.app.core.ui.child.addContact.ChildAddContactItem;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildAddRelationshipPresenter {

    void inject(StorageService storageService);

    void getRelationData();

    void doGetChildName();

    void updateSendStatus(boolean isSelected, String bgColor);

    void doOnRelationSelectedAction(String firstName, String lastName, String phoneNumber, String relationship,
                                    int status, boolean isSelected, ArrayList<ChildAddContactItem> selectedList);

    void doBackAction();
}
