/*
 * Binds CompanyListFragment's list, refresh layout, city label and search view by resource id.
 * Clicks on the city label are routed to the fragment's onClick through a debouncing listener. The
 * constructor does all of this at once, and unbind clears the fields, detaches the listener, and
 * throws if called a second time.
 */
package cz.briterex.cefa.company;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class CompanyListFragment_ViewBinding implements Unbinder {
  private CompanyListFragment target;

  /**
   * Kept so unbind can remove the click listener set on the city label.
   */
  private View citySelectView;

  public CompanyListFragment_ViewBinding(final CompanyListFragment target, View source) {
    this.target = target;

    target.mrvList = Utils.findRequiredViewAsType(source, R.id.fcoml_recyclerview, "field 'mrvList'", RecyclerView.class);
    target.mlayoutRefresh = Utils.findRequiredViewAsType(source, R.id.fcoml_refreshLayout, "field 'mlayoutRefresh'", SmartRefreshLayout.class);
    // The city label is found once and used both for the field cast and for the listener. The
    // description names both uses so a failed lookup reports them.
    View view = Utils.findRequiredView(source, R.id.fcoml_tv_city_select, "field 'mtvCitySelected' and method 'onClick'");
    target.mtvCitySelected = Utils.castView(view, R.id.fcoml_tv_city_select, "field 'mtvCitySelected'", TextView.class);
    citySelectView = view;
    // The debouncing listener drops quick repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.fcoml_searchview, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    CompanyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrvList = null;
    target.mlayoutRefresh = null;
    target.mtvCitySelected = null;
    target.mSearchView = null;

    // Detaching the listener stops the label from keeping a reference to the fragment after
    // unbind.
    citySelectView.setOnClickListener(null);
    citySelectView = null;
  }
}
