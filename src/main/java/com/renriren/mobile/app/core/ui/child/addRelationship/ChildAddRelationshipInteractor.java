/*
 * Supplies the relationship step with the fixed relation choices and the active child's name, once
 * storage is injected.
 */
package com.renriren.mobile.app.core.ui.child.addRelationship;

import com.renriren.mobile.app.services.StorageService;

import java.util.List;

public interface ChildAddRelationshipInteractor {

    void inject(StorageService storageService);

    List<String> prepareRelationData();

    /** The active child's name, never null. */
    String fetchChildName();
}
