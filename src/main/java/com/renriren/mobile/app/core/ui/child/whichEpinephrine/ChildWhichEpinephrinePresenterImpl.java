package com.renriren.mobile.app.core.ui.child.whichEpinephrine;

import android.text.TextUtils;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter class for Choose Your Epinephrine(CYE) module
 */

public class ChildWhichEpinephrinePresenterImpl implements ChildWhichEpinephrinePresenter {

    // Declarations
    private ChildWhichEpinephrineView view;
    /**
     * Created in the constructor, so inject must be called before saveChildData is reached.
     */
    private ChildWhichEpinephrineInteractor interactor;

    /**
     * Creates the presenter for the given view
     *
     * @param view
     */

    public ChildWhichEpinephrinePresenterImpl(ChildWhichEpinephrineView view) {
        this.view = view;
        interactor = new ChildWhichEpinephrineInteractorImpl();
    }

    /**
     * Used to Get the Epinephrine Data
     */

    @Override
    public void getEpinephrineData() {
        if (view != null) {
            view.displayEpinephrineTypeData(interactor.prepareEpinephrineData());
        }
    }

    /**
     * Used to determine the next button visibility
     *
     * @param text
     * @param injectors
     */

    @Override
    public void toggleNextVisibility(String text, ArrayList<String> injectors) {
        if (view != null) {
            // Enabled as soon as at least one type is selected. The text argument plays no part in
            // the decision.
            if(injectors.size() > 0){
                view.enableNext();
            }else {
                view.disableNext();
            }
        }
    }

    /**
     * Used for processing the logic of the back button
     */

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeView();
        }
    }

    /**
     * Used for processing the logic of the next action based on the update feature
     *
     * @param child
     * @param isChildUpdate
     */

    @Override
    public void doNextAction(Child child, boolean isChildUpdate) {
        if(view != null){
            if(isChildUpdate){
                // Both flows reject an empty type with the same message. On success, update mode
                // saves and closes, while the new-child flow hands the child to the asthma screen.
                if(TextUtils.isEmpty(child.epinephrineType)) {
                    view.showMessage("Please select an epinephrine type to proceed further.");
                }else{
                    interactor.saveChildData(child);
                    view.closeView();
                }
            }else{
                if(TextUtils.isEmpty(child.epinephrineType)) {
                    view.showMessage("Please select an epinephrine type to proceed further.");
                }else{
                    view.navigateToHaveAsthma(child);
                }
            }
        }
    }

    /**
     * Used for processing the logic of Epinephrine type selection
     *
     * @param position
     */

    @Override
    public void doEpinephrineTypeSelectedAction(int position) {
        if (view != null) {
            view.setEpinephrineTypeSelected(position);
        }
    }

    /**
     * Injecting the StorageService reference
     *
     * @param storageService
     */

    @Override
    public void inject(StorageService storageService) {
        interactor.inject(storageService);
    }

    /**
     * Used for processing the logic of Epinephrine selection based on the selected type(s)
     *
     * @param Type
     * @param epinephrineData
     */

    @Override
    public void doUpdateEpinephrineSelection(String Type, ArrayList<ChildEpinephrineListItem> epinephrineData) {
        if (view != null) {
            ArrayList<String> autoInjector = decodeAutoInjectorList(Type);

            // Walks the stored types from last to first and toggles each match on. AutoInjectors
            // therefore ends up in the reverse of the stored order.
            for (int i = autoInjector.size() - 1; i >= 0; i--) {
                if(!TextUtils.isEmpty(autoInjector.get(i)) && epinephrineData.size() > 0){
                    int position = -1;
                    for (int j = 0; j < epinephrineData.size(); j++) {
                        // The comparison is case-insensitive. If several rows share a type the
                        // last index wins, and with no match the position stays -1.
                        if(epinephrineData.get(j).getType().equalsIgnoreCase(autoInjector.get(i))){
                            position = j;
                        }
                    }
                    view.setDisplayPosition(position);
                }
            }
        }
    }

    /**
     * Used for processing the logic of decoding the Epinephrine type list
     *
     * @param autoInjectorJsonList
     * @return ArrayList<String>
     */

    private ArrayList<String> decodeAutoInjectorList(String autoInjectorJsonList) {
        ArrayList<String> arrayList = new ArrayList<String>();
        try {
            // Expects [{"injector_type":"..."}, ...]. An unparsable string restores nothing, and a
            // malformed item stops decoding while keeping the items already read.
            JSONArray infoArray = new JSONArray(autoInjectorJsonList);
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject infoItem = infoArray.getJSONObject(i);
                arrayList.add(infoItem.getString("injector_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Used to update the Epinephrine data to the child model class
     *
     * @param autoInjector
     */

    @Override
    public void updateEpinephrineData(ArrayList<String> autoInjector) {
        if(view != null){
            if(autoInjector.size() > 0){
                try {
                    // Builds the shape that decodeAutoInjectorList reads, for example ["A","B"]
                    // becomes [{"injector_type":"A"},{"injector_type":"B"}].
                    JSONArray infoArray = new JSONArray();
                    for (int i = 0; i < autoInjector.size(); i++) {
                        JSONObject infoItem = new JSONObject();
                        infoItem.put("injector_type", autoInjector.get(i));
                        infoArray.put(infoItem);
                    }
                    view.updateChildData(infoArray.toString());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                // An empty selection is stored as "" rather than "[]", which the isEmpty check in
                // doNextAction rejects.
                view.updateChildData("");
            }
        }
    }
}
