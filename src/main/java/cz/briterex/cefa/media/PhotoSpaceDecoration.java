package cz.briterex.cefa.media;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片、视频网格的间距：每个条目四周各留一半，相邻条目之间正好一个间距
 */
public final class PhotoSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    /**
     * @param space 间距（像素）
     */
    public PhotoSpaceDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int half = mSpace / 2;
        outRect.set(half, half, mSpace - half, mSpace - half);
    }
}
