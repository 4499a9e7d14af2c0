/*
 * Before each test, signUpAndOpen signs up, sets phone and relationship on the stored admin only,
 * and opens the screen. open() then waits until the first name field shows the stored value, so
 * every test starts from a filled form. Tests type into fields and click header or row views, then
 * check the started activity, the latest toast, StorageService and the server's admin record read
 * through http. awaitStarted clears earlier queued starts and waits for a new one, so it marks the
 * end of an asynchronous save. writeJpeg is public and static because CameraChain uses it to write
 * the camera's output file.
 */
package com.renriren.mobile.app.core.ui.admin.profileEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.gson.Gson;
import com.renriren.mobile.app.R;
import com.renriren.mobile.app.CameraChain;
import com.renriren.mobile.app.TestServer;
import com.renriren.mobile.app.core.models.Admin;
import com.renriren.mobile.app.core.ui.child.addRelationship.ChildAddRelationshipActivity;
import com.renriren.mobile.app.core.ui.child.photo.ChildPhotoActivity;
import com.renriren.mobile.app.core.ui.forgotPassword.ForgotPasswordActivity;
import com.renriren.mobile.app.core.ui.landing.LandingActivity;
import com.renriren.mobile.app.core.ui.login.LoginActivity;
import com.renriren.mobile.app.core.ui.startupWizard.StartupWizardActivity;
import com.renriren.mobile.app.services.StorageService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class AdminProfileEditActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private AdminProfileEditActivity activity;

    @Before
    public void signUpAndOpen() {
        Admin admin = server.signUp(context, "pat@example.com");
        // Phone and relationship exist only in local storage, not on the server, so
        // showsTheStoredProfile can only pass if the screen fills these fields from the stored
        // admin.
        admin.phoneNumber = "5550100";
        admin.relationship = "Mother";
        new StorageService(context).saveAdmin(admin);
        open();
    }

    private void open() {
        activity = Robolectric.buildActivity(AdminProfileEditActivity.class).setup().get();
        // Each call builds a new instance and replaces the field; earlier instances are not
        // finished.
        TestServer.await(() -> text(R.id.et_fname_ape).equals("Pat"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Returns the next plain start that happens after this call, ignoring anything queued before
     * it.
     */
    private Intent awaitStarted() {
        shadowOf(activity).clearNextStartedActivities(); // pickers started for a result stay listed
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private String adminOnServer() {
        return server.http("GET", "api/admin", null);
    }

    /**
     * Creates any missing parent folders, writes a 40 by 30 JPEG at quality 90 and returns its
     * path, ready for a filePath extra or a camera output location.
     */
    public static String writeJpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void showsTheStoredProfile() throws IOException {
        assertEquals("Parent", text(R.id.et_lname_ape));
        assertEquals("5550100", text(R.id.tv_phone_ape));
        assertEquals("pat@example.com", text(R.id.et_email_ape));
        assertEquals("Mother", text(R.id.tv_relationship_ape));
        // The country spinner's selected item is compared directly with the stored country string.
        assertEquals("United States", ((Spinner) activity.findViewById(R.id.spnr_country_list_ape)).getSelectedItem());
        assertEquals("10001", text(R.id.et_zipcode_ape));
        assertEquals("Edit profile", text(R.id.tv_center_header));

        // The picture goes to the server as a base64 JPEG data URI. The server's reply is parsed
        // into an Admin and stored, so the reopened screen finds a picture URL and, after loading
        // it, shows a RoundedBitmapDrawable.
        String jpeg = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(writeJpeg(new File(context.getCacheDir(), "me.jpg")))));
        new StorageService(context).saveAdmin(new Gson().fromJson(
                server.http("PUT", "api/admin", "{\"profilePicture\":\"data:image/jpeg;base64," + jpeg + "\"}"), Admin.class));
        open();
        TestServer.await(() -> ((ImageView) activity.findViewById(R.id.img_profile_ape)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void saveUpdatesServerAndStorageThenGoesHome() {
        type(R.id.et_lname_ape, "Smith");
        // The zip is typed with spaces around it; the server record showing 94016 proves it is
        // trimmed before sending.
        type(R.id.et_zipcode_ape, " 94016 ");
        // The header's right text is the save action throughout these tests.
        activity.findViewById(R.id.tv_right_header).performClick();

        assertEquals(LandingActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(adminOnServer().contains("\"lastName\":\"Smith\""));
        assertTrue(adminOnServer().contains("\"zip\":\"94016\""));
        assertEquals("Smith", new StorageService(context).getAdmin().lastName);
    }

    @Test
    public void badInputServerErrorsAndNoNetworkAreShown() {
        // Each row holds a view id name, the text to type and the expected toast. The single space
        // and the two spaces check that whitespace alone counts as empty.
        String[][] cases = {{"et_fname_ape", " ", "First name cannot be left empty"},
                {"et_lname_ape", "", "Last name cannot be left empty"},
                {"et_email_ape", "pat@", "Please enter a valid email address"},
                {"et_zipcode_ape", "  ", "Zip code cannot be left empty"}};
        for (String[] c : cases) {
            open();
            // The table holds id names as strings, so each id is looked up at runtime through the
            // resources.
            type(context.getResources().getIdentifier(c[0], "id", context.getPackageName()), c[1]);
            activity.findViewById(R.id.tv_right_header).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid input reached the server, shown by the bad email missing from its
        // record.
        assertFalse(adminOnServer().contains("pat@\""));

        // Another account's email: the server refuses it and the message is shown.
        server.http("POST", "api/signup", "{\"email\":\"sam@example.com\",\"password\":\"x\"}");
        open();
        type(R.id.et_email_ape, "sam@example.com");
        activity.findViewById(R.id.tv_right_header).performClick();
        // The refusal comes back asynchronously, so the wait ends once its message is the latest
        // toast.
        TestServer.await(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network, save shows a dialog instead of calling the server. The wait
        // looks for that dialog's OK view to tell it apart from earlier dialogs.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.tv_right_header).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_ne) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok_ne).performClick();
        assertFalse(dialog.isShowing());
        // Puts back the network info saved before, undoing the offline state.
        shadowOf(manager).setActiveNetworkInfo(connected);
    }

    @Test
    public void photoFromThePickerOrTheCameraIsSentWithTheSave() throws IOException {
        activity.findViewById(R.id.img_profile_ape).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker is started for a result here, so it is found in the for-result queue rather
        // than through awaitStarted.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChildPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("adminEdit", picker.intent.getStringExtra("sourceType"));
        // receiveResult matches the result to this request, so request code 2 is what routes the
        // picked file back to the screen.
        assertEquals(2, picker.requestCode);
        String path = writeJpeg(new File(context.getCacheDir(), "picked.jpg"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_FIRST_USER, new Intent().putExtra("filePath", path));
        activity.findViewById(R.id.tv_right_header).performClick();
        // Any started activity marks the save as done; the stored admin then holds an uploaded
        // URL.
        awaitStarted();
        String picked = new StorageService(context).getAdmin().profilePicture;
        assertTrue(picked.startsWith(server.baseUrl() + "photos/"));

        // The camera writes to the FileProvider URI; its file is read back, by a recreated screen too
        // (the presenter's photo action opens the picker, so the camera chain is entered at its first step).
        activity = CameraChain.takePhoto(Robolectric.buildActivity(AdminProfileEditActivity.class).setup(),
                AdminProfileEditActivity::checkCameraPermission);
        activity.findViewById(R.id.tv_right_header).performClick();
        awaitStarted();
        String taken = new StorageService(context).getAdmin().profilePicture;
        // The second upload must give a URL different from the first, which shows the camera's
        // file was sent and not the picked one again.
        assertTrue(taken.startsWith(server.baseUrl() + "photos/") && !taken.equals(picked));
    }

    @Test
    public void relationshipComesBackFromThePicker() {
        activity.findViewById(R.id.img_relationship_ape).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChildAddRelationshipActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("adminUpdate", false));
        // Result code 103 with a selectedRelation extra updates the field at once, without a save.
        shadowOf(activity).receiveResult(started.intent, 103, new Intent().putExtra("selectedRelation", "Father"));
        assertEquals("Father", text(R.id.tv_relationship_ape));
    }

    @Test
    public void passwordScreenResultIsShown() {
        activity.findViewById(R.id.img_password_ape).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ForgotPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // Here adminUpdate is an int with the value 103, while the relationship picker gets a
        // boolean under the same key.
        assertEquals(103, started.intent.getIntExtra("adminUpdate", 0));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", "Link sent"));
        assertEquals("Link sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAccountAfterConfirmingClearsEverythingAndStartsOver() {
        activity.findViewById(R.id.tv_delete_ape).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.ape_confirm_delete),
                ((TextView) confirm.findViewById(R.id.tv_subtitle_fu)).getText().toString());
        // Cancel closes the dialog and the account stays on the server.
        confirm.findViewById(R.id.tv_cancel_fu).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(adminOnServer().contains("pat@example.com"));

        activity.findViewById(R.id.tv_delete_ape).performClick();
        // OK is clicked on the dialog obtained at the first click, after delete has been pressed
        // again.
        confirm.findViewById(R.id.tv_ok_fu).performClick();
        assertEquals(StartupWizardActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The local token is cleared, and a login with the old email and password is refused, so
        // the account is gone from the server as well.
        assertNull(new StorageService(context).getToken());
        assertTrue(server.http("POST", "api/login", "{\"email\":\"pat@example.com\",\"password\":\""
                + TestServer.PASSWORD + "\"}").contains("Wrong email or password"));
    }

    @Test
    public void newEmailLogsOutToLogin() {
        // A changed email saves and then logs out: the token is cleared, Login starts, and the
        // server accepts a login with the new email and the sign-up password.
        type(R.id.et_email_ape, "pat.new@example.com");
        activity.findViewById(R.id.tv_right_header).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertNull(new StorageService(context).getToken());
        assertTrue(server.http("POST", "api/login", "{\"email\":\"pat.new@example.com\",\"password\":\""
                + TestServer.PASSWORD + "\"}").contains("token"));
    }
}
