/*
 * Builds the epinephrine type choices and, in update mode, saves the child to the server. List
 * positions follow the order of TYPES, and every item starts with the unselected drawable.
 * saveChildData reaches the server through a NetworkService built from the storage service's
 * context, and only failures produce feedback.
 */
package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

import android.content.Context;
import android.widget.Toast;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildWhichEpinephrineInteractorImpl implements ChildWhichEpinephrineInteractor {

    /**
     * Array order becomes list order, so position 0 is the first entry.
     */
    private static final String[] TYPES = {"Auto-injector 0.3 mg", "Auto-injector 0.15 mg",
            "Auto-injector 0.1 mg", "Pre-filled syringe"};

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) { this.storageService = storageService; }

    @Override
    public ArrayList<ChildEpinephrineListItem> prepareEpinephrineData() {
        ArrayList<ChildEpinephrineListItem> list = new ArrayList<>();
        for (String type : TYPES) {
            list.add(new ChildEpinephrineListItem(type, R.drawable.cga_unselected_gray));
        }
        return list;
    }

    @Override
    public void saveChildData(Child child) {
        Context context = storageService.getContext();
        NetworkService networkService = new NetworkService();
        networkService.inject(context);
        // For a childId of 42 the path is api/children/42, with the whole child as the body;
        // onSuccess does nothing.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) {
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkAccessIssue() {
                Toast.makeText(context, R.string.cep_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
