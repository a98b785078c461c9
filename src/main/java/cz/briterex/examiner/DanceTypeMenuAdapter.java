/*
 * Fills one popup-menu row per DanceTypeBean. Each row shows the dance type's name in a TextView
 * and carries its id as that view's tag, so a click handler can read the id back from the view.
 */
package cz.briterex.examiner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skydoves.powermenu.MenuBaseAdapter;

import cz.briterex.beans.DanceTypeBean;
import cz.briterex.cefa.R;

public class DanceTypeMenuAdapter extends MenuBaseAdapter<DanceTypeBean> {

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        View result;

        Context context = viewGroup.getContext();
        // A recycled row is reused as is. Only a null convertView is inflated, with attachToRoot
        // false.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            result = inflater.inflate(R.layout.item_dance_type_menu_adapter, viewGroup, false);
        } else {
            result = view;
        }
        DanceTypeBean item = (DanceTypeBean) getItem(index);
        TextView title = result.findViewById(R.id.idtma_tv_dancetype_name);
        title.setText(item.name);
        title.setTag(item.id);

        return super.getView(index, result, viewGroup);
    }
}
