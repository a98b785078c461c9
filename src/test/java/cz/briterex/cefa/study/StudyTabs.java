package cz.briterex.cefa.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.view.layout.TitleBar;
import cz.view.tabbar.AlphaTabsIndicator;

/** What a user does on the study screens, for the study job tests. */
final class StudyTabs {

    static final String[] MEDIA = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

    private StudyTabs() {
    }

    /** The user has allowed the camera, storage and microphone earlier. */
    static void grantMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
    }

    /** Taps 学习 in the bottom bar, then the tab at index in its tab row. */
    static void openStudyTab(AppHost host, int index) {
        AlphaTabsIndicator bar = host.view(R.id.am_tabbar);
        bar.getChildAt(3).performClick();
        host.settle();
        TabLayout tabs = host.view(R.id.fs_tablayout);
        tabs.getTabAt(index).select();
        host.settle();
    }

    /** The list once its first rows have arrived. */
    static RecyclerView rows(AppHost host, int listId) {
        RecyclerView list = host.view(listId);
        host.waitUntil("rows of " + list.getResources().getResourceEntryName(listId),
                () -> list.getChildCount() > 0);
        return list;
    }

    /** The page's empty layout once it shows. */
    static View empty(AppHost host, int emptyId) {
        View empty = host.view(emptyId);
        host.waitUntil("the empty page", () -> empty.getVisibility() == View.VISIBLE);
        return empty;
    }

    /** The scanner on top reads a QR code with this text. */
    static void scan(AppHost host, String text) {
        host.finishTop(Activity.RESULT_OK, new Intent().putExtra("codedContent", text));
    }

    /** A photo in the device's pictures: a PNG of one colour. */
    static Uri picture(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir("Pictures"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A video file in the device's movies. */
    static Uri video(String name) throws IOException {
        File file = new File(dir("Movies"), name);
        Files.write(file.toPath(), "a short dance video".getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    private static File dir(String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** The system picker answers with the picked files; returns the request it answered. */
    static Intent pick(AppHost host, Uri... picked) {
        Intent data = new Intent();
        if (picked.length == 1) {
            data.setData(picked[0]);
        } else {
            ClipData clip = ClipData.newRawUri("picked", picked[0]);
            for (int i = 1; i < picked.length; i++) {
                clip.addItem(new ClipData.Item(picked[i]));
            }
            data.setClipData(clip);
        }
        return host.answer(Activity.RESULT_OK, data);
    }

    /** Taps the row of the menu dialog that shows. */
    static void pickMenu(AppHost host, int row) {
        RecyclerView list = host.view(R.id.cz_rv_menu_list);
        list.getChildAt(row).performClick();
        host.settle();
    }

    /** Taps the title bar's right text. */
    static void tapTitleRight(AppHost host) {
        titleBar(host.top().getWindow().getDecorView()).getRightView().performClick();
        host.settle();
    }

    private static TitleBar titleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar found = titleBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the toast the app shows next. */
    static void waitToast(AppHost host, String text) {
        host.waitUntil("the toast " + text, () -> text.equals(toast()));
    }

    /** Every text shown in the view, joined by "|". */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** What the backend stand-in serves at the URL. */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
