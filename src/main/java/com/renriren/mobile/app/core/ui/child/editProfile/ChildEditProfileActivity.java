/*
 * Shows the active child's profile as a photo and eight labelled sections, each of which can be
 * tapped to open that section's edit screen. The presenter fetches the child on every resume.
 * displayChild then fills each section through show, which joins the non-empty values, and items,
 * which flattens JSON arrays held as strings on the child. Taps go to the presenter, which calls
 * navigateToEditScreen only once a child has been fetched, and the child travels in a Bundle under
 * keys chosen per screen.
 */
package com.renriren.mobile.app.core.ui.child.editProfile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.editInfo.ChildEditInfoActivity;
import com.renriren.mobile.app.core.ui.child.emergencyContacts.ChildEmergencyContactsActivity;
import com.renriren.mobile.app.core.ui.child.medicationLocation.ChildMedicationLocationActivity;
import com.renriren.mobile.app.core.ui.child.haveAsthma.ChildHaveAsthmaActivity;
import com.renriren.mobile.app.core.ui.child.whichEpinephrine.ChildWhichEpinephrineActivity;
import com.renriren.mobile.app.core.ui.child.everHadReaction.ChildEverHadReactionActivity;
import com.renriren.mobile.app.core.ui.child.SafeFoodOptions.ChildSafeFoodOptionsActivity;
import com.renriren.mobile.app.core.ui.child.allergyList.ChildAllergyListActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.NetworkService;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;
import java.util.Arrays;

/** The active child's profile by sections; each section opens its edit screen. Opened by the browser's edit link. */
public class ChildEditProfileActivity extends BaseActivity implements ChildEditProfileView, View.OnClickListener {

    private ChildEditProfilePresenter presenter;
    private ImageView imageViewPicture;
    private TextView textViewInfo, textViewAllergies, textViewSafeFoods, textViewReactions, textViewEpinephrine,
            textViewAsthma, textViewMedicationLocation, textViewEmergencyContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_edit_profile);
        ((TextView) findViewById(R.id.tv_center_header)).setText(R.string.cep_header_text);
        imageViewPicture = findViewById(R.id.img_profile_cep);
        textViewInfo = findViewById(R.id.tv_info_cep);
        textViewAllergies = findViewById(R.id.tv_allergies_cep);
        textViewSafeFoods = findViewById(R.id.tv_safe_foods_cep);
        textViewReactions = findViewById(R.id.tv_reactions_cep);
        textViewEpinephrine = findViewById(R.id.tv_epinephrine_cep);
        textViewAsthma = findViewById(R.id.tv_asthma_cep);
        textViewMedicationLocation = findViewById(R.id.tv_medication_location_cep);
        textViewEmergencyContacts = findViewById(R.id.tv_emergency_contacts_cep);
        // The header back image, the photo and all eight section texts share this activity as
        // their click listener; onClick tells them apart by view id.
        for (View v : new View[]{findViewById(R.id.img_left_header), imageViewPicture, textViewInfo, textViewAllergies,
                textViewSafeFoods, textViewReactions, textViewEpinephrine, textViewAsthma,
                textViewMedicationLocation, textViewEmergencyContacts}) {
            v.setOnClickListener(this);
        }

        // The network service is given this activity, then both services go to the presenter,
        // which passes them to its interactor; this is done before onResume triggers the first
        // fetch.
        presenter = new ChildEditProfilePresenterImpl(this);
        NetworkService service = new NetworkService();
        service.inject(this);
        presenter.inject(new StorageService(this), service);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so the changes made on an edit screen show here.
        presenter.doFetchChildAction();
    }

    @Override
    public void setStatusBarColour() {
        // The colour is set only from Lollipop on, where Window.setStatusBarColor exists; older
        // devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(Color.WHITE, AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void displayChild(Child child) {
        // Glide loads the profile picture with a circle crop and shows the default picture as a
        // placeholder while it loads.
        Glide.with(this).load(child.profilePicture).placeholder(R.drawable.cep_dp_default).circleCrop()
                .into(imageViewPicture);
        // The full name is a single value that always holds at least a space, so show never drops
        // it; the birthday and gender drop out when empty.
        show(textViewInfo, R.string.cep_info, child.firstName + " " + child.lastName, child.birthDate, child.gender);
        // allergy_full is a JSON array of objects; the allergen value of each object becomes one
        // entry, with no bracketed detail.
        show(textViewAllergies, R.string.cep_allergies, items(child.allergy_full, "allergen", null));
        show(textViewSafeFoods, R.string.cep_safe_foods, child.snacks, child.cooking_in, child.going_out);
        show(textViewReactions, R.string.cep_reactions,
                child.everHadReaction ? getString(R.string.cep_yes) : getString(R.string.cep_no), child.reactionDetails);
        show(textViewEpinephrine, R.string.cep_epinephrine, items(child.epinephrineType, "injector_type", null));
        // The inhaler text appears only when both haveAsthma and haveInhaler are true; otherwise
        // null is passed and show drops it.
        show(textViewAsthma, R.string.cep_asthma, child.haveAsthma ? getString(R.string.cep_yes) : getString(R.string.cep_no),
                child.haveAsthma && child.haveInhaler ? getString(R.string.cep_inhaler) : null, child.otherMedication);
        show(textViewMedicationLocation, R.string.cep_medication_location, child.medication_location_text);
        // Each contact reads as its name with its relationship in brackets, e.g.
        // [{"name":"Ann","relationship":"Aunt"},{"name":"Bo"}] gives Ann (Aunt), Bo.
        show(textViewEmergencyContacts, R.string.cep_emergency_contacts, items(child.emergencyContactsList, "name", "relationship"));
    }

    /** Shows a section's label over its non-empty values. */
    private void show(TextView textView, int label, String... values) {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // removeIf on it would throw once an element matched.
        ArrayList<String> parts = new ArrayList<>(Arrays.asList(values));
        // Null and empty values are removed; a section with none left shows just its label over an
        // empty line.
        parts.removeIf(TextUtils::isEmpty);
        // For example, the values Yes, an empty string and Hives give the label, a line break,
        // then Yes, Hives.
        textView.setText(getString(label) + "\n" + TextUtils.join(", ", parts).trim());
    }

    /** The values under key in a JSON array of objects, in their order, each with its detail in brackets. */
    private static String[] items(String json, String key, String detail) {
        // A null or empty json gives an empty array, so the section shows only its label.
        ArrayList<String> items = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            // json must be an array of objects that each hold key; Gson throws on any other shape,
            // and a missing key fails at getAsString.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonElement more = detail == null ? null : item.get(detail);
                // The detail is shown only when it is present, not JSON null and not an empty
                // string; with detail null it is never looked up.
                boolean shown = more != null && !more.isJsonNull() && !more.getAsString().isEmpty();
                items.add(item.get(key).getAsString() + (shown ? " (" + more.getAsString() + ")" : ""));
            }
        }
        return items.toArray(new String[0]);
    }

    @Override
    public void navigateToEditScreen(Class<?> screen, Child child) {
        // Each screen reads the child from the key it knows: the safe-foods screen only from its own.
        boolean safeFoods = screen == ChildSafeFoodOptionsActivity.class;
        Bundle bundle = new Bundle();
        // The safe-foods screen gets the child under ChildSafeFoodOptions in
        // ChildSafeFoodOptionsActivityBundle; every other screen gets it under
        // ChildEditProfileActivity in ChildEditProfileActivityBundle, the bundle
        // ChildEmergencyContactsActivity checks to enter update mode.
        bundle.putSerializable(safeFoods ? "ChildSafeFoodOptions" : "ChildEditProfileActivity", child);
        Intent intent = new Intent(this, screen);
        intent.putExtra(safeFoods ? "ChildSafeFoodOptionsActivityBundle" : "ChildEditProfileActivityBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_header:
                presenter.doCloseAction();
                break;
            case R.id.img_profile_cep:
            case R.id.tv_info_cep:
                presenter.doEditAction(ChildEditInfoActivity.class);
                break;
            case R.id.tv_allergies_cep:
                presenter.doEditAction(ChildAllergyListActivity.class);
                break;
            case R.id.tv_safe_foods_cep:
                presenter.doEditAction(ChildSafeFoodOptionsActivity.class);
                break;
            case R.id.tv_reactions_cep:
                presenter.doEditAction(ChildEverHadReactionActivity.class);
                break;
            case R.id.tv_epinephrine_cep:
                presenter.doEditAction(ChildWhichEpinephrineActivity.class);
                break;
            case R.id.tv_asthma_cep:
                presenter.doEditAction(ChildHaveAsthmaActivity.class);
                break;
            case R.id.tv_medication_location_cep:
                presenter.doEditAction(ChildMedicationLocationActivity.class);
                break;
            case R.id.tv_emergency_contacts_cep:
                presenter.doEditAction(ChildEmergencyContactsActivity.class);
                break;
        }
    }
}
