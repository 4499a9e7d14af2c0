/*
 * Needs inject to be called before any method that touches storage; prepareAllergyData uses only
 * ALLERGENS. The child is kept in storage as Gson JSON text, and updateChildData sends it with a
 * PUT through a new NetworkService, passing each of the three callback outcomes on to the
 * listener.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import com.google.gson.Gson;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildAllergyInteractorImpl implements ChildAllergyInteractor {

    /**
     * Array order sets both the row order and the ids (index + 1), so "Milk" gets id 3.
     */
    private static final String[] ALLERGENS = {"Peanuts", "Tree nuts", "Milk", "Eggs", "Fish", "Shellfish", "Wheat", "Soy", "Sesame"};

    private StorageService storageService;

    @Override
    public void inject(StorageService storageService) {
        this.storageService = storageService;
    }

    /** The common allergens, then the row that adds another one. */
    @Override
    public ArrayList<AllergyListGroupItem> prepareAllergyData() {
        ArrayList<AllergyListGroupItem> list = new ArrayList<>();
        for (int i = 0; i < ALLERGENS.length; i++) {
            list.add(new AllergyListGroupItem(ALLERGENS[i], i + 1, false));
        }
        // The Others row comes last and has id 0.
        list.add(new AllergyListGroupItem("Others", 0, true));
        return list;
    }

    @Override
    public Child fetchChildData() {
        // When storage returns null text, Gson returns a null Child; the presenter checks for
        // that.
        return new Gson().fromJson(storageService.getChildProcessData(), Child.class);
    }

    @Override
    public void saveChildData(Child child) {
        storageService.saveChildProcessData(new Gson().toJson(child));
    }

    @Override
    public void updateChildData(Child child, final OnChildUpdateListener listener) {
        NetworkService networkService = new NetworkService();
        networkService.inject(storageService.getContext());
        // The path is built from childId and the whole child is the body; the parsed result is not
        // used, only success is reported.
        networkService.request("PUT", "api/children/" + child.childId, child, Child.class, new NetworkService.Callback<Child>() {
            @Override
            public void onSuccess(Child result) {
                listener.onUpdateSuccess();
            }

            @Override
            public void onFailure(String message) {
                listener.onUpdateFailure(message);
            }

            @Override
            public void onNetworkAccessIssue() {
                listener.onNetworkAccessIssue();
            }
        });
    }

    @Override
    public boolean getBubbleState() {
        return storageService.getAllergyBubbleState();
    }

    @Override
    public void setBubbleState(boolean state) {
        storageService.setAllergyBubbleState(state);
    }
}
