/*
 * Lists StudentClassBean entries, each drawn by a single LayoutClass view, and opens the class
 * detail page when a row is tapped. Each holder gets its student_classlist_item layout through the
 * base-class constructor, and onBindView reads the bean at its position from the adapter's data
 * list.
 */
package cz.briterex.cefa.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.view.LayoutClass;
import cz.briterex.beans.StudentClassBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;

public class StudentClassListAdapter extends CzRecyclerViewAdapter<StudentClassBean> {

    private FragmentActivity mContext;

    public StudentClassListAdapter(FragmentActivity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.ihcl_view)
        LayoutClass viewlayout;

        public ViewHolder() {
            super(R.layout.student_classlist_item);
        }

        @Override
        public void onBindView(int position) {
            final StudentClassBean bean = getData().get(position);
            // The current count is passed as text through String.valueOf, and the literal true and
            // the bean's status go to LayoutClass.setData as they are.
            viewlayout.setData(bean.getClass_name(), bean.getDance_name(), bean.getLevel(), bean.getUser_name(), String.valueOf(bean.getCur_num()), true,bean.getStatus());
            // The listener captures this row's bean, so a tap opens the detail page for whatever
            // bean was bound to this holder last.
            itemView.setOnClickListener(v -> IntentUtil.gotoPageStudentClassDetail(mContext, bean));
        }
    }
}
