/*
 * Shows a child's allergy groups in a drag-and-drop list, either during sign-up (opened from the
 * birthday screen) or when editing an existing child (opened from edit profile). onCreate binds
 * the views, reads the Child from the intent extras in init, then builds the presenter, gives it a
 * StorageService and asks it to prepare the data. The list arrives through showAllergyListData,
 * which builds the adapter once, wires the drag listeners and has the presenter restore earlier
 * selections. Row taps flip selection on both the row item and the child's allergy map, and the
 * presenter then restyles the Next button. The notes and other-allergen screens both return under
 * request code 2, which onActivityResult splits by extra key.
 */
package com.renriren.mobile.app.core.ui.child.allergyList;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.renriren.mobile.app.R;
import com.renriren.mobile.app.core.models.Child;
import com.renriren.mobile.app.core.ui.base.BaseActivity;
import com.renriren.mobile.app.core.ui.child.allergyList.DragDrop.ChildAllergyDragNDropAdapter;
import com.renriren.mobile.app.core.ui.child.allergyList.DragDrop.DragListener;
import com.renriren.mobile.app.core.ui.child.allergyList.DragDrop.DragNDropListView;
import com.renriren.mobile.app.core.ui.child.allergyList.DragDrop.DropListener;
import com.renriren.mobile.app.core.ui.child.allergyList.DragDrop.PositionListener;
import com.renriren.mobile.app.core.ui.child.allergyList.DragDrop.RemoveListener;
import com.renriren.mobile.app.core.ui.child.allergyNotes.ChildAllergyNotesActivity;
import com.renriren.mobile.app.core.ui.child.everHadReaction.ChildEverHadReactionActivity;
import com.renriren.mobile.app.core.ui.child.otherAllergy.ChildOtherAllergyActivity;
import com.renriren.mobile.app.core.utils.AppConstants;
import com.renriren.mobile.app.core.utils.ColorUtils;
import com.renriren.mobile.app.services.StorageService;

import java.util.ArrayList;

public class ChildAllergyListActivity extends BaseActivity implements ChildAllergyView, ChildAllergyClickListener, View.OnClickListener {

    /**
     * Set only when the intent carries the edit-profile bundle; it hides the progress image, picks
     * the restore path in showAllergyListData and is passed on to the notes screen and to the
     * presenter's next and close actions.
     */
    private boolean isChildUpdate = false;

    /**
     * Filled in init from the intent extras and later replaced by the presenter's stored child or
     * by updateNotesStatus; the click and result handlers read its fields directly.
     */
    private Child child;

    private ImageView imageView_back_header, imageView_progress_header, imageView_logo_header;
    private TextView textView_title, textView_title_header;
    private Button button_next;
    /**
     * The list the adapter was built from on the first showAllergyListData call; selection and
     * note changes are made on its items and then shown via notifyDataSetChanged.
     */
    private ArrayList<AllergyListGroupItem> allergyList;
    private ChildAllergyDragNDropAdapter childAllergyDragNDropAdapter;

    private DragNDropListView dragNDropListView;

    private ChildAllergyPresenter presenter;

    /**
     * Scrolls the list to the given row while dragging, but only once the drag-and-drop adapter
     * has been set.
     */
    private PositionListener mPositionListener = new PositionListener() {
        @Override
        public void tryToScrollInAndroid_1point5(int position) {
            if (dragNDropListView.getAdapter() instanceof ChildAllergyDragNDropAdapter)
                ChildAllergyListActivity.this.dragNDropListView.setSelection(position);
        }
    };

    /**
     * Passes the source and target row indices to the adapter to reorder its data, then redraws
     * the visible rows so they match the new order.
     */
    private DropListener mDropListener = new DropListener() {
        @Override
        public void onDrop(int from, int to) {
            ListAdapter adapter = dragNDropListView.getAdapter();
            if (adapter instanceof ChildAllergyDragNDropAdapter) {
                ((ChildAllergyDragNDropAdapter) adapter).onDrop(from, to);
                dragNDropListView.invalidateViews();
            }
        }
    };

    /**
     * Lets the adapter drop the row at the given index, then redraws the visible rows.
     */
    private RemoveListener mRemoveListener = new RemoveListener() {
        @Override
        public void onRemove(int which) {
            ListAdapter adapter = dragNDropListView.getAdapter();
            if (adapter instanceof ChildAllergyDragNDropAdapter) {
                ((ChildAllergyDragNDropAdapter) adapter).onRemove(which);
                dragNDropListView.invalidateViews();
            }
        }
    };

    /**
     * Highlights the row being dragged and puts its look back when the drag ends.
     */
    private DragListener mDragListener = new DragListener() {

        // Semi-transparent white shown behind the dragged row
        int backgroundColor = 0x96FFFFFF;
        // Saved in onStartDrag so onStopDrag can restore the row's own background instead of
        // leaving the translucent one.
        int defaultBackgroundColor;

        // Movement needs no handling here; the list view moves the row itself.
        @Override
        public void onDrag(int x, int y, ListView listView) {
        }

        @Override
        public void onStartDrag(View itemView) {
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
                defaultBackgroundColor = itemView.getDrawingCacheBackgroundColor();
                itemView.setBackgroundColor(backgroundColor);
                // The drag handle icon is kept visible on the lifted row; the null check covers
                // row layouts without it.
                ImageView iv = itemView.findViewById(R.id.img_drag_allergy_group);
                if (iv != null) iv.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onStopDrag(View itemView) {
            if (itemView != null) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(defaultBackgroundColor);
                ImageView iv = itemView.findViewById(R.id.img_drag_allergy_group);
                if (iv != null) iv.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Views must be bound before init, which writes to them, and the presenter is created last so
     * that, when it prepares data, the child and the list view are already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_allergy_list);

        imageView_back_header = findViewById(R.id.img_left_header);
        imageView_progress_header = findViewById(R.id.img_right_header);
        imageView_logo_header =  findViewById(R.id.img_logo_header);
        textView_title_header = findViewById(R.id.tv_center_header);

        dragNDropListView = findViewById(R.id.lv_allergies_cal);
        textView_title = findViewById(R.id.tv_title_cal);
        button_next = findViewById(R.id.btn_next_cal);

        init();

        button_next.setOnClickListener(this);
        imageView_back_header.setOnClickListener(this);

        presenter = new ChildAllergyPresenterImpl(this);
        presenter.inject(new StorageService(this));
        presenter.prepareAllergyData();
    }

    private void init() {
        imageView_logo_header.setVisibility(View.GONE);
        imageView_progress_header.setVisibility(View.VISIBLE);
        imageView_back_header.setVisibility(View.VISIBLE);
        textView_title_header.setVisibility(View.VISIBLE);

        imageView_progress_header.setImageResource(R.drawable.cal_progress_three);
        imageView_back_header.setImageResource(R.drawable.cgm_back_white);
        textView_title_header.setText(getString(R.string.cehr_header_title));

        // Only one source is read: if the birthday bundle key is present, the edit-profile key is
        // not checked. The heading has the word "user" replaced by the child's first name.
        Bundle mExtras = getIntent().getExtras();
        if (mExtras.containsKey("ChildBirthdayActivityBundle")) {
            Bundle mBirthdayBundle =
                    mExtras.getBundle("ChildBirthdayActivityBundle");
            if (mBirthdayBundle != null) {
                child = (Child) mBirthdayBundle.getSerializable("ChildBirthday");
                if (child != null) {
                    Log.e("ChildAllergyList", ";" + child.firstName);
                    textView_title.setText(getString(R.string.cal_heading)
                            .replace("user", child.firstName));
                }
            }
        } else if (mExtras.containsKey("ChildEditProfileActivityBundle")) {
            Bundle mBundle = mExtras.getBundle("ChildEditProfileActivityBundle");
            if (mBundle != null) {
                child = (Child) mBundle.getSerializable("ChildEditProfileActivity");
                if (child != null) {
                    Log.e("ChildAllergyList", ";" + child.firstName
                            + " - " + child.allergyList
                            + " - " + child.allergenNotes);
                    textView_title.setText(getString(R.string.cal_heading)
                            .replace("user", child.firstName));
                    // Edit mode is switched on only when an actual Child was found in the
                    // edit-profile bundle.
                    isChildUpdate = true;

                }
            }
        }
        if (isChildUpdate) {
            imageView_progress_header.setVisibility(View.GONE);
        }
    }

    /**
     * On Lollipop and later the status bar takes a colour derived from white through
     * ColorUtils.getFactorColor with the app's factor value; older versions keep the default.
     */
    @Override
    public void setStatusBarColour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.getFactorColor(ContextCompat.getColor(this, R.color.colorWhite), AppConstants.FACTOR_VALUE));
        }
    }

    @Override
    public void onSelectionClick(int position) {
        presenter.doOnSelectAction(position);
    }

    @Override
    public void onOthersClicked() {
        presenter.doOnOthersClickedAction(child);
    }

    /**
     * Hands the presenter the tapped row, the current list, and the child's saved notes and full
     * allergy text so it can pick which notes screen to open.
     */
    @Override
    public void onNotesClicked(int position) {
        presenter.doOnNotesClickedAction(position, allergyList, child.allergenNotes, child.allergy_full);
    }

    @Override
    public void onGotItClicked(View view) {
        presenter.doOnHidePurpleBubbleAction(view);
    }

    @Override
    public boolean getBubbleState() {
        return presenter.doGetBubbleStateAction();
    }

    /**
     * Only the first call builds the adapter, registers the drop, remove, drag and position
     * listeners and restores earlier choices; later calls just refresh the rows.
     */
    @Override
    public void showAllergyListData(ArrayList<AllergyListGroupItem> listData) {
        allergyList = listData;
        if (childAllergyDragNDropAdapter == null) {
            childAllergyDragNDropAdapter = new ChildAllergyDragNDropAdapter(this, allergyList, mDragListener);
            dragNDropListView.setAdapter(childAllergyDragNDropAdapter);
            if (dragNDropListView instanceof DragNDropListView) {
                dragNDropListView.setDropListener(mDropListener);
                dragNDropListView.setRemoveListener(mRemoveListener);
                dragNDropListView.setDragListener(mDragListener);
                dragNDropListView.setPositionListener(mPositionListener);
            }
            // In edit mode the presenter's stored child, when there is one, replaces the one from
            // the intent. If its allergy_full text is longer than 4 characters (5 or more), the V2
            // restore is used; otherwise selections come from the allergyList map.
            if (isChildUpdate) {
                if (presenter.doFetchChildProcessData() != null) {
                    child = presenter.doFetchChildProcessData();
                }
                if (child.allergy_full != null && child.allergy_full.length() > 4) {
                    presenter.doOnUpdateAllergyViewActionV2(child, listData);
                } else {
                    presenter.doOnUpdateAllergyViewAction(child.allergyList, listData);
                }
            } else {
                // For a new child, restoring is skipped unless the map already holds entries, such
                // as when coming back to this screen.
                if (child.allergyList != null && child.allergyList.size() > 0) {
                    if (presenter.doFetchChildProcessData() != null) {
                        child = presenter.doFetchChildProcessData();
                    }
                    presenter.doOnUpdateAllergyViewAction(child.allergyList, listData);
                }
            }
        } else {
            childAllergyDragNDropAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hidePurpleBubble(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Opens the notes screen with the whole child under the same bundle key this screen's
     * followers read, plus the edit-mode flag; no result is expected.
     */
    @Override
    public void navigateToAllergyNotes(Child child) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ChildAllergyList", child);

        Intent mChildAllergyNotesIntent = new Intent(this, ChildAllergyNotesActivity.class);
        mChildAllergyNotesIntent.putExtra("ChildAllergyListActivityBundle", mBundle);
        mChildAllergyNotesIntent.putExtra("isChildUpdate", isChildUpdate);
        startActivity(mChildAllergyNotesIntent);
    }

    @Override
    public void navigateToAllergyNotesWithResult(Child child) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ChildAllergyList", child);

        Intent mChildAllergyNotesIntent = new Intent(this, ChildAllergyNotesActivity.class);
        mChildAllergyNotesIntent.putExtra("ChildAllergyListActivityBundle", mBundle);
        mChildAllergyNotesIntent.putExtra("isChildUpdate", isChildUpdate);

        startActivityForResult(mChildAllergyNotesIntent, 2);
    }

    @Override
    public void navigateToAllergyNotesWithResult(int position, ArrayList<AllergyListGroupItem> allergyList, String allergenNotes) {
        Intent mChildAllergyNotesIntent = new Intent(this, ChildAllergyNotesActivity.class);

        mChildAllergyNotesIntent.putExtra("allergyList", allergyList);
        mChildAllergyNotesIntent.putExtra("isChildUpdate", isChildUpdate);
        mChildAllergyNotesIntent.putExtra("position", position);
        mChildAllergyNotesIntent.putExtra("allergenNotes", allergenNotes);
        mChildAllergyNotesIntent.putExtra("childName", child.firstName);
        startActivityForResult(mChildAllergyNotesIntent, 2);
    }

    @Override
    public void updateNotesStatus(Child child) {
        if (child != null) {
            this.child = child;
        }
    }

    /**
     * Toggles the row at this position. Deselecting removes its food title from the child's map
     * and clears its notes flag; selecting maps the title to its id as a string, e.g. id 7 is
     * stored as "7". The presenter then decides whether Next is enabled.
     */
    @Override
    public void updateSelectionState(int position) {

        AllergyListGroupItem foodObj = allergyList.get(position);
        if (foodObj.isSelected()) {
            foodObj.setSelected(false);
            child.allergyList.remove(foodObj.getFoodTitle());
            foodObj.setNotesStatus(false);
        } else {
            foodObj.setSelected(true);
            child.allergyList.put(foodObj.getFoodTitle(), String.valueOf(foodObj.getUniqueId()));
        }
        childAllergyDragNDropAdapter.notifyDataSetChanged();
        presenter.toggleSendVisibility(child);
    }

    /**
     * Only restyles the button; the click listener stays attached in both states.
     */
    @Override
    public void enableSend() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWelcomeBlue));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vpn_next_blue, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
    }

    @Override
    public void disableSend() {
        button_next.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGrayButton));
        button_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cc_next_gray, 0);
        button_next.setTextColor(ContextCompat.getColor(this, R.color.colorGrayText));
    }

    /**
     * Moves on to the reaction question screen, passing the child in a bundle.
     */
    @Override
    public void navigateToEverHadReaction(Child child) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ChildAllergyList", child);

        Intent everHadReactionIntent = new Intent(this, ChildEverHadReactionActivity.class);
        everHadReactionIntent.putExtra("ChildAllergyListActivityBundle", mBundle);
        startActivity(everHadReactionIntent);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Request code 2 is shared by the notes and other-allergen screens, told apart by which extra
     * comes back. For a note, the returned position indexes allergyList and getInt gives 0 if it
     * is missing; the row is updated before the presenter stores the note on the child.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("foodNote")) {
                    String foodNote = bundle.getString("foodNote");
                    int position = bundle.getInt("position");
                    Log.e("Notes", foodNote);

                    allergyList.get(position).setFoodNotes(foodNote);

                    presenter.doOnNotesUpdatedAction(foodNote, position, child, allergyList);
                } else if (bundle != null && bundle.containsKey("otherAllergen")) {
                    Log.e("otherAllergen", data.getExtras().getString("otherAllergen"));
                    String otherAllergen = bundle.getString("otherAllergen");
                    presenter.doAllergenUpdateAction(otherAllergen, allergyList);
                }
            }
        }

    }

    /**
     * Both buttons hand the edit-mode flag to the presenter, which decides where to go next or how
     * to close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_next_cal:
                Log.e("Child data", child.allergyList.toString());
                presenter.doNextAction(child,isChildUpdate, allergyList);
                break;


            case R.id.img_left_header:
                presenter.doCloseAction(isChildUpdate, child);
                break;
        }
    }

    /**
     * Ends this screen without setting a result.
     */
    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * The other-allergen screen replies under request code 2 with an "otherAllergen" extra,
     * handled in onActivityResult.
     */
    @Override
    public void navigateToOtherAllergy(Child child) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChildAllergyList", child);
        Intent otherAllergyIntent = new Intent(this, ChildOtherAllergyActivity.class);
        otherAllergyIntent.putExtra("ChildAllergyListActivityBundle", bundle);
        startActivityForResult(otherAllergyIntent, 2);
    }
}
