package com.renriren.mobile.app.core.ui.child.SafeFoodOptions;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

/**
 * The lists exchanged with the editing screens end with the hint of their input row; the texts
 * shown hold the items joined with ", ", or the default prompt while a list is empty.
 */
public class ChildSafeFoodOptionsPresenterImpl implements ChildSafeFoodOptionsPresenter {

    // Copies of csfo_add_snacks, csfo_add_cookin_in, csfo_add_going_out
    private static final String SNACKS_PROMPT = "Add snacks";
    private static final String COOKING_IN_PROMPT = "Add cooking-in foods";
    private static final String GOING_OUT_PROMPT = "Add going-out foods";
    // Copies of cas_hint, ccin_hint, cgo_hint
    private static final String SNACKS_HINT = "Add a snack";
    private static final String COOKING_IN_HINT = "Add a food cooked at home";
    private static final String GOING_OUT_HINT = "Add a food for going out";

    private ChildSafeFoodOptionsView view;
    private ChildSafeFoodOptionsInteractor interactor;

    public ChildSafeFoodOptionsPresenterImpl(ChildSafeFoodOptionsView view) {
        this.view = view;
        this.interactor = new ChildSafeFoodOptionsInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    @Override
    public void updateSafeFoodOptionsData(Child child) {
        if (view != null) {
            view.setSnacksData(toList(child.snacks, SNACKS_HINT));
            view.setCookingInData(toList(child.cooking_in, COOKING_IN_HINT));
            view.setGoingOutData(toList(child.going_out, GOING_OUT_HINT));
        }
    }

    @Override
    public void doAddSnacksAction() {
        if (view != null) {
            view.navigateToAddSnacks();
        }
    }

    @Override
    public void doAddCookingInAction() {
        if (view != null) {
            view.navigateToCookingIn();
        }
    }

    @Override
    public void doGoingOutAction() {
        if (view != null) {
            view.navigateToGoingOut();
        }
    }

    @Override
    public void doUpdateSnacksData(ArrayList<String> list) {
        if (view != null) {
            view.setSnacksData(list == null ? new ArrayList<>() : list);
        }
    }

    @Override
    public void doUpdateCookingInData(ArrayList<String> list) {
        if (view != null) {
            view.setCookingInData(list == null ? new ArrayList<>() : list);
        }
    }

    @Override
    public void doUpdateGoingOutData(ArrayList<String> list) {
        if (view != null) {
            view.setGoingOutData(list == null ? new ArrayList<>() : list);
        }
    }

    /** All three lists are needed; the child keeps them as the shown texts and is stored, or saved on the server. */
    @Override
    public void doNextAction(String snacks, String cookingIn, String goingOut, Child child) {
        if (view != null) {
            if (snacks.equals(SNACKS_PROMPT) || cookingIn.equals(COOKING_IN_PROMPT) || goingOut.equals(GOING_OUT_PROMPT)) {
                view.showIncompleteDataError();
            } else {
                child.snacks = snacks;
                child.cooking_in = cookingIn;
                child.going_out = goingOut;
                if (child.childId != null) {
                    // A child the server holds, opened from its profile page: saved there, then back.
                    interactor.updateChildData(child, this::doCloseAction);
                } else {
                    interactor.saveChildData(child);
                    view.navigateToLandingEmergency(child);
                }
            }
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    private static ArrayList<String> toList(String text, String hint) {
        ArrayList<String> list = new ArrayList<>();
        for (String item : (text == null ? "" : text).split(", ")) {
            if (!item.trim().isEmpty()) list.add(item.trim());
        }
        if (!list.isEmpty()) list.add(hint);
        return list;
    }
}
