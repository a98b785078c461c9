/*
 * Looks up the activity's list and refresh views in a root view and assigns them to its fields,
 * failing if either is missing or has the wrong type. The one-argument constructor uses the
 * window's decor view as the root, and unbind nulls both fields.
 */
package cz.briterex.cefa.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class OrderListActivity_ViewBinding implements Unbinder{
    private OrderListActivity target;

    public OrderListActivity_ViewBinding(OrderListActivity target){
        this(target, target.getWindow().getDecorView());
    }

    public OrderListActivity_ViewBinding(OrderListActivity target, View source){
        this.target = target;
        target.mrvOrderList = Utils
            .findRequiredViewAsType(source, R.id.amo_recyclerview, "field 'mrvOrderList'", RecyclerView.class);
        target.mLayoutRefresh = Utils
            .findRequiredViewAsType(source, R.id.amo_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind(){
        OrderListActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if(target == null)throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mrvOrderList = null;
        target.mLayoutRefresh = null;
    }
}
