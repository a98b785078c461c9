/*
 * Binds five views of ExaminerStudentListActivity: the list, the refresh layout, the class-count
 * text, the search box and the main layout. Each lookup throws if its id is missing from the
 * layout. unbind sets all five fields back to null and throws if it is called a second time.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class ExaminerStudentListActivity_ViewBinding implements Unbinder {
  private ExaminerStudentListActivity target;

  @UiThread
  public ExaminerStudentListActivity_ViewBinding(ExaminerStudentListActivity target) {
    // Searches the window's decor view, so any view in the activity's content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminerStudentListActivity_ViewBinding(ExaminerStudentListActivity target, View source) {
    this.target = target;

    // Each field is assigned only after its view is found and checked against the expected type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.easl_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.easl_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mtvClassCount = Utils.findRequiredViewAsType(source, R.id.easl_tv_classcount, "field 'mtvClassCount'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.easl_searchview, "field 'mSearchView'", SearchView.class);
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.easl_layout_main, "field 'mlayoutMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerStudentListActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutRefresh = null;
    target.mtvClassCount = null;
    target.mSearchView = null;
    target.mlayoutMain = null;
  }
}
