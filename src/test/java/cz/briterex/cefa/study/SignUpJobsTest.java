/*
 * Signs a student up for three kinds of event from a scanned code: a grading test, a combine and a
 * performance. Each test checks the join screen, the backend's sign-up rows and the study tab's
 * list. A scan starts either from the empty page of a study tab or from the home tab's scan
 * button. Either way it opens the event's join activity, which loads the event before its form is
 * used. Form checks come back as toasts that are read at once, one failing field at a time.
 * Refusals from the server are awaited with waitToast.
 */
package cz.briterex.cefa.study;

import static cz.briterex.cefa.OnScreen.allowMedia;
import static cz.briterex.cefa.OnScreen.fetch;
import static cz.briterex.cefa.OnScreen.has;
import static cz.briterex.cefa.OnScreen.pick;
import static cz.briterex.cefa.OnScreen.pickMenu;
import static cz.briterex.cefa.OnScreen.picture;
import static cz.briterex.cefa.OnScreen.scan;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.cefa.OnScreen.waitToast;
import static cz.briterex.cefa.study.StudyTabs.empty;
import static cz.briterex.cefa.study.StudyTabs.openStudyTab;
import static cz.briterex.cefa.study.StudyTabs.rows;
import static cz.briterex.cefa.study.StudyTabs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/**
 * A student signs up for a grading test, a combine (教演结合) and a performance (展演), each from
 * a scanned code, and finds it in the study tab afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpJobsTest {

    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /** Scans from the empty page of a study tab, which offers the scanner. */
    private void scanFromEmptyTab(int tab, int emptyId, String code) {
        // The empty layout is found by emptyId, so this helper relies on the account having
        // nothing listed in that tab.
        openStudyTab(host, tab);
        empty(host, emptyId).findViewById(R.id.lsun_view_class_join).performClick();
        // The code is fed to the scanner only once CaptureActivity is in front.
        host.waitFor(CaptureActivity.class);
        scan(host, code);
    }

    /**
     * Reads the toast at once, without waiting, so it suits checks the form makes on the spot.
     */
    private void save(int id, String toast) {
        host.click(id);
        assertEquals(toast, toast());
    }

    /**
     * A scanned grading code opens its sign-up (getGradingTestInfo); a mainland ID that
     * fails its check digit is refused; the photo is cropped to 413:626 and uploaded;
     * signUpGradingTest records it and the grading tab lists it.
     */
    @Test
    public void gradingSignUpFromAScannedCodeWithACroppedPhoto() throws Exception {
        allowMedia();
        host = AppHost.launchAs("13000000002", "123456");
        // The account's stored avatar is blanked before the scan, so the photo checked at the end
        // is the one picked in this test.
        OnScreen.change(host, "users", has("phone", "13000000002"), user -> user.addProperty("avater", ""));
        scanFromEmptyTab(2, R.id.fgt_layoutnull, "https://cefa.example/sign?grading_test_id=703");
        host.waitFor(JoinGradingTestActiviy.class);
        // The name arrives after the activity opens, hence the wait. It is matched by its end, so
        // any text shown before the name does not matter.
        host.waitUntil("the test", () -> host.text(R.id.ajgt_tv_gradingtest_name).endsWith("2024年暑期街舞考级（成都考点）"));
        assertEquals("报名中", host.text(R.id.ajgt_tv_gradingtest_status));
        assertEquals("中国大陆居民身份证", ((SettingBar) host.view(R.id.ajgt_layout_cardtype)).getRightText());

        // An 18-digit mainland ID ends in an ISO 7064 MOD 11-2 check digit. Here the weighted sum
        // of the first 17 digits is 151, and 151 mod 11 = 8, which maps to 4. So ending 9 is
        // refused and ending 4 passes.
        host.type(R.id.ajgt_layout_cardnumber, "110102201507300029");
        save(R.id.ajgt_btn_save, "中国大陆居民身份证不合法");
        host.type(R.id.ajgt_layout_cardnumber, "110102201507300024");

        host.click(R.id.ajgt_iv_logo);
        // Cropping a 400 by 300 picture to the portrait ratio 413:626 keeps the full height of 300
        // and narrows the width.
        pick(host, picture("me.png", 400, 300, 0xff3366cc));
        OnScreen.waitPhotoUploaded(host, R.id.ajgt_iv_logo);
        host.click(R.id.ajgt_btn_save);
        // A successful sign-up returns to MainActivity, where the success toast is read.
        host.waitFor(MainActivity.class);
        assertEquals("报名成功", toast());

        // This test takes user_id 7 to be the 13000000002 account. Exactly one row shows that the
        // sign-up was recorded once.
        List<JsonObject> mine = OnScreen.rows(host, "grading_signups", has("user_id", "7"));
        assertEquals(1, mine.size());
        assertEquals("703", mine.get(0).get("grading_test_id").getAsString());
        assertEquals("110102201507300024", mine.get(0).get("card_code").getAsString());
        byte[] photo = fetch(mine.get(0).get("avater").getAsString());
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The exact width is 123900 / 626 = 197.9, and the crop gives 198. Plain integer division
        // would give 197.
        assertEquals(198, uploaded.getWidth()); // 300 * 413 / 626
        assertEquals(300, uploaded.getHeight());

        openStudyTab(host, 2);
        // Reopening the grading tab lists the new test with its status, joined to the name by "|".
        assertTrue(texts(rows(host, R.id.fgt_recyclerview)).contains("街舞·2024年暑期街舞考级（成都考点）|报名中"));
    }

    /**
     * The form's checks in their order for a student with an empty profile: name, card
     * type, card number, phone, sex, then the photo.
     */
    @Test
    public void gradingFormChecksInOrder() {
        allowMedia();
        host = AppHost.launchAs("13000000001", "123456");
        host.click(R.id.duiu_iv_close); // the "complete your profile" prompt (code 123)
        scanFromEmptyTab(2, R.id.fgt_layoutnull, "https://cefa.example/sign?grading_test_id=701");
        host.waitFor(JoinGradingTestActiviy.class);
        host.waitUntil("the test", () -> host.text(R.id.ajgt_tv_gradingtest_name).endsWith("（北京考点）"));

        save(R.id.ajgt_btn_save, "请填写考生姓名");
        host.type(R.id.ajgt_et_name, "林小满");
        save(R.id.ajgt_btn_save, "请选择证件类型");
        host.click(R.id.ajgt_layout_cardtype);
        pickMenu(host, 0); // 护照: sex and birthday are asked for
        assertEquals(View.VISIBLE, host.view(R.id.ajgt_layout_sex).getVisibility());
        save(R.id.ajgt_btn_save, "请填写证件号");
        host.type(R.id.ajgt_layout_cardnumber, "E12345678");
        // The phone field is cleared so that the phone check is reached before the sex check.
        host.type(R.id.ajgt_layout_phonenumber, "");
        save(R.id.ajgt_btn_save, "请填写联系方式");
        host.type(R.id.ajgt_layout_phonenumber, "13000000001");
        save(R.id.ajgt_btn_save, "请选择性别");
        host.click(R.id.ajgt_layout_sex);
        pickMenu(host, 0);
        save(R.id.ajgt_btn_save, "请添加头像");
        // This test takes user 2 to be 13000000001. After all the refused saves, no sign-up row
        // exists for it.
        assertTrue(OnScreen.rows(host, "grading_signups", has("user_id", "2")).isEmpty());
    }

    /**
     * The server refuses a grading test that has ended, a combine signed up for
     * already and a performance that has ended (scanned from the home tab).
     */
    @Test
    public void signUpsRefusedByTheServer() {
        allowMedia();
        host = AppHost.launchAs("13000000000", "000000");
        // This test scans from the home tab's button instead of a study tab's empty page.
        host.click(R.id.fh_btn_scan);
        scan(host, "https://cefa.example/sign?grading_test_id=702");
        host.waitFor(JoinGradingTestActiviy.class);
        // The test already shows 已结束, yet save is still tapped. The refusal comes back from the
        // server, hence waitToast.
        host.waitUntil("the test", () -> "已结束".equals(host.text(R.id.ajgt_tv_gradingtest_status)));
        host.click(R.id.ajgt_btn_save);
        waitToast(host, "报名已结束");
        // Going back reaches MainActivity again for the next scan.
        host.back();

        host.waitFor(MainActivity.class);
        host.click(R.id.fh_btn_scan);
        scan(host, "https://cefa.example/sign?combine_id=801");
        host.waitFor(JoinCombineActiviy.class);
        host.waitUntil("the combine", () -> "教演结合·少儿芭蕾展示课".equals(host.text(R.id.ajc_tv_combine_name)));
        host.click(R.id.ajc_btn_save);
        // This account has already joined combine 801, which the study tab lists for it as 已报名.
        waitToast(host, "您已报名该活动");
        host.back();

        host.waitFor(MainActivity.class);
        host.click(R.id.fh_btn_scan);
        scan(host, "https://cefa.example/sign?performance_id=902");
        host.waitFor(JoinPerformanceActiviy.class);
        host.waitUntil("the performance", () -> "2023少儿舞蹈新年展演".equals(host.text(R.id.ajp_tv_performance_name)));
        // The form is filled in full so the save gets past every on-screen check and reaches the
        // server, whose reply is the refusal.
        host.type(R.id.ajp_layout_program_name, "《新年好》");
        host.type(R.id.ajp_layout_people_num, "1");
        host.click(R.id.ajp_layout_category_id);
        pickMenu(host, 0);
        host.click(R.id.ajp_layout_group_id);
        pickMenu(host, 0);
        addStudents("李小萌");
        fillPerformanceContacts();
        host.click(R.id.ajp_btn_save);
        waitToast(host, "报名已结束");
        // The account keeps the two performance sign-ups the study tab lists for it, 《小天鹅》 and
        // 《雪花》; the refused one added no third.
        assertEquals(2, OnScreen.rows(host, "performance_signups", has("user_id", "1")).size());
    }

    /**
     * A scanned combine code opens its sign-up (getCombineInfo); with a passport the sex
     * and birthday rows show; the photo is uploaded; signUpCombine records it and the tab lists it.
     */
    @Test
    public void combineSignUpFromAScannedCodeWithAPassport() throws Exception {
        allowMedia();
        host = AppHost.launchAs("13000000002", "123456");
        scanFromEmptyTab(3, R.id.fcl_layoutnull, "https://cefa.example/sign?combine_id=803");
        host.waitFor(JoinCombineActiviy.class);
        host.waitUntil("the combine", () -> "教演结合·街舞公开课".equals(host.text(R.id.ajc_tv_combine_name)));
        assertEquals("演出地址：四川省成都市青羊区文化路12号", host.text(R.id.ajc_tv_combine_address));

        host.click(R.id.ajc_layout_cardtype);
        pickMenu(host, 0);
        assertEquals("护照", ((SettingBar) host.view(R.id.ajc_layout_cardtype)).getRightText());
        // Picking the passport, menu index 0, shows the birthday row as well as the sex row.
        assertEquals(View.VISIBLE, host.view(R.id.ajc_layout_birthday).getVisibility());
        host.type(R.id.ajc_layout_cardnumber, "E12345678");
        // The phone is cleared to hit its check, then typed again.
        host.type(R.id.ajc_layout_phonenumber, "");
        save(R.id.ajc_btn_save, "请填写联系方式");
        host.type(R.id.ajc_layout_phonenumber, "13000000002");

        host.click(R.id.ajc_iv_logo);
        pick(host, picture("me.png", 400, 300, 0xff33aa66));
        // Here the upload is confirmed by its toast instead of by waitPhotoUploaded.
        waitToast(host, "上传成功");
        host.click(R.id.ajc_btn_save);
        host.waitFor(MainActivity.class);
        assertEquals("报名成功", toast());

        List<JsonObject> mine = OnScreen.rows(host, "combine_signups", has("user_id", "7"));
        assertEquals(1, mine.size());
        assertEquals("803", mine.get(0).get("combine_id").getAsString());
        // code_type 0 matches menu index 0, the passport. The stored birthday 2015-7-30 was never
        // entered by this test.
        assertEquals(0, mine.get(0).get("code_type").getAsInt());
        assertEquals("E12345678", mine.get(0).get("card_code").getAsString());
        assertEquals("2015-7-30", mine.get(0).get("birthday").getAsString());
        assertTrue(mine.get(0).get("avater").getAsString().contains("/cefa/upload/"));

        openStudyTab(host, 3);
        assertTrue(texts(rows(host, R.id.fcl_recyclerview)).contains("教演结合·街舞公开课|已报名"));
    }

    /**
     * The flow's last child is the add button. After it is clicked, the new LayoutStudentAdd is
     * second from last and gets the name. An empty name leaves a blank row, which the performance
     * test relies on. settle runs once, after every row is added.
     */
    private void addStudents(String... names) {
        ViewGroup flow = host.view(R.id.ajp_layout_studentnames);
        for (String name : names) {
            flow.getChildAt(flow.getChildCount() - 1).performClick(); // + 添加人员
            ((LayoutStudentAdd) flow.getChildAt(flow.getChildCount() - 2)).setData(name);
        }
        host.settle();
    }

    /**
     * Fills the five contact fields that follow the name list in the form's order of checks.
     */
    private void fillPerformanceContacts() {
        host.type(R.id.ajp_layout_teacher_name, "张雅琴");
        host.type(R.id.ajp_layout_director_name, "张雅琴");
        host.type(R.id.ajp_layout_mechanism, "北京星光舞蹈培训中心");
        host.type(R.id.ajp_layout_master_name, "赵丽");
        host.type(R.id.ajp_layout_phone, "13000000002");
    }

    /**
     * A scanned performance code opens its sign-up (getPerformanceInfo); the form's checks
     * in their order, a blank name row among them; signUpPerformance records the programme and
     * the tab lists it.
     */
    @Test
    public void performanceSignUpFromAScannedCode() {
        allowMedia();
        host = AppHost.launchAs("13000000002", "123456");
        scanFromEmptyTab(4, R.id.fp_layoutnull, "https://cefa.example/sign?performance_id=901");
        host.waitFor(JoinPerformanceActiviy.class);
        host.waitUntil("the performance", () -> "2024全国少儿舞蹈展演（华北赛区）".equals(host.text(R.id.ajp_tv_performance_name)));
        assertEquals("展演分组：幼儿组、少儿组、少年组", host.text(R.id.ajp_tv_performance_group_name));

        save(R.id.ajp_btn_save, "请填写节目名称");
        host.type(R.id.ajp_layout_program_name, "《茉莉花》");
        save(R.id.ajp_btn_save, "请填写人数");
        host.type(R.id.ajp_layout_people_num, "2");
        save(R.id.ajp_btn_save, "请选择节目类别");
        host.click(R.id.ajp_layout_category_id);
        pickMenu(host, 1);
        assertEquals("双人舞", ((SettingBar) host.view(R.id.ajp_layout_category_id)).getRightText());
        save(R.id.ajp_btn_save, "请选择参演组别");
        host.click(R.id.ajp_layout_group_id);
        pickMenu(host, 1);
        // With no name rows at all, the names check fails.
        save(R.id.ajp_btn_save, "请填写人员名单");
        addStudents("");
        save(R.id.ajp_btn_save, "请填写人员名单"); // after "请填写人员姓名" for the blank row
        ((LayoutStudentAdd) ((ViewGroup) host.view(R.id.ajp_layout_studentnames)).getChildAt(0)).setData("王小雨");
        addStudents("李小萌");
        save(R.id.ajp_btn_save, "请填写节目指导教师");
        host.type(R.id.ajp_layout_teacher_name, "张雅琴");
        save(R.id.ajp_btn_save, "请填写节目编导");
        host.type(R.id.ajp_layout_director_name, "张雅琴");
        save(R.id.ajp_btn_save, "请填写单位名称");
        host.type(R.id.ajp_layout_mechanism, "北京星光舞蹈培训中心");
        save(R.id.ajp_btn_save, "请填写负责人");
        host.type(R.id.ajp_layout_master_name, "赵丽");
        save(R.id.ajp_btn_save, "请填写电话");
        host.type(R.id.ajp_layout_phone, "13000000002");
        host.click(R.id.ajp_btn_save);
        host.waitFor(MainActivity.class);
        assertEquals("报名成功", toast());

        List<JsonObject> mine = OnScreen.rows(host, "performance_signups", has("user_id", "7"));
        assertEquals(1, mine.size());
        JsonObject signUp = mine.get(0);
        assertEquals("901", signUp.get("performance_id").getAsString());
        // Index 1 picked in each menu is stored as id "2", one above the picked index.
        assertEquals("2", signUp.get("category_id").getAsString());
        assertEquals("2", signUp.get("group_id").getAsString());
        // Names are joined with commas in row order, and people_num keeps the 2 typed above.
        assertEquals("王小雨,李小萌", signUp.get("student_names").getAsString());
        assertEquals(2, signUp.get("people_num").getAsInt());

        openStudyTab(host, 4);
        String listed = texts(rows(host, R.id.fp_recyclerview));
        assertTrue(listed, listed.contains("节目名称：《茉莉花》·2人") && listed.contains("人员名单：王小雨,李小萌"));
    }
}
