/*
 * Shows a bottom dialog for creating or editing a class: a name field plus three single-choice
 * grids of levels, dance types and organizations. Each grid is filled from AppConfig's lists when
 * the Builder is constructed. Each grid's adapter stores checked state by row index in a
 * SparseBooleanArray, and a tap clears every other row so at most one row stays checked. setData,
 * called after construction, pre-fills the name, checks the rows whose ids match a ClassBean and
 * switches the title and button to edit wording. The create button validates the name, dance type
 * and level, then passes their names and ids to the listener.
 */
package cz.briterex.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.base.BaseDialog;
import cz.lib.base.CzDialogFragment;
import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.beans.ClassBean;
import cz.briterex.beans.ClassLevelBean;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.beans.EduBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建班级
 */
public final class DialogClassCreated {


    /**
     * Receives the entered name and the chosen level and dance-type names and ids; onClick passes
     * empty strings for the org name and id.
     */
    public interface OnListener {
        void onCreateClick(BaseDialog dialog,String className,
                           String levelName,String levelId,
                           String typeName,String typeId,
                           String orgName,String orgId);
    }

    public static final class Builder
            extends CzDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private final TextView mviewCreated;

        private final RecyclerView mviewLevelList;

        private final RecyclerView mviewDanceList;

        private final RecyclerView mviewEduList;

        private final EditText mviewClassName;
        private boolean mAutoDismiss = true;
        private final TextView mviewTitle;

        private OnListener mListener;
        /**
         * Kept so that all three adapters are built with the activity as their Context.
         */
        private FragmentActivity activity;
        private final RelativeLayout mbtnClose;
        /**
         * Each adapter owns the selection for its own grid, and onClick reads the selections back
         * through getSelectedItem.
         */
        private ItemAdapter mAdapter;
        private DanceAdapter mDanceAdapter;
        private EduAdapter mEduAdapter;

        /**
         * setData depends on the adapters created here, so it only works after this constructor
         * has run.
         */
        public Builder(FragmentActivity context) {
            super(context);

            setContentView(R.layout.dialog_class_created);
            setAnimStyle(BaseDialog.AnimStyle.BOTTOM);
            this.activity = context;

            mviewCreated = findViewById(R.id.dcc_view_create);
            mviewLevelList = findViewById(R.id.dcc_view_levellist);
            mviewDanceList = findViewById(R.id.dcc_view_dancelist);
            mviewEduList = findViewById(R.id.dcc_view_edulist);
            mviewClassName = findViewById(R.id.dcc_view_classname);
            mviewTitle = findViewById(R.id.dcc_view_title);

            mbtnClose = findViewById(R.id.dcc_btn_close);
            if (mAdapter == null){
                mAdapter = new ItemAdapter(activity);
            }

            // setData looks up indexes in these same AppConfig lists, so a checked index points at
            // the matching row only while the lists keep the same order.
            mAdapter.setData(AppConfig.getLevelList());
            mviewLevelList.setAdapter(mAdapter);

            if (mDanceAdapter == null){
                mDanceAdapter = new DanceAdapter(activity);
            }

            mDanceAdapter.setData(AppConfig.getDanceList());
            mviewDanceList.setAdapter(mDanceAdapter);


            if (mEduAdapter == null){
                mEduAdapter = new EduAdapter(activity);
            }
            mEduAdapter.setData(AppConfig.getEduList());
            mviewEduList.setAdapter(mEduAdapter);

            mviewCreated.setOnClickListener(this);
            mbtnClose.setOnClickListener(this);

        }

        @Override
        public Builder setGravity(int gravity) {
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setAnimStyle(BaseDialog.AnimStyle.SCALE);
                    break;
                case Gravity.BOTTOM:
                default:
                    break;
            }
            return super.setGravity(gravity);
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A null bean leaves the dialog in create mode. In each of the three lists, the first
         * entry whose id equals the bean's id is checked and the search stops; if no id matches,
         * that grid stays unchecked. For example, level ids "a", "b", "c" with a bean level id of
         * "b" check index 1.
         */
        public Builder setData(ClassBean classBean){
            if (classBean != null){
                mviewClassName.setText(classBean.getName());
                for (int i = 0; i < AppConfig.getLevelList().size(); i++) {
                    if (TextUtils.equals(((ClassLevelBean) AppConfig.getLevelList().get(i)).getId(),classBean.getLevel_id()) ){
                        mAdapter.setItemChecked( i,true);
                        break;
                    }
                }

                for (int i = 0; i < AppConfig.getDanceList().size(); i++) {
                    if (TextUtils.equals(((DanceTypeBean) AppConfig.getDanceList().get(i)).id,classBean.dance_id) ){
                        mDanceAdapter.setItemChecked( i,true);
                        break;
                    }
                }

                for (int i = 0; i < AppConfig.getEduList().size(); i++) {
                    if (TextUtils.equals(((EduBean) AppConfig.getEduList().get(i)).id,classBean.company_id) ){
                        mEduAdapter.setItemChecked( i,true);
                        break;
                    }
                }
                mviewTitle.setText("修改班级");
                mviewCreated.setText("修改");


            }
            return this;
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            if (v == mbtnClose){
                dismiss();
            }

            if (v == mviewCreated){
                // Checks run in this order and stop at the first failure, each showing its own
                // toast: empty name, missing adapters, no dance type, no level. TextUtils.isEmpty
                // only rejects zero-length text, so a name made of spaces passes. The organization
                // grid is not checked.
                if (TextUtils.isEmpty(mviewClassName.getText().toString())){
                    AppToastUtil.show("请输入您的班级名称");
                    return;
                }

                if (mAdapter == null || mDanceAdapter == null || mEduAdapter == null){
                    AppToastUtil.show("无法创建班级.");
                    return;
                }

                if (mDanceAdapter.getSelectedItem() == null){
                    AppToastUtil.show("请选择类目");
                    return;
                }

                if (mAdapter.getSelectedItem() == null){
                    AppToastUtil.show("请选择级别");
                    return;
                }

                // Without a listener, a valid tap does nothing beyond the optional dismiss.
                if (mListener != null){
                    mListener.onCreateClick(getDialog(),
                            mviewClassName.getText().toString(),
                            mAdapter.getSelectedItem().getName(),
                            mAdapter.getSelectedItem().getId(),
                            mDanceAdapter.getSelectedItem().name,
                            mDanceAdapter.getSelectedItem().id,
                            "",
                            "");
                }
            }
        }


        /**
         * Level grid. SparseBooleanArray returns false for an index that was never put, so every
         * row starts unchecked until setData or a tap marks it.
         */
        public class ItemAdapter extends CzRecyclerViewAdapter<ClassLevelBean> {
            private Context mContext;
            SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
            public ItemAdapter(Context context) {
                super(context);
                mContext = context;
            }

            @Override
            protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
                // Lays out the levels in three columns.
                return new GridLayoutManager(context, 3);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            /**
             * Writes the state without notifying; visible updates come from the
             * notifyDataSetChanged in resetAllUnchecked or from the next bind.
             */
            private void setItemChecked(int position, boolean isChecked) {
                mSelectedPositions.put(position, isChecked);

            }

            /**
             * Sets the given row to isCheck and every other row to false, which keeps at most one
             * row checked, then redraws all rows. With three rows and row 1 checked, a tap on row
             * 2 calls (2,true), which clears row 1 and checks row 2. A second tap calls (2,false)
             * and leaves no row checked.
             */
            public void resetAllUnchecked(int position,boolean isCheck){
                List<ClassLevelBean> mSelectionList = new ArrayList<ClassLevelBean>();
                for (int i = 0; i < getData().size(); i++) {
                    if (position == i){
                        if (isCheck){
                            if (!isItemChecked(i)){
                                setItemChecked(i,true);
                            }
                        }else {
                            if (isItemChecked(i)){
                                setItemChecked(i,false);
                            }
                        }
                    }else {
                        if (isItemChecked(i)){
                            setItemChecked(i,false);
                        }
                    }
                }
                mSelectionList.clear();

                if (isCheck)
                    mSelectionList.addAll(getData());

                notifyDataSetChanged();
            }

            private boolean isItemChecked(int position) {
                return mSelectedPositions.get(position);
            }

            /**
             * Returns the checked rows in index order; under the single-choice rule, this list
             * holds zero or one item.
             */
            public ArrayList<ClassLevelBean> getSelectedItems() {
                ArrayList<ClassLevelBean> list = new ArrayList();
                for (int position = 0, count = getData().size(); position < count; position++) {
                    if (isItemChecked(position)) {
                        list.add(getData().get(position));
                    }
                }
                return list;
            }

            /**
             * Returns the first checked row, or null when none is checked; onClick treats null as
             * "no level chosen".
             */
            public ClassLevelBean getSelectedItem() {
                for (int position = 0, count = getData().size(); position < count; position++) {
                    if (isItemChecked(position)) {
                        return getData().get(position);
                    }
                }
                return null;
            }

            final class ViewHolder extends CzRecyclerViewAdapter<ClassLevelBean>.ViewHolder {
                private final CheckBox viewLevel;
                private final TextView viewTip ;


                public ViewHolder() {
                    super(R.layout.dialog_class_created_item);
                    viewLevel = (CheckBox) itemView.findViewById(R.id.dcci_view_level);
                    viewTip = (TextView) itemView.findViewById(R.id.dcci_view_tip);
                }

                @Override
                public void onBindView(final int position) {
                    ClassLevelBean classLevelBean = getData().get(position);

                    viewLevel.setText(classLevelBean.getName()+"");

                    UserBean userBean = AppConfig.getUserBean();
                    // Rows whose number is greater than the user's numeric level are disabled and
                    // show the tip; a user level of "2" disables levels numbered 3 and up.
                    // Integer.parseInt throws NumberFormatException if the level is not numeric.
                    // With no user or an empty level, every row is enabled.
                    if (userBean != null && !TextUtils.isEmpty(userBean.getLevel())){
                        int level = Integer.parseInt(userBean.getLevel());
                        if (classLevelBean.getNumber() > level){
                            // A disabled row still shows the checked state stored for its
                            // position.
                            viewLevel.setChecked(isItemChecked(position));
                            viewLevel.setEnabled(false);
                            viewTip.setVisibility(View.VISIBLE);
                        }else {
                            viewLevel.setChecked(isItemChecked(position));
                            viewLevel.setEnabled(true);
                            viewTip.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        viewLevel.setEnabled(true);
                        viewLevel.setChecked(isItemChecked(position));
                    }
                    // Listeners are replaced on every bind and capture this bind's position. Each
                    // selection change redraws all rows, so the captured positions are refreshed
                    // after every change.
                    viewLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                        }
                    });

                    // A tap on the row itself also calls notifyItemChanged for this row, in
                    // addition to the full redraw done by resetAllUnchecked.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                            notifyItemChanged(position);
                        }
                    });

                }

                /**
                 * Toggles the row: a checked row is cleared, and an unchecked row becomes the only
                 * checked one.
                 */
                private void itemClick(int position) {
                    if (isItemChecked(position)) {
                        resetAllUnchecked(position,false);
                    } else {
                        resetAllUnchecked(position,true);
                    }
                }

            }
        }

        /**
         * Dance-type grid in two columns, using the same single-choice scheme as ItemAdapter but
         * with no level-based disabling. Its selection supplies the dance name and id to
         * onCreateClick.
         */
        public class DanceAdapter extends CzRecyclerViewAdapter<DanceTypeBean> {
            private Context mContext;
            SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
            public DanceAdapter(Context context) {
                super(context);
                mContext = context;
            }

            @Override
            protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
                return new GridLayoutManager(context, 2);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private void setItemChecked(int position, boolean isChecked) {
                mSelectedPositions.put(position, isChecked);

            }

            /**
             * Gives the clicked row isCheck and sets all other rows to false, then redraws every
             * row, exactly as ItemAdapter does.
             */
            public void resetAllUnchecked(int position,boolean isCheck){
                List<DanceTypeBean> mSelectionList = new ArrayList<DanceTypeBean>();
                for (int i = 0; i < getData().size(); i++) {
                    if (position == i){
                        if (isCheck){
                            if (!isItemChecked(i)){
                                setItemChecked(i,true);
                            }
                        }else {
                            if (isItemChecked(i)){
                                setItemChecked(i,false);
                            }
                        }
                    }else {
                        if (isItemChecked(i)){
                            setItemChecked(i,false);
                        }
                    }
                }
                mSelectionList.clear();

                if (isCheck)
                    mSelectionList.addAll(getData());

                notifyDataSetChanged();
            }

            private boolean isItemChecked(int position) {
                return mSelectedPositions.get(position);
            }

            public ArrayList<DanceTypeBean> getSelectedItems() {
                ArrayList<DanceTypeBean> list = new ArrayList();
                for (int position = 0, count = getData().size(); position < count; position++) {
                    if (isItemChecked(position)) {
                        list.add(getData().get(position));
                    }
                }
                return list;
            }

            /**
             * A null result here stops creation with the category toast in onClick.
             */
            public DanceTypeBean getSelectedItem() {
                for (int position = 0, count = getData().size(); position < count; position++) {
                    if (isItemChecked(position)) {
                        return getData().get(position);
                    }
                }
                return null;
            }

            final class ViewHolder extends CzRecyclerViewAdapter<DanceTypeBean>.ViewHolder {
                private final CheckBox viewLevel;
                private final TextView viewTip ;


                public ViewHolder() {
                    super(R.layout.dialog_class_created_item);
                    viewLevel = (CheckBox) itemView.findViewById(R.id.dcci_view_level);
                    viewTip = (TextView) itemView.findViewById(R.id.dcci_view_tip);
                }

                @Override
                public void onBindView(final int position) {
                    DanceTypeBean classLevelBean = getData().get(position);

                    viewLevel.setText(classLevelBean.name);

                    // Every row is enabled, and each bind re-applies the stored check so a
                    // recycled holder does not keep a previous row's state.
                    viewLevel.setEnabled(true);
                    viewLevel.setChecked(isItemChecked(position));

                    viewLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                        }
                    });

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                            notifyItemChanged(position);
                        }
                    });

                }

                /**
                 * Toggles the row the same way ItemAdapter does: checked becomes cleared,
                 * unchecked becomes the only checked row.
                 */
                private void itemClick(int position) {
                    if (isItemChecked(position)) {
                        resetAllUnchecked(position,false);
                    } else {
                        resetAllUnchecked(position,true);
                    }
                }

            }
        }

        /**
         * Organization grid in two columns with the same single-choice scheme. setData can
         * pre-check a row here, but onClick neither requires nor reads this selection.
         */
        public class EduAdapter extends CzRecyclerViewAdapter<EduBean> {
            private Context mContext;
            SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
            public EduAdapter(Context context) {
                super(context);
                mContext = context;
            }

            @Override
            protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
                return new GridLayoutManager(context, 2);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder();
            }

            private void setItemChecked(int position, boolean isChecked) {
                mSelectedPositions.put(position, isChecked);

            }

            /**
             * Gives the clicked row isCheck and sets all other rows to false, then redraws every
             * row.
             */
            public void resetAllUnchecked(int position,boolean isCheck){
                List<EduBean> mSelectionList = new ArrayList<EduBean>();
                for (int i = 0; i < getData().size(); i++) {
                    if (position == i){
                        if (isCheck){
                            if (!isItemChecked(i)){
                                setItemChecked(i,true);
                            }
                        }else {
                            if (isItemChecked(i)){
                                setItemChecked(i,false);
                            }
                        }
                    }else {
                        if (isItemChecked(i)){
                            setItemChecked(i,false);
                        }
                    }
                }
                mSelectionList.clear();

                if (isCheck)
                    mSelectionList.addAll(getData());

                notifyDataSetChanged();
            }

            private boolean isItemChecked(int position) {
                return mSelectedPositions.get(position);
            }

            public ArrayList<EduBean> getSelectedItems() {
                ArrayList<EduBean> list = new ArrayList();
                for (int position = 0, count = getData().size(); position < count; position++) {
                    if (isItemChecked(position)) {
                        list.add(getData().get(position));
                    }
                }
                return list;
            }

            /**
             * Returns the first checked organization, or null when none is checked.
             */
            public EduBean getSelectedItem() {
                for (int position = 0, count = getData().size(); position < count; position++) {
                    if (isItemChecked(position)) {
                        return getData().get(position);
                    }
                }
                return null;
            }

            final class ViewHolder extends CzRecyclerViewAdapter<EduBean>.ViewHolder {
                private final CheckBox viewLevel;
                private final TextView viewTip ;


                public ViewHolder() {
                    super(R.layout.dialog_class_created_item);
                    viewLevel = (CheckBox) itemView.findViewById(R.id.dcci_view_level);
                    viewTip = (TextView) itemView.findViewById(R.id.dcci_view_tip);
                }

                @Override
                public void onBindView(final int position) {
                    EduBean classLevelBean = getData().get(position);

                    viewLevel.setText(classLevelBean.name);

                    // Every row is enabled and re-checked from the stored state on each bind.
                    viewLevel.setEnabled(true);
                    viewLevel.setChecked(isItemChecked(position));

                    viewLevel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                        }
                    });

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClick(position);
                            notifyItemChanged(position);
                        }
                    });

                }

                /**
                 * Toggles the row: checked becomes cleared, unchecked becomes the only checked
                 * row.
                 */
                private void itemClick(int position) {
                    if (isItemChecked(position)) {
                        resetAllUnchecked(position,false);
                    } else {
                        resetAllUnchecked(position,true);
                    }
                }

            }
        }



    }




}
