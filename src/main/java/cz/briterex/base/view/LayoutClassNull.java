/*
 * Shows the empty state for someone who has no class yet, with document, join and create actions.
 * Each click is forwarded to a listener together with the current teacher flag. setData switches
 * the texts and whether the create action is visible, depending on that flag.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;
import cz.view.layout.HintLayout;

public class LayoutClassNull extends FrameLayout {
    private Context mContext;
    private final HintLayout mMainLayout;
    /**
     * Stays false until setData is called, so clicks before that report a non-teacher.
     */
    private boolean isTeacher;
    public interface LayoutClassNullListener{
        // 班级文档
        void classDoc(View v, boolean isTeacher);

        // 加入班级
        void classJoin(View v, boolean isTeacher);

        // 创建班级  isTeacher时隐藏，否则显示
        void classCreate(View v, boolean isTeacher);
    };
    private LayoutClassNullListener listener;
    private TextView mviewTitle;
    private TextView mviewDoc;
    private TextView mviewIntro;
    private TextView mviewClassJoin;
    private TextView mviewClassCreate;

    public void setListener(LayoutClassNullListener listener) {
        this.listener = listener;
    }

    public LayoutClassNull(Context context) {
        this(context, null);
    }

    public LayoutClassNull(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The root of the inflated layout must be a HintLayout, or this cast throws.
        mMainLayout = (HintLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_class_null, this, false);

        if (mMainLayout != null) {
            mviewTitle = mMainLayout.findViewById(R.id.lcn_view_title);
            mviewDoc = mMainLayout.findViewById(R.id.lcn_view_doc);
            mviewIntro = mMainLayout.findViewById(R.id.lcn_view_intro);
            mviewClassJoin = mMainLayout.findViewById(R.id.lcn_view_class_join);
            mviewClassCreate = mMainLayout.findViewById(R.id.lcn_view_class_create);
        }

        // Each action view is wired only if the layout contains it. The listener and isTeacher are
        // read when the click happens, so later setListener or setData calls take effect.
        if (mviewDoc != null) {
            mviewDoc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) return;
                    listener.classDoc(v, isTeacher);
                }
            });
        }

        if (mviewClassJoin != null) {
            mviewClassJoin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) return;
                    listener.classJoin(v, isTeacher);
                }
            });
        }

        if (mviewClassCreate != null) {
            mviewClassCreate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == listener) return;
                    listener.classCreate(v, isTeacher);
                }
            });
        }

        addView(mMainLayout);
    }

    /**
     * Unlike the click wiring, these calls do not check for null and need the intro, join and
     * create views to exist.
     */
    public void setData(boolean isTeacher) {
        this.isTeacher = isTeacher;
        if(isTeacher) {
            mviewIntro.setText("请扫描承办单位提供的入班二维码进行入班学习");
            mviewClassJoin.setText("普通教师加入班级");
            // Teachers do not get the create action. The branch below shows it again, so switching
            // the flag back restores it.
            mviewClassCreate.setVisibility(View.GONE);
        }else{
            mviewIntro.setText("请扫描高级教师或普通教师提供的入班二维码进行入班学习");
            mviewClassJoin.setText("学生(家长)加入班级");
            mviewClassCreate.setVisibility(View.VISIBLE);
        }
    }
}
