/*
 * Drives character creation from MainActivity's "+" button through the role page and on to the
 * style page. The helpers rolePage(), fill() and pick() build up shared state in order: rolePage()
 * stores the MainActivity in main, fill() enters the required fields and one custom tag, and
 * pick() answers the system file picker and waits for the upload to land in a grid. The tests then
 * check validation toasts, text generation, upload removal, the CustomizationBean passed to the
 * style page, and that the created character tops tab 2 of that same MainActivity.
 */
package com.telrenix.preagi.ui.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.telrenix.preagi.R;
import com.telrenix.preagi.StandIn;
import com.telrenix.preagi.entity.account.UploadFileRetBean;
import com.telrenix.preagi.entity.voice.CustomizationBean;
import com.telrenix.preagi.ui.AgentActivity;
import com.telrenix.preagi.ui.MainActivity;
import com.telrenix.preagi.utils.FragmentUtil;
import com.telrenix.preagi.views.TipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Creating a character: the role page (CustomizationFragment) and the style page (CharacterSettingsFragment). */
@RunWith(RobolectricTestRunner.class)
public class CustomizationTest extends HeadsetTestBase {

    /**
     * Set by rolePage() and kept so that the style test can switch the original main screen to tab
     * 2 after the creation screens finish.
     */
    MainActivity main;

    /** The role page as MainActivity's "+" opens it, with its categories, tags and upload tokens loaded. */
    AgentActivity rolePage() {
        grantBluetooth();
        main = openMain();
        click(main.findViewById(R.id.img_add));
        Intent intent = next(main);
        assertEquals(CustomizationFragment.class.getName(), intent.getStringExtra(FragmentUtil.CLASS_NAME));
        AgentActivity role = open(intent);
        settle();
        return role;
    }

    /** Name, phone, the first two categories and one own tag "calm"; the description is left to the caller. */
    void fill(AgentActivity role) {
        ((EditText) role.findViewById(R.id.edtName)).setText("Nova");
        ((EditText) role.findViewById(R.id.edtPhone)).setText("13800000000");
        // This choice is what produces sex == 2 in the bean checked later.
        click(role.findViewById(R.id.lltyWoMan));
        LabelsView categories = role.findViewById(R.id.labels2);
        click(categories.getChildAt(0));
        click(categories.getChildAt(1));
        LabelsView own = role.findViewById(R.id.labels3);
        // The last child of the own-tags view opens a dialog, and the new tag is typed and
        // confirmed in that dialog.
        click(own.getChildAt(own.getChildCount() - 1));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtName)).setText("calm");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtNext));
    }

    /** Taps a grid's add tile and answers the system file picker with a file. */
    void pick(AgentActivity role, int grid, String name) throws Exception {
        RecyclerView list = role.findViewById(grid);
        layout(list);
        // The add tile is the grid's last child, so the row count always includes it.
        click(list.getChildAt(list.getChildCount() - 1));
        Intent picker = next(role);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File file = new File(app.getCacheDir(), name);
        // The file is written before the result is returned, because the app reads the file behind
        // the returned file URI.
        Files.write(file.toPath(), ("content of " + name).getBytes());
        // The count is captured before the result is delivered, so the wait below ends only once
        // the new row appears after the upload.
        int before = list.getAdapter().getItemCount();
        shadowOf(role).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        StandIn.await(() -> list.getAdapter().getItemCount() != before);
    }

    @Test
    public void rolePageCollectsTheCharacterAndItsUploads() throws Exception {
        AgentActivity role = rolePage();
        fill(role);
        // Two categories picked, so the counter label ends with "2/3".
        assertEquals(app.getString(R.string.main_tab_str392) + "2/3", ((TextView) role.findViewById(R.id.txtSelect)).getText().toString());
        LabelsView tags = role.findViewById(R.id.labels);
        assertEquals("+Patient", ((TextView) tags.getChildAt(0)).getText().toString());
        click(tags.getChildAt(0));
        EditText info = role.findViewById(R.id.edtInfo);
        // A tag tap puts the tag name and a full-width colon into the description.
        assertEquals("Patient：", info.getText().toString());
        click(role.findViewById(R.id.txtYjsc));
        // Generation answers asynchronously and replaces the description wholesale, which is why
        // the wait looks only at the start of the text.
        StandIn.await(() -> info.getText().toString().startsWith("Character profile."));
        // The generated text gathers name, gender, both categories and the custom tag typed
        // earlier.
        assertEquals("Character profile. Nickname: Nova. Gender: Female. Category: Friend、Teacher. Tags: calm. "
                + "Friendly, attentive, and answers in short spoken sentences.", info.getText().toString());

        pick(role, R.id.recyclerViewPhoto, "face.png");
        pick(role, R.id.recyclerViewPhoto, "side.png");
        RecyclerView photos = role.findViewById(R.id.recyclerViewPhoto);
        layout(photos);
        // Deleting the first photo leaves one photo plus the add tile, which is 1 + 1 rows.
        click(photos.getChildAt(0).findViewById(R.id.img_message_second));
        assertEquals(1 + 1, photos.getAdapter().getItemCount());
        pick(role, R.id.recyclerViewMp3, "hello.mp3");
        pick(role, R.id.recyclerViewMp3, "bye.mp3");
        RecyclerView sounds = role.findViewById(R.id.recyclerViewMp3);
        layout(sounds);
        // Row 1 is the second sound. Deleting it leaves hello.mp3, which is the file name checked
        // in the bean's audio path.
        assertEquals("bye.mp3", ((TextView) sounds.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        click(sounds.getChildAt(1).findViewById(R.id.img_message_second));
        assertEquals(1 + 1, sounds.getAdapter().getItemCount());

        click(role.findViewById(R.id.txtNext));
        Intent next = next(role);
        assertEquals(CharacterSettingsFragment.class.getName(), next.getStringExtra(FragmentUtil.CLASS_NAME));
        // The bean is a Serializable extra of an app class, so it is read with the app's class
        // loader.
        next.setExtrasClassLoader(app.getClassLoader());
        CustomizationBean bean = (CustomizationBean) next.getSerializableExtra("BUNDLE_DATA");
        assertEquals("Nova", bean.name);
        assertEquals("13800000000", bean.mobile);
        assertEquals(2, bean.sex);
        assertEquals("[1, 2]", bean.roleCategoryIds.toString());
        assertEquals("Friend,Teacher", bean.roleCategory);
        // Labels are joined with a trailing space, so one tag "calm" gives "calm ".
        assertEquals("calm ", bean.roleLables);
        assertEquals(info.getText().toString(), bean.roleRemarks);
        UploadFileRetBean image = bean.linceseUploadFileRetBean.get(0);
        UploadFileRetBean sound = bean.mp3UploadFileRetBean.get(0);
        assertEquals(1, bean.linceseUploadFileRetBean.size());
        // Only the prefix is fixed: the upload path starts with the folder for the account's id.
        assertTrue(image.path, image.path.startsWith("customImage/" + server.accountIdOf(token) + "/"));
        assertEquals(1, bean.mp3UploadFileRetBean.size());
        assertEquals("customAudio/" + server.accountIdOf(token) + "/hello.mp3", sound.path);
        // The two uploads must carry separate request ids.
        assertNotEquals(image.requestId, sound.requestId);
    }

    @Test
    public void rolePageStopsAtAnEmptyNamePhoneOrDescription() {
        AgentActivity role = rolePage();
        click(role.findViewById(R.id.txtNext));
        // Checks run in order name, phone, description, and each click reports only the first
        // empty field.
        assertEquals(app.getString(R.string.main_tab_str252), ShadowToast.getTextOfLatestToast());
        ((EditText) role.findViewById(R.id.edtName)).setText("Nova");
        click(role.findViewById(R.id.txtNext));
        assertEquals(app.getString(R.string.main_tab_str253), ShadowToast.getTextOfLatestToast());
        ((EditText) role.findViewById(R.id.edtPhone)).setText("13800000000");
        ((EditText) role.findViewById(R.id.edtInfo)).setText("   ");
        click(role.findViewById(R.id.txtNext));
        assertEquals(app.getString(R.string.main_tab_str254), ShadowToast.getTextOfLatestToast());
        // No step passed, so no screen was started.
        assertNull(next(role));
    }

    @Test
    public void stylePageGeneratesCreatesAndTheCharacterJoinsTab2() {
        AgentActivity role = rolePage();
        fill(role);
        ((EditText) role.findViewById(R.id.edtInfo)).setText("A cheerful friend.");
        click(role.findViewById(R.id.txtNext));
        AgentActivity style = open(next(role));
        settle();
        RecyclerView qr = style.findViewById(R.id.qrRecyclerView);
        // The style page lists exactly one entry in its qr list for this account.
        assertEquals(1, qr.getAdapter().getItemCount());
        RecyclerView styles = style.findViewById(R.id.recyclerView);
        layout(styles);
        click(style.findViewById(R.id.txtYjsc));
        // Generating before any style is chosen yields a toast and no text.
        assertEquals(app.getString(R.string.main_tab_str250), ShadowToast.getTextOfLatestToast());
        click(styles.getChildAt(0));
        String styleName = ((TextView) styles.getChildAt(0).findViewById(R.id.txt_name)).getText().toString();

        click(style.findViewById(R.id.txtYjsc));
        EditText remarks = style.findViewById(R.id.edtStyleRemarks);
        StandIn.await(() -> remarks.getText().length() > 0);
        // The generated style text ends with the tags and the name of the style tapped.
        assertTrue(remarks.getText().toString(), remarks.getText().toString().contains(". Tags: calm. Chat style: " + styleName + "."));

        click(style.findViewById(R.id.txtNext));
        // Creating the character finishes the role page first, then shows a TipDialog, and the
        // style page closes only after 2000 ms of main-looper time.
        StandIn.await(() -> role.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TipDialog && ShadowDialog.getLatestDialog().isShowing());
        idle(2000);
        assertTrue(style.isFinishing());

        click(main.findViewById(R.id.bottom_tab2));
        settle();
        RecyclerView characters = main.findViewById(R.id.content_rv);
        layout(characters);
        assertEquals("Nova", ((TextView) characters.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // Tab 2 shows the description and the generated style text joined by a newline.
        assertEquals("A cheerful friend.\n" + remarks.getText(), ((TextView) characters.getChildAt(0).findViewById(R.id.txt_content)).getText().toString());
    }
}
