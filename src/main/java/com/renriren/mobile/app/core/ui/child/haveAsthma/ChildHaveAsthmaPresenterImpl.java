/*
 * Turns clicks and stored Child data into calls on ChildHaveAsthmaView and decides whether Next
 * may go ahead. It holds the view and an interactor it creates itself. inject must be called
 * before doNextAction saves in edit mode, so that the interactor has its StorageService. Every
 * view call is guarded by a null check on view.
 */
package com.renriren.mobile.app.core.ui.child.haveAsthma;

import android.text.TextUtils;

import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.services.StorageService;

public class ChildHaveAsthmaPresenterImpl implements ChildHaveAsthmaPresenter {

    private ChildHaveAsthmaView view;
    private ChildHaveAsthmaInteractor interactor;

    public ChildHaveAsthmaPresenterImpl(ChildHaveAsthmaView view) {
        this.view = view;
        this.interactor = new ChildHaveAsthmaInteractorImpl();
    }

    @Override
    public void doBackAction() {
        if (view != null) {
            view.closeScreen();
        }
    }

    /**
     * Next is accepted when the asthma answer is an explicit No, or when it is Yes and the inhaler
     * question has an answer. For example, child.haveAsthma true with haveInhaler "" shows the
     * prompt. Edit mode saves through the interactor and closes; otherwise the other-medication
     * screen opens.
     */
    @Override
    public void doNextAction(Child child, String haveAsthma, String haveInhaler, boolean isChildUpdate) {
        if (view != null) {

            if(isChildUpdate){

                // A non-empty haveAsthma rules out the untouched state, where child.haveAsthma may
                // be false only because nothing was chosen.
                if(!TextUtils.isEmpty(haveAsthma) && !child.haveAsthma){
                    interactor.saveChildData(child);
                    view.closeScreen();
                }
                else if(child.haveAsthma && !TextUtils.isEmpty(haveInhaler)){
                    interactor.saveChildData(child);
                    view.closeScreen();
                }
                else{
                    view.showMessage("Please select the options to proceed further!");
                }

            }
            else{
                if(!TextUtils.isEmpty(haveAsthma) && !child.haveAsthma){
                    view.navigateToOtherMedication(child);
                }
                else if(child.haveAsthma && !TextUtils.isEmpty(haveInhaler)){
                    view.navigateToOtherMedication(child);
                }
                else{
                    view.showMessage("Please select the options to proceed further!");
                }
            }
        }
    }

    /**
     * Option 1 selects Yes, 2 selects No, and any other value, such as 0 from hideInhalerSection,
     * clears both. The chosen button is enabled before the other is disabled.
     */
    @Override
    public void doAsthmaUpdatedAction(int option) {
        if (view != null) {
            switch (option) {
                case 1:
                    view.enableAsthmaYes();
                    view.disableAsthmaNo();
                    break;
                case 2:
                    view.enableAsthmaNo();
                    view.disableAsthmaYes();
                    break;
                default:
                    view.disableAsthmaNo();
                    view.disableAsthmaYes();
                    break;
            }
        }
    }

    /**
     * Same mapping for the inhaler buttons.
     */
    @Override
    public void doInhalerUpdatedAction(int option) {
        if (view != null) {
            switch (option) {
                case 1:
                    view.enableInhalerYes();
                    view.disableInhalerNo();
                    break;
                case 2:
                    view.enableInhalerNo();
                    view.disableInhalerYes();
                    break;
                default:
                    view.disableInhalerNo();
                    view.disableInhalerYes();
                    break;
            }
        }
    }

    @Override
    public void toggleSubmitVisibility(boolean value) {
        if (view != null) {
            if (value) {
                view.enableNext();
            } else {
                view.disableNext();
            }
        }
    }

    @Override
    public void toggleInhalerSectionVisibility(boolean value) {
        if (view != null) {
            if (value) {
                view.showInhalerSection();
            } else {
                view.hideInhalerSection();
            }
        }
    }

    /**
     * Maps the stored booleans to options. Asthma true gives asthma 1 and inhaler 1 or 2 from
     * haveInhaler; asthma false gives 2 and inhaler -1, which falls to the clearing default case.
     */
    @Override
    public void doDisplayDataAction(Child child) {
        if(view != null){
            int haveAsthmaOption;
            int haveInhalerOption = -1 ;

            if(child.haveAsthma){
                haveAsthmaOption=1;
                if(child.haveInhaler){
                    haveInhalerOption=1;
                }
                else{
                    haveInhalerOption=2;
                }
            }
            else{
                haveAsthmaOption=2;
            }
            view.displayUpdateData(haveAsthmaOption,haveInhalerOption);
        }
    }

    @Override
    public void inject(StorageService storageService) {
        // Storage reaches only the interactor; the presenter itself never uses it.
        interactor.inject(storageService);
    }
}
