/*
 * A mutable row model: the title, id and others flag are fixed at construction, while the selected
 * flag, notes flag and notes text change as the user edits. Rows start unselected and without
 * notes.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import java.io.Serializable;

/** One row of the allergy list: an allergen, or (others) the row that adds a typed allergen. */
public class AllergyListGroupItem implements Serializable {

    private String foodTitle;
    /**
     * The presenter gives the common allergens ids 1 to 9, the Others row 0, and typed allergens
     * the list size plus 100.
     */
    private int uniqueId;
    private boolean selected;
    /**
     * Set by the presenter when the notes are non-empty; the adapter uses it to choose the
     * edit-notes or add-notes label.
     */
    private boolean notesStatus;
    private String foodNotes;
    private boolean others;

    public AllergyListGroupItem(String foodTitle, int uniqueId, boolean others) {
        this.foodTitle = foodTitle;
        this.uniqueId = uniqueId;
        this.others = others;
    }

    public String getFoodTitle() {
        return foodTitle;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isNotesStatus() {
        return notesStatus;
    }

    public void setNotesStatus(boolean notesStatus) {
        this.notesStatus = notesStatus;
    }

    public String getFoodNotes() {
        return foodNotes;
    }

    public void setFoodNotes(String foodNotes) {
        this.foodNotes = foodNotes;
    }

    public boolean isOthers() {
        return others;
    }
}
