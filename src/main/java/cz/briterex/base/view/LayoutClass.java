/*
 * Builds a class card from an inflated layout and fills it through setData. The constructor shows
 * an empty card marked as in progress. Callers then chain setData to set the text, the status icon
 * and the backgrounds.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;

public class LayoutClass extends RelativeLayout {
    private Context mContext;
    private RelativeLayout mMainLayout;
    /**
     * These fields are package-private, unlike the context and root fields.
     */
    LinearLayout layoutMain; 
    TextView viewLevel;		
    TextView viewName;	
    TextView viewIntro;		
    TextView viewTeachername;
    TextView viewStucount;		
    ImageView viewStatus;

    public LayoutClass(Context context) {
        this(context, null);
    }

    public LayoutClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout is inflated with attachToRoot false so its own layout params are kept, then
        // attached explicitly by addView below.
        mMainLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_class, this, false);

        if (mMainLayout != null) {
        	layoutMain = mMainLayout.findViewById(R.id.lc_layout_main);
            viewLevel = mMainLayout.findViewById(R.id.lc_view_level);
            viewName = mMainLayout.findViewById(R.id.lc_view_name);
            viewIntro = mMainLayout.findViewById(R.id.lc_view_intro);
            viewTeachername = mMainLayout.findViewById(R.id.lc_view_teachername);
            viewStucount = mMainLayout.findViewById(R.id.lc_view_stucount);
            viewStatus = mMainLayout.findViewById(R.id.lc_view_status);
        }

        addView(mMainLayout);

        // The placeholder call uses status 0, so a fresh card shows the in-progress icon and
        // backgrounds until real data arrives.
        setData("", "", "", "", "", true/*VISIBLE*/, 0);
    }

    /**
     * Status 2 selects the finished icon and backgrounds, and every other value selects the
     * in-progress ones. With show_status false, only the icon is hidden and the backgrounds keep
     * whatever an earlier call set.
     */
    public LayoutClass setData(String name, String intro, String level, String teacher_name, String stucount, boolean show_status, int status) {
        viewName.setText(name);
        viewIntro.setText(intro);
        viewLevel.setText(level);
        
        // Each resource string is used as a format pattern, with the given value as its single
        // argument.
        viewTeachername.setText(String.format(getResources().getString(R.string.layout_class_teacher_name), teacher_name));
        viewStucount.setText( String.format( getResources().getString(R.string.layout_class_stu_count),stucount) );
        if (show_status) {
        	viewStatus.setVisibility(View.VISIBLE);
        	if(status==2) {
        		viewStatus.setImageResource(R.drawable.ic_studyed);
        		viewLevel.setBackground(getResources().getDrawable(R.drawable.layout_class_level_bg_end));
        		layoutMain.setBackground(getResources().getDrawable(R.drawable.layout_class_bg_end));
        	}else {
        		viewStatus.setImageResource(R.drawable.ic_studying);
        		viewLevel.setBackground(getResources().getDrawable(R.drawable.layout_class_level_bg));
        		layoutMain.setBackground(getResources().getDrawable(R.drawable.layout_class_bg));
        	}
        }
        else {
            viewStatus.setVisibility(View.GONE);
        }
        return this;
    }
}
