/*
 * Adapter callbacks with row position: delete taps, and clicks on the last row.
 */
package com.renriren.mobile.app.core.ui.child.medicationLocation;

public interface ChildMedicationLocationSelectListener {

    void deleteLocation(int position);

    void addNew(int position);
}
