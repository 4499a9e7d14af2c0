/*
 * Keeps the view and its own ChildAllergyInteractorImpl, and inject must reach the interactor
 * before storage is used. The list of AllergyListGroupItem rows is the working state: the view and
 * these methods edit it, and foldAllergies writes it into the child on restore, on a notes change
 * and on next. Calls into the view are skipped when it is null. Server update results come back
 * through the OnChildUpdateListener methods of this class.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The child's allergies are kept three ways: allergyList (title -> id), allergy_full (the chosen
 * allergens in list order with their notes, JSON) and allergenNotes ("title: notes" lines).
 */
public class ChildAllergyPresenterImpl implements ChildAllergyPresenter, ChildAllergyInteractor.OnChildUpdateListener {

    private ChildAllergyView view;
    private ChildAllergyInteractor interactor;

    public ChildAllergyPresenterImpl(ChildAllergyView view) {
        this.view = view;
        // The interactor is created here rather than passed in; only its storage is injected.
        this.interactor = new ChildAllergyInteractorImpl();
    }

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    @Override
    public void prepareAllergyData() {
        if (view != null) {
            view.showAllergyListData(interactor.prepareAllergyData());
        }
    }

    @Override
    public void doOnSelectAction(int position) {
        if (view != null) {
            view.updateSelectionState(position);
        }
    }

    @Override
    public void doOnOthersClickedAction(Child child) {
        if (view != null) {
            view.navigateToOtherAllergy(child);
        }
    }

    @Override
    public void doOnNotesClickedAction(int position, ArrayList<AllergyListGroupItem> list, String allergenNotes, String allergyFull) {
        if (view != null) {
            String notes = list.get(position).getFoodNotes();
            // The notes passed on are the row's own, with null turned into an empty string.
            view.navigateToAllergyNotesWithResult(position, list, notes == null ? "" : notes);
        }
    }

    @Override
    public void doOnHidePurpleBubbleAction(View bubbleView) {
        if (view != null) {
            // The flag is stored before hiding, and the adapter shows the bubble only while this
            // flag is false, so it stays hidden on later redraws.
            interactor.setBubbleState(true);
            view.hidePurpleBubble(bubbleView);
        }
    }

    @Override
    public boolean doGetBubbleStateAction() {
        return interactor.getBubbleState();
    }

    @Override
    public Child doFetchChildProcessData() {
        return interactor.fetchChildData();
    }

    @Override
    public void doOnUpdateAllergyViewAction(Map<String, String> allergyMap, ArrayList<AllergyListGroupItem> list) {
        // A resumed set-up child (read from storage) keeps its order and notes in allergy_full.
        Child stored = interactor.fetchChildData();
        // The stored child is used only when it exists, its allergy_full has more than four
        // characters and its allergyList equals the given map; a stored "[]" is two characters
        // long, so it falls through to the map path.
        if (stored != null && stored.allergy_full != null && stored.allergy_full.length() > 4 && stored.allergyList.equals(allergyMap)) {
            doOnUpdateAllergyViewActionV2(stored, list);
            return;
        }
        if (view != null && allergyMap != null) {
            for (AllergyListGroupItem item : list) {
                // Each row is selected exactly when its title is a key of the map; this match is
                // exact, while indexOf below ignores case.
                item.setSelected(allergyMap.containsKey(item.getFoodTitle()));
            }
            for (String title : allergyMap.keySet()) {
                if (indexOf(title, list) < 0) {
                    // Map titles with no row are inserted before Others, already selected; the id
                    // uses the size before the insert, so with 10 rows it is 110.
                    list.add(list.size() - 1, selectedItem(title, list.size() + 100, null));
                }
            }
            view.showAllergyListData(list);
            // Send is enabled only when the map has entries.
            if (allergyMap.isEmpty()) view.disableSend(); else view.enableSend();
        }
    }

    /** Restores the chosen allergens, their order and notes from child.allergy_full. */
    @Override
    public void doOnUpdateAllergyViewActionV2(Child child, ArrayList<AllergyListGroupItem> list) {
        if (view != null) {
            // allergy_full is read as a list of maps with "allergen" and "notes" keys, the form
            // that foldAllergies writes.
            List<Map<String, String>> full = new Gson().fromJson(child.allergy_full, new TypeToken<List<Map<String, String>>>() {}.getType());
            ArrayList<AllergyListGroupItem> ordered = new ArrayList<>();
            for (Map<String, String> entry : full) {
                int index = indexOf(entry.get("allergen"), list);
                // A known row is removed from the list and moved into ordered, so it is not
                // duplicated when ordered goes back in at the top.
                AllergyListGroupItem item = index < 0 ? selectedItem(entry.get("allergen"), list.size() + 100, null) : list.remove(index);
                item.setSelected(true);
                item.setFoodNotes(entry.get("notes"));
                item.setNotesStatus(!TextUtils.isEmpty(entry.get("notes")));
                ordered.add(item);
            }
            // Worked case: with the nine allergens and Others, and stored [Milk, Kiwi], Milk is
            // removed (9 rows left) and Kiwi gets id 109; the result is Milk, Kiwi, then the other
            // eight allergens in their order, then Others.
            list.addAll(0, ordered);
            // Rebuilds the child's three forms from the reordered rows so they match what is
            // shown.
            foldAllergies(child, list);
            view.updateNotesStatus(child);
            view.showAllergyListData(list);
            toggleSendVisibility(child);
        }
    }

    @Override
    public void toggleSendVisibility(Child child) {
        if (view != null) {
            // Decided only from child.allergyList, which is current only after a fold.
            if (child.allergyList.size() > 0) {
                view.enableSend();
            } else {
                view.disableSend();
            }
        }
    }

    @Override
    public void doOnNotesUpdatedAction(String foodNote, int position, Child child, ArrayList<AllergyListGroupItem> list) {
        if (view != null) {
            // Only the flag is set from foodNote; the text folded into the child is whatever the
            // row's foodNotes holds.
            list.get(position).setNotesStatus(!TextUtils.isEmpty(foodNote));
            foldAllergies(child, list);
            view.updateNotesStatus(child);
            view.showAllergyListData(list);
        }
    }

    /** A typed allergen is added before the "Others" row and chosen; a known one is only chosen. */
    @Override
    public void doAllergenUpdateAction(String otherAllergen, ArrayList<AllergyListGroupItem> list) {
        if (view != null && otherAllergen != null && otherAllergen.trim().length() > 0) {
            // The lookup is trimmed and ignores case, so "  milk " finds the "Milk" row and only
            // selects it.
            int index = indexOf(otherAllergen.trim(), list);
            if (index < 0) {
                index = list.size() - 1;
                // index is the Others position, read before the insert; with 10 rows the new row
                // gets index 9 and id 110, and Others moves to 10.
                list.add(index, new AllergyListGroupItem(otherAllergen.trim(), list.size() + 100, false));
                view.showAllergyListData(list);
            }
            // A row that is already selected is not passed to updateSelectionState again.
            if (!list.get(index).isSelected()) {
                view.updateSelectionState(index);
            }
        }
    }

    @Override
    public void doNextAction(Child child, boolean isChildUpdate, ArrayList<AllergyListGroupItem> list) {
        if (view != null) {
            // Folding before the empty check makes the check see the current selection.
            foldAllergies(child, list);
            if (child.allergyList.isEmpty()) {
                view.showMessage("Please select at least one allergen to proceed further!");
            } else if (isChildUpdate) {
                // The outcome arrives later through onUpdateSuccess, onUpdateFailure or
                // onNetworkAccessIssue.
                interactor.updateChildData(child, this);
            } else {
                // The local save happens before moving on, so the next step can read the child
                // from storage.
                interactor.saveChildData(child);
                view.navigateToAllergyNotes(child);
            }
        }
    }

    @Override
    public void doCloseAction(boolean isChildUpdate, Child child) {
        if (view != null) {
            // The screen closes whatever isChildUpdate and child are.
            view.closeScreen();
        }
    }

    @Override
    public void onUpdateSuccess() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void onUpdateFailure(String message) {
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public void onNetworkAccessIssue() {
        if (view != null) {
            view.showMessage("Please check your internet connection and try again.");
        }
    }

    private static int indexOf(String title, ArrayList<AllergyListGroupItem> list) {
        for (int i = 0; i < list.size(); i++) {
            // The Others row never matches, and the match ignores case.
            if (!list.get(i).isOthers() && list.get(i).getFoodTitle().equalsIgnoreCase(title)) return i;
        }
        return -1;
    }

    private static AllergyListGroupItem selectedItem(String title, int uniqueId, String notes) {
        AllergyListGroupItem item = new AllergyListGroupItem(title, uniqueId, false);
        // Both callers pass null notes, so new rows start without notes.
        item.setSelected(true);
        item.setFoodNotes(notes);
        return item;
    }

    private static void foldAllergies(Child child, ArrayList<AllergyListGroupItem> list) {
        ArrayList<Map<String, String>> full = new ArrayList<>();
        StringBuilder notes = new StringBuilder();
        // allergyList is cleared and refilled in row order, so deselected rows drop out; each
        // value is the row id as text.
        child.allergyList.clear();
        for (AllergyListGroupItem item : list) {
            if (item.isSelected()) {
                String note = item.getFoodNotes() == null ? "" : item.getFoodNotes();
                child.allergyList.put(item.getFoodTitle(), String.valueOf(item.getUniqueId()));
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("allergen", item.getFoodTitle());
                entry.put("notes", note);
                full.add(entry);
                // Only non-empty notes make a line; with Milk "mild" and Eggs "", allergenNotes is
                // "Milk: mild" once the trim below drops the last newline.
                if (!note.isEmpty()) notes.append(item.getFoodTitle()).append(": ").append(note).append("\n");
            }
        }
        // Every chosen row is in allergy_full, with notes "" when it has none.
        child.allergy_full = new Gson().toJson(full);
        child.allergenNotes = notes.toString().trim();
    }
}
