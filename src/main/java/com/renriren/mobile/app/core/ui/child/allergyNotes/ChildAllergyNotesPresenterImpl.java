/*
 * Each edit puts the screen into skip mode with next disabled when the trimmed text is empty, and
 * into finish mode with next enabled otherwise. Next passes the trimmed notes on, as the existing
 * comment describes.
 */
package com.renriren.mobile.app.core.ui.child.allergyNotes;

import com.renriren.mobile.app.core.models.Child;

public class ChildAllergyNotesPresenterImpl implements ChildAllergyNotesPresenter {

    private ChildAllergyNotesView view;

    public ChildAllergyNotesPresenterImpl(ChildAllergyNotesView view) {
        this.view = view;
    }

    /** Without a child (opened for one allergen of the list) the notes go back to the list. */
    @Override
    public void doNextAction(String notes, boolean isChildUpdate, Child child) {
        if (view != null) {
            if (child == null) {
                // notes must not be null; the trimmed text goes back.
                view.navigateToAllergyList(notes.trim());
            } else {
                // The notes land in child.foodNotes; isChildUpdate does not change this path.
                child.foodNotes = notes.trim();
                view.navigateToEverHadReaction(child);
            }
        }
    }

    @Override
    public void doCloseAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    @Override
    public void doOnNotesUpdateAction(String notes) {
        if (view != null) {
            // Whitespace-only text counts as empty and gives the skip state.
            if (notes.trim().isEmpty()) {
                view.showSkip();
                view.disableNext();
            } else {
                view.showFinish();
                view.enableNext();
            }
        }
    }
}
