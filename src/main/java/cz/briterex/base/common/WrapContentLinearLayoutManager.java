/*
 * A LinearLayoutManager that lays out children exactly as the base class does. The one difference
 * is that an IndexOutOfBoundsException thrown during layout is logged instead of propagated.
 */
package cz.briterex.base.common;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager：数据在布局过程中被改动引起的 IndexOutOfBoundsException 只记录，不让应用崩溃。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The catch ends this layout pass without rethrowing, so the exception does not reach the
        // caller. Nothing here retries the pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
