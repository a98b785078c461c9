package cz.briterex.teacher;

import static cz.briterex.cefa.OnScreen.has;
import static cz.briterex.cefa.OnScreen.rows;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.teacher.TeacherScreens.expectToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/**
 * A teacher signs up for a training class (TeacherJoinActivity), reached from a
 * scanned class code of the teacher role or from the join link: the class info, the form and its
 * checks, a photo picked, cropped and uploaded, signUp, and pay where the class costs money.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherJoinJobsTest {

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** 首页 → 扫码 → the scanner reads a class code of the teacher role. */
    private TeacherJoinActivity scan(String classId) {
        host.click(R.id.fh_btn_scan);
        OnScreen.scan(host, "https://cefa.example/h5/classJoin?class_id=" + classId + "&role_type=1");
        TeacherJoinActivity join = host.waitFor(TeacherJoinActivity.class);
        host.waitUntil("the class", () -> host.text(R.id.asi_tv_classname).startsWith("班级名称："));
        return join;
    }

    private String bar(int id) {
        return ((SettingBar) host.view(id)).getRightText().toString();
    }

    /** A free training, with another card type, birthday, education and a new photo. */
    @Test
    public void signUpForAFreeTrainingWithANewPhoto() throws Exception {
        host = TeacherScreens.launch();
        scan("204");
        assertEquals("陈国华", host.text(R.id.asi_tv_tname));
        assertEquals("班级名称：2024春季芭蕾师资培训二班 2-5级", host.text(R.id.asi_tv_classname));
        assertEquals("上课时间：2024-06-01至2024-06-07", host.text(R.id.asi_tv_classtime));
        assertEquals("承办地区：北京市 朝阳区", host.text(R.id.asi_tv_city));
        assertEquals(View.GONE, host.view(R.id.asi_layout_paytype).getVisibility());
        // the form starts from the teacher's profile
        assertEquals("张雅琴", host.text(R.id.asi_et_name));
        assertEquals("中国大陆居民身份证", bar(R.id.asi_layout_cardtype));
        assertEquals(View.GONE, host.view(R.id.asi_layout_birthday).getVisibility());

        host.click(R.id.asi_layout_cardtype);
        OnScreen.pickMenu(host, 0);
        assertEquals("护照", bar(R.id.asi_layout_cardtype));
        assertEquals(View.VISIBLE, host.view(R.id.asi_layout_birthday).getVisibility());
        host.type(R.id.asi_layout_cardnumber, "E98765432");
        host.click(R.id.asi_layout_birthday);
        TeacherScreens.click(host, R.id.tv_date_confirm);
        String birthday = bar(R.id.asi_layout_birthday);
        assertTrue(birthday, birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && !birthday.equals("1990-8-21"));
        host.click(R.id.asi_layout_education);
        OnScreen.pickMenu(host, 3);
        assertEquals("研究生", bar(R.id.asi_layout_education));

        host.click(R.id.asi_iv_logo);
        Intent asked = OnScreen.pick(host, OnScreen.picture("teacher.png", 600, 900, 0xFFCC6633));
        assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
        host.waitUntil("the photo uploaded", () -> "上传成功".equals(toast()));
        host.click(R.id.asi_btn_save);
        host.waitFor(MainActivity.class);
        assertEquals("报名成功", toast());

        List<JsonObject> mine = rows(host, "class_users", has("class_id", "204").and(has("user_id", "3")));
        assertEquals(1, mine.size());
        JsonObject signUp = mine.get(0);
        assertEquals(0, signUp.get("code_type").getAsInt());
        assertEquals("E98765432", signUp.get("card_code").getAsString());
        assertEquals(birthday, signUp.get("birthday").getAsString());
        assertEquals("研究生", signUp.get("education").getAsString());
        String avatar = signUp.get("avater").getAsString();
        assertTrue(avatar, avatar.contains("/cefa-media/cefa/upload/") && avatar.endsWith(".jpg"));
        byte[] photo = OnScreen.fetch(avatar);
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // cropped to the code's 413:626 portrait ratio
        assertEquals(413f / 626f, uploaded.getWidth() / (float) uploaded.getHeight(), 0.01f);
    }

    /** A paid training from the join link: the order is placed and the pay stand-ins answer unpaid. */
    @Test
    public void paidTrainingFromTheJoinLinkStaysUnpaid() {
        host = TeacherScreens.launch();
        host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("cefa://join?class_id=202&role_type=1"))
                .setClassName(RuntimeEnvironment.getApplication(), "cz.briterex.cefa.SplashActivity"));
        host.waitFor(TeacherJoinActivity.class);
        host.waitUntil("the class", () -> host.text(R.id.asi_tv_paymoney).equals("1200"));
        assertEquals(View.VISIBLE, host.view(R.id.asi_layout_paytype).getVisibility());
        assertEquals("￥1200", host.text(R.id.asi_tv_price));

        host.click(R.id.asi_btn_save);
        host.waitUntil("Alipay's answer", () -> "已取消支付".equals(toast()));
        ((RadioButton) host.view(R.id.asi_rb_wechat)).performClick();
        host.click(R.id.asi_btn_save);
        List<JsonObject> orders = rows(host, "orders", has("obj_id", "202").and(has("user_id", "3")));
        assertEquals(3, orders.size()); // the seeded one and the two just placed, all unpaid
        for (JsonObject order : orders) {
            assertEquals(0, order.get("status").getAsInt());
            assertEquals(0, order.get("type").getAsInt());
        }
        assertEquals(0, orders.get(1).get("pay_type").getAsInt());
        assertEquals(1, orders.get(2).get("pay_type").getAsInt());
        assertTrue(rows(host, "class_users", has("class_id", "202").and(has("user_id", "3"))).isEmpty());

        host.back();
        host.waitFor(MainActivity.class);
        // leaving the screen forgets the link's class
        assertTrue(TextUtils.isEmpty(SharedPreferencesHelper.getStringValue(host.top(), "payorderid")));
    }

    /** The form's checks in their order, then the server's refusals: already in, class ended. */
    @Test
    public void formChecksAndRefusals() {
        host = TeacherScreens.launch();
        scan("201");
        host.type(R.id.asi_et_name, "");
        expectToast(host, R.id.asi_btn_save, "请填写考生姓名");
        host.type(R.id.asi_et_name, "张雅琴");
        host.type(R.id.asi_layout_cardnumber, "");
        expectToast(host, R.id.asi_btn_save, "请填写证件号");
        host.type(R.id.asi_layout_cardnumber, "110105199008210048");
        expectToast(host, R.id.asi_btn_save, "中国大陆居民身份证不合法");
        host.type(R.id.asi_layout_cardnumber, "11010519900821004X");
        host.type(R.id.asi_layout_school, "");
        expectToast(host, R.id.asi_btn_save, "请填写毕业院校");
        host.type(R.id.asi_layout_school, "北京舞蹈学院");
        host.type(R.id.asi_layout_major, "");
        expectToast(host, R.id.asi_btn_save, "请填写专业");
        host.type(R.id.asi_layout_major, "芭蕾舞表演");
        host.type(R.id.asi_layout_company, "");
        expectToast(host, R.id.asi_btn_save, "请填写工作单位");
        host.type(R.id.asi_layout_company, "朝阳区少年宫");
        host.click(R.id.asi_btn_save);
        host.waitUntil("the refusal", () -> "您已报名该班级".equals(toast()));
        assertTrue(host.top() instanceof TeacherJoinActivity);

        host.back();
        host.waitFor(MainActivity.class);
        scan("203");
        host.click(R.id.asi_btn_save);
        host.waitUntil("the refusal", () -> "该班级已结束，无法报名".equals(toast()));
        assertEquals(1, rows(host, "class_users", has("class_id", "203").and(has("user_id", "3"))).size());
    }
}
