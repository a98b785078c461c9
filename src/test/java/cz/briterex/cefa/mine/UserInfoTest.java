/*
 * Drives the profile screens under Robolectric the way a user would, then checks both what they
 * show and what the backend stored. The first test goes from the prompt dialog into
 * UserInfoActivity and meets the save checks in order. It uploads a picked photo and reopens the
 * profile to see every value persisted. The second test shows how the card type decides whether
 * the sex and birthday rows show.
 */
package cz.briterex.cefa.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import cz.briterex.base.view.LoopView;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/** The incomplete-profile dialog and UserInfoActivity, with the avatar upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest {

    private AppHost host;

    @Before
    public void grantPermissions() {
        OnScreen.allowMedia();
    }

    @After
    public void stop() {
        // Each test sets host when it launches; a test that fails before launching leaves it null
        // and there is nothing to stop.
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Picked values such as the card type appear as the right-hand text of a SettingBar row. An
     * unset row shows its label there, as "证件类型" in the second test.
     */
    private String bar(int id) {
        return ((SettingBar) host.view(id)).getRightText();
    }

    @Test
    public void completeTheProfileFromTheDialogWithAnUploadedAvatar() throws Exception {
        host = AppHost.launchAs("13000000001", "123456");
        // This account gets the prompt straight after launch, before any tap.
        assertNotNull("code 123: the complete-your-profile dialog", OnScreen.dialog());
        host.click(R.id.duiu_btn_submit);
        host.waitFor(UserInfoActivity.class);

        OnScreen.tapTitleRight(host);
        // With nothing filled in, saving stops at the name first.
        assertEquals("请填写考生姓名", OnScreen.toast());
        host.type(R.id.aui_et_name, "赵小舞");
        host.click(R.id.aui_layout_cardtype);
        OnScreen.pickMenu(host, 0);
        host.type(R.id.aui_layout_cardnumber, "E12345678");
        host.click(R.id.aui_layout_sex);
        OnScreen.pickMenu(host, 1);
        host.click(R.id.aui_layout_birthday);
        ((LoopView) host.view(R.id.lv_date_year)).setInitPosition(2012 - 1920);
        ((LoopView) host.view(R.id.lv_date_month)).setInitPosition(5);
        ((LoopView) host.view(R.id.lv_date_day)).setInitPosition(8);
        host.click(R.id.tv_date_confirm);
        host.click(R.id.aui_layout_education);
        OnScreen.pickMenu(host, 2);
        // Menu index 0 showed 护照 and index 1 showed 男; the stored row checked below keeps them as
        // code_type 0 and sex 1.
        assertEquals("护照", bar(R.id.aui_layout_cardtype));
        assertEquals("男", bar(R.id.aui_layout_sex));
        assertEquals("2012-6-9", bar(R.id.aui_layout_birthday));
        assertEquals("本科", bar(R.id.aui_layout_education));
        OnScreen.tapTitleRight(host);
        assertEquals("请添加头像", OnScreen.toast());

        host.click(R.id.aui_iv_logo);
        // The avatar picker is asked for through a chooser intent, and a 600 by 400 picture is
        // handed back as the user's pick.
        Intent asked = OnScreen.pick(host, OnScreen.picture("photo.png", 600, 400, 0xFF3366CC));
        assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
        OnScreen.waitPhotoUploaded(host, R.id.aui_iv_logo);
        OnScreen.tapTitleRight(host);
        host.waitUntil("saved", () -> OnScreen.toast().equals("修改信息成功"));
        assertEquals("新用户专享·舞蹈启蒙课件（30天）",
                ((TextView) host.view(R.id.duif_tv_title)).getText().toString());
        host.click(R.id.duif_btn_submit);
        host.waitFor(MainActivity.class);
        // The entry fm_userinfo sits under tab index 4. Opening it must load the values saved
        // above.
        OnScreen.mainTab(host, 4);
        host.click(R.id.fm_userinfo);
        host.waitFor(UserInfoActivity.class);
        assertEquals("the saved profile loads", "赵小舞", host.text(R.id.aui_et_name));
        assertEquals("E12345678", host.text(R.id.aui_layout_cardnumber));
        assertEquals("护照 男 2012-6-9 本科", bar(R.id.aui_layout_cardtype) + " " + bar(R.id.aui_layout_sex)
                + " " + bar(R.id.aui_layout_birthday) + " " + bar(R.id.aui_layout_education));

        JsonObject user = OnScreen.firstRow(host, "users", OnScreen.has("phone", "13000000001"));
        assertNotNull("no user 13000000001", user);
        assertEquals("赵小舞", user.get("name").getAsString());
        assertEquals(0, user.get("code_type").getAsInt());
        assertEquals("E12345678", user.get("card_code").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        assertEquals("2012-6-9", user.get("birthday").getAsString());
        assertEquals("本科", user.get("education").getAsString());
        String avatar = user.get("avater").getAsString();
        // Whatever format was picked, the saved avatar URL lies under the backend's upload path
        // and ends in .jpg.
        assertTrue(avatar, avatar.startsWith(host.backend.url() + "cefa-media/cefa/upload/") && avatar.endsWith(".jpg"));
        // toASCIIString percent-encodes any non-ASCII characters so the string can be opened as a
        // URL.
        try (InputStream in = new URL(new URI(avatar).toASCIIString()).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // Every JPEG file begins with the bytes FF D8, so two bytes are enough to tell that
            // the served file is a JPEG.
            assertArrayEquals("the saved URL serves the cropped JPEG", new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        }
    }

    @Test
    public void theDialogClosesAndAMainlandIdHidesSexAndBirthday() {
        host = AppHost.launchAs("13000000001", "123456");
        host.click(R.id.duiu_iv_close);
        assertNull(OnScreen.dialog());
        OnScreen.mainTab(host, 4);
        host.click(R.id.fm_userinfo);
        host.waitFor(UserInfoActivity.class);
        assertEquals("证件类型", bar(R.id.aui_layout_cardtype));
        host.click(R.id.aui_layout_cardtype);
        OnScreen.pickMenu(host, 1);
        assertEquals("中国大陆居民身份证", bar(R.id.aui_layout_cardtype));
        // Menu index 1, the mainland ID, hides both rows; picking index 3 brings them back.
        assertEquals(View.GONE, host.view(R.id.aui_layout_sex).getVisibility());
        assertEquals(View.GONE, host.view(R.id.aui_layout_birthday).getVisibility());
        host.click(R.id.aui_layout_cardtype);
        OnScreen.pickMenu(host, 3);
        assertEquals(View.VISIBLE, host.view(R.id.aui_layout_sex).getVisibility());
        assertEquals(View.VISIBLE, host.view(R.id.aui_layout_birthday).getVisibility());
    }
}
