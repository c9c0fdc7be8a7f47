/*
 * Tests the profile screen against the local server: its fields load from the profile API and are
 * saved back, a gallery image is clipped square and uploaded as the portrait, a camera photo
 * survives the activity being recreated, and the bind rows follow each user's server state.
 * Robolectric shadows replace the system parts: permissions are granted, popup buttons and dialog
 * items are clicked, and activity results are fed back by hand. serverProfile reads the profile
 * straight from the API, so assertions check what the server stored and not only what the screen
 * shows.
 */
package com.zenlalor.setting.subpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlalor.R;
import com.zenlalor.api.AccountApi;
import com.zenlalor.main.MainActivity;
import com.zenlalor.mine.ClipImageActivity;
import com.zenlalor.model.ProfileBean;
import com.zenlalor.setting.MySettingActivity;
import com.zenlalor.testing.AppTestCase;
import com.zenlalor.util.RetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MyProfileActivityTest extends AppTestCase {

    private static String extra(Activity screen, int row) {
        // Every profile row has its own child with id extra, so the row id narrows the search
        // first.
        return ((TextView) screen.findViewById(row).findViewById(R.id.extra)).getText().toString();
    }

    private static int buttonColor(Activity edit) {
        // The submit button's background is a ColorDrawable, and its colour tells the enabled
        // state from the disabled one.
        return ((ColorDrawable) edit.findViewById(R.id.submit_btn).getBackground()).getColor();
    }

    private static ProfileBean serverProfile() {
        return RetrofitManager.getRetrofit().create(AccountApi.class).getProfile().blockingFirst().getData();
    }

    private static void pick(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        // Opens the row's choice dialog, then clicks the item at that index in the latest
        // AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void profileShowsTheServersDataAndSavesEachField() {
        login(RICH_USER);
        MySettingActivity settings = launch(MySettingActivity.class);
        settings.findViewById(R.id.profile).performClick();
        Activity profile = launchNext(settings);
        waitFor(() -> "股友小王".equals(extra(profile, R.id.nickname)));
        assertEquals("30岁", extra(profile, R.id.age));
        assertEquals("男", extra(profile, R.id.sex));

        profile.findViewById(R.id.nickname).performClick();
        Activity edit = launchNext(profile);
        EditText name = edit.findViewById(R.id.edit_new_name);
        // A name of only spaces keeps the button gray, while a real name turns it gold.
        name.setText("  ");
        assertEquals(edit.getResources().getColor(R.color.btn_disabled_gray), buttonColor(edit));
        name.setText("老王");
        assertEquals(edit.getResources().getColor(R.color.btn_enabled_gold), buttonColor(edit));
        edit.findViewById(R.id.submit_btn).performClick();
        waitFor(edit::isFinishing);

        // Picked indexes save these values: age item 6 saves 18, sex item 1 saves 2 and shows 女,
        // profession item 2 saves 金融, education item 4 saves 本科.
        pick(profile, R.id.age, 6);
        pick(profile, R.id.sex, 1);
        pick(profile, R.id.profession, 2);
        pick(profile, R.id.educational_background, 4);
        // Waits on sex and education, picked last, before the other saved fields are read.
        waitFor(() -> "本科".equals(serverProfile().education) && serverProfile().sex == 2);
        ProfileBean saved = serverProfile();
        assertEquals("老王", saved.nickname);
        assertEquals(18, saved.age);
        assertEquals("金融", saved.jobCategory);

        MainActivity main = launch(MainActivity.class);
        // Reopening from MainActivity's avatar checks that the saved values load into a new
        // screen.
        main.findViewById(R.id.iv_avatar).performClick();
        Activity again = launchNext(main);
        waitFor(() -> "老王".equals(extra(again, R.id.nickname)));
        assertEquals("18岁", extra(again, R.id.age));
        assertEquals("女", extra(again, R.id.sex));
        assertEquals("金融", extra(again, R.id.profession));
        assertEquals("本科", extra(again, R.id.educational_background));
    }

    @Test
    public void avatarFromTheGalleryIsClippedUploadedAndBecomesThePortrait() throws Exception {
        login(RICH_USER);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        // The permission is granted before the tap so the gallery pick can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.findViewById(R.id.rl_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        File photo = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 20 PNG serves as the picked photo; it is not square, so the square check
            // below shows the clipping took place.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Feeding the gallery result back makes the screen start the clip request.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // peek leaves the clip intent queued so launchNext can still start it.
        Intent clipRequest = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ClipImageActivity clip = (ClipImageActivity) launchNext(profile);
        clip.findViewById(R.id.btn_ok).performClick();
        shadowOf(profile).receiveResult(clipRequest, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());

        // The upload runs after the clip, so the server portrait is polled until it points to an
        // uploaded file.
        waitFor(() -> String.valueOf(serverProfile().portrait).contains("/uploads/upload"));
        byte[] uploaded;
        try (InputStream in = new URL(serverProfile().portrait).openStream()) {
            uploaded = in.readAllBytes();
        }
        File clipped = new File(Uri.parse(shadowOf(clip).getResultIntent().getDataString()).getPath());
        // The server must serve the clipped file byte for byte.
        assertArrayEquals(Files.readAllBytes(clipped.toPath()), uploaded);

        // A direct upload of the same file under the image form field must also come back
        // unchanged, checking the server side apart from the screen.
        String url = RetrofitManager.getRetrofit().create(AccountApi.class).uploadImage(MultipartBody.Part.createFormData("image", "a.png",
                RequestBody.create(MediaType.parse("image/png"), clipped)), 1).blockingFirst().getData().url;
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(clipped.toPath()), in.readAllBytes());
        }
    }

    /** A photo taken while the screen was recreated (low memory) still goes on to the crop screen. */
    @Test
    public void cameraPhotoSurvivesTheScreensRecreation() {
        // The write permission lets the camera path go ahead and name its output file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class).setup();
        screen.get().findViewById(R.id.rl_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The Uri the screen gave the camera in EXTRA_OUTPUT is kept to compare against later.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate builds a new activity instance; the camera result goes to that new instance,
        // which must still know the photo's file.
        MyProfileActivity again = screen.recreate().get();
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        // Only the file name is compared between the photo and the crop screen's data.
        assertEquals(photo.getLastPathSegment(), shadowOf(again).getNextStartedActivity().getData().getLastPathSegment());
        // The controller is torn down so the recreated screen does not carry into later tests.
        screen.pause().stop().destroy();
        // FileProvider keeps the storage roots it first saw for the whole run; each test has its own.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Bind rows show the server's state, and only a row shown bound answers a tap as bound. */
    @Test
    public void bindRowsFollowTheServer() {
        // This user has all three bind rows bound.
        login("13800000003");
        MyProfileActivity profile = launch(MyProfileActivity.class);
        waitFor(() -> "股友老张".equals(extra(profile, R.id.nickname)));
        for (int row : new int[]{R.id.bind_mobile, R.id.bind_we_chat, R.id.bind_ali_pay}) {
            assertEquals("已绑定", extra(profile, row));
        }
        profile.findViewById(R.id.bind_we_chat).performClick();
        // Tapping a bound row only toasts that it is bound.
        assertEquals("已绑定微信", ShadowToast.getTextOfLatestToast());

        login(RICH_USER);
        MyProfileActivity other = launch(MyProfileActivity.class);
        waitFor(() -> "股友小王".equals(extra(other, R.id.nickname)));
        assertEquals("已绑定", extra(other, R.id.bind_mobile));
        assertEquals("未绑定", extra(other, R.id.bind_we_chat));
        assertEquals("未绑定", extra(other, R.id.bind_ali_pay));
        // Toasts are reset so the count sees only the taps below: the unbound WeChat and Alipay
        // rows show no toast, while the bound mobile row does.
        ShadowToast.reset();
        other.findViewById(R.id.bind_we_chat).performClick();
        other.findViewById(R.id.bind_ali_pay).performClick();
        assertFalse(ShadowToast.shownToastCount() > 0);
        other.findViewById(R.id.bind_mobile).performClick();
        assertTrue(ShadowToast.showedToast("已绑定手机号"));
    }
}
