package cz.briterex.cefa.study;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;

/** What a user does on the study screens, for the study job tests. */
final class StudyTabs {

    private StudyTabs() {
    }

    /** Taps 学习 in the bottom bar, then the tab at index in its tab row. */
    static void openStudyTab(AppHost host, int index) {
        OnScreen.mainTab(host, 3);
        OnScreen.selectTab(host, R.id.fs_tablayout, index);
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

    /** A video file in the device's movies. */
    static Uri video(String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "Movies");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), "a short dance video".getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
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
}
