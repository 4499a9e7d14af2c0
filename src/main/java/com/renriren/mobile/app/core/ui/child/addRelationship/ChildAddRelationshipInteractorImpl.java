/*
 * Returns the relation names as a fixed list, and the active child's name from storage with null
 * turned into an empty string.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import com.renriren.mobile.app.services.StorageService;

import java.util.Arrays;
import java.util.List;

public class ChildAddRelationshipInteractorImpl implements ChildAddRelationshipInteractor {

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    @Override
    public List<String> prepareRelationData() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove entries. "Other"
        // is the last of the twelve.
        return Arrays.asList("Mother", "Father", "Grandmother", "Grandfather", "Sister", "Brother", "Aunt", "Uncle",
                "Babysitter", "Teacher", "Friend", "Other");
    }

    @Override
    public String fetchChildName() {
        String name = storageService.getActiveChildName();
        return name == null ? "" : name;
    }
}
