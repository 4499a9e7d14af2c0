package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public interface ChildWhichEpinephrineInteractor {

    void inject(StorageService storageService);

    ArrayList<ChildEpinephrineListItem> prepareEpinephrineData();

    /** Update mode: sends the child to the server (a failure is shown as a toast). */
    void saveChildData(Child child);
}
