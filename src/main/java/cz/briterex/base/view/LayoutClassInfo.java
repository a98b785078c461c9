/*
 * Shows a class summary row with edit and delete buttons. Clicks on the buttons are forwarded to a
 * listener that is registered later. setData fills the labels and only overwrites a field when it
 * gets a non-empty value, with special rules for progress and dance name. The setters return this
 * so calls can be chained.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;

public class LayoutClassInfo extends FrameLayout {
    private Context mContext;
    private LinearLayout mMainLayout;

    private OnLayoutClassInfoListener mListener;

    private ImageView mbtnDel;
    private ImageView mbtnEdit;
    private TextView mviewLevel;
    private TextView mviewName;
    private TextView mviewStuCount;
    private TextView mviewJiaoxuedian;
    private TextView mviewClassProgress;
    private TextView mviewDanceName;

    public LayoutClassInfo(Context context) {
        this(context, null);
    }

    public LayoutClassInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutClassInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflated without attaching, so the root keeps its own layout params, and added as the
        // only child at the end of the constructor.
        mMainLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_class_info, this, false);

        if (mMainLayout != null) {
            mbtnDel = mMainLayout.findViewById(R.id.lci_btn_del);
            mbtnEdit = mMainLayout.findViewById(R.id.lci_btn_edit);
            mviewLevel = mMainLayout.findViewById(R.id.lci_view_level);
            mviewName = mMainLayout.findViewById(R.id.lci_view_name);
            mviewStuCount = mMainLayout.findViewById(R.id.lci_view_stucount);
            mviewJiaoxuedian = mMainLayout.findViewById(R.id.lci_view_jiaoxuedian);
            mviewClassProgress = mMainLayout.findViewById(R.id.lci_view_classprogress);
            mviewDanceName = mMainLayout.findViewById(R.id.lci_view_dancename);
        }

        // 编辑
        mbtnEdit.setOnClickListener(view -> {
            // The listener is read at click time, so it may be registered after construction.
            // Clicks before then are ignored.
            if (null == mListener) return;
            mListener.onEditClick(view);
        });

        // 删除
        mbtnDel.setOnClickListener(view -> {
            if (null == mListener) return;
            mListener.onDelClick(view);
        });

        addView(mMainLayout);
    }

    /**
     * A null or empty level, name, student count or jiaoxuedian leaves that label showing its
     * previous text. Calling setData("A", "", ...) therefore changes the level but keeps the old
     * name.
     */
    public LayoutClassInfo setData(String level,        // 班级等级
                                   String name,        // 班级名称
                                   String stu_count,   // 学生人数
                                   String dancename,   // 舞种
                                   String class_progress,   // 班级进度
                                   boolean show_btns,    // VISIBLE/GONE
                                   String jiaoxuedian) {
        if (!TextUtils.isEmpty(level)) {
            mviewLevel.setText(level);
        }

        if (!TextUtils.isEmpty(name)) {
            mviewName.setText(name);
        }

        if (!TextUtils.isEmpty(stu_count)) {
            mviewStuCount.setText(String.format(getResources().getString(R.string.layoutclassinfo_stu), stu_count));
        }

        if (!TextUtils.isEmpty(jiaoxuedian)) {
            mviewJiaoxuedian.setText(String.format(getResources().getString(R.string.layoutclassinfo_jiaoxuedian), jiaoxuedian));
        }

        if (!TextUtils.isEmpty(class_progress)) {
            mviewClassProgress.setText(String.format(getResources().getString(R.string.layoutclassinfo_progress), class_progress));
        }
        else {
            // An empty progress never keeps old text; it is always replaced by the fixed
            // not-started message.
            mviewClassProgress.setText(String.format(getResources().getString(R.string.layoutclassinfo_progress), "班级未开始."));
        }

        // An empty dance name hides the label instead of keeping old text, and a later non-empty
        // name shows it again.
        if (!TextUtils.isEmpty(dancename)) {
            mviewDanceName.setText(dancename);
            mviewDanceName.setVisibility(VISIBLE);
        }
        else {
            mviewDanceName.setVisibility(GONE);
        }

        // Both buttons are shown or hidden together.
        if (show_btns) {
            mbtnEdit.setVisibility(VISIBLE);
            mbtnDel.setVisibility(VISIBLE);
        }
        else {
            mbtnEdit.setVisibility(GONE);
            mbtnDel.setVisibility(GONE);
        }
        return this;
    }

    public interface OnLayoutClassInfoListener {
        void onDelClick(View v);

        void onEditClick(View v);
    }

    ;

    /**
     * Replaces any previous listener. Passing null makes both buttons do nothing.
     */
    public LayoutClassInfo setOnLayoutClassInfoListener(OnLayoutClassInfoListener listener) {
        mListener = listener;
        return this;
    }
}
