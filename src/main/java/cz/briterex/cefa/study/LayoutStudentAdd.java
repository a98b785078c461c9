/*
 * Provides a one-row input for a student name. It inflates a row layout, keeps that row's text
 * field and delete icon, and reports delete taps to a listener that the owner sets. setData fills
 * the field and getTextData reads it back trimmed.
 */
package cz.briterex.cefa.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.cefa.R;

public class LayoutStudentAdd extends FrameLayout {
    private EditText metContenet;
    private ImageView mivDelete;

    public interface OnLayoutStudentAddListener{
        void onDelete(View view);
    }

    private OnLayoutStudentAddListener listener;
    public void setListener(OnLayoutStudentAddListener listener) {
        this.listener = listener;
    }

    public LayoutStudentAdd(@NonNull Context context) {
        this(context, null);
    }

    public LayoutStudentAdd(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent, so the root's layout attributes from XML are dropped and
        // addView gives the row this frame's default parameters.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_join_performance_student_names,null,false);
        metContenet = layout.findViewById(R.id.lav_edittext);
        mivDelete = layout.findViewById(R.id.lav_iv_del);
        mivDelete.setOnClickListener(view -> {
            if(listener != null){
                // The listener receives the delete icon that was tapped, not this row, so the
                // owner has to map the icon back to its row to remove it.
                listener.onDelete(view);
            }else {
                AppToastUtil.show("not set listener yet");
            }
        });
        addView(layout);
    }

    public void setData(String data){
        if(metContenet != null){
            metContenet.setText(data);
        }
    }

    public String getTextData(){
        // Leading and trailing spaces are trimmed, so a name made only of spaces reads as empty.
        return metContenet != null ? metContenet.getText().toString().trim() : "";
    }
}
