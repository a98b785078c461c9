/*
 * Popup listing items by name in a RecyclerView and reporting a tapped item to a listener. The
 * constructor inflates popup_class_level, attaches an ItemAdapter and fixes the window at 200dp
 * wide with wrapped height; setData later hands a list to that same adapter. Each row casts its
 * item to ClassLevelBean to show its name, while onSelect receives the item uncast.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;

import cz.lib.base.CzRecyclerViewAdapter;
import cz.briterex.beans.ClassLevelBean;
import cz.briterex.cefa.R;

import java.util.List;

public class PopupClassLevelAndName<T> extends PopupWindow {

    private Context mContext;
    private OnPopupListener mListener;
    private ItemAdapter adapter;


    /**
     * Optional; with no listener set, taps on rows do nothing.
     */
    public void setPopupListener(OnPopupListener listener) {
        this.mListener = listener;
    }

    public PopupClassLevelAndName(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    //初始化
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_class_level, null);
        RecyclerView recyclerView = view.findViewById(R.id.pdl_recyclerview);

        if (adapter == null) {
            adapter = new ItemAdapter(mContext);
        }
        recyclerView.setAdapter(adapter);
        // Converts 200dp to pixels for the current display so the width stays the same physical
        // size across densities.
        this.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics()));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.popupclasslevel_bg));
        // Focusable, so the popup receives key events such as back while it is shown.
        this.setFocusable(true);
        this.setContentView(view);

    }

    /**
     * The constructor always creates the adapter, so the null check only matters if the field is
     * cleared.
     */
    public void setData(List<T> datas) {
        if (adapter == null) {
            adapter = new ItemAdapter(mContext);
        }
        adapter.setData(datas);
    }

    public class ItemAdapter extends CzRecyclerViewAdapter<T> {
        private Context mContext;

        public ItemAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        protected RecyclerView.LayoutManager getDefaultLayoutManager(Context context) {
            return super.getDefaultLayoutManager(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
            private final TextView viewText;

            public ViewHolder() {
                super(R.layout.popup_class_level_item);
                viewText = itemView.findViewById(R.id.pdli_view_text);
            }

            @Override
            public void onBindView(int position) {
                // Every element must be a ClassLevelBean; any other type throws ClassCastException
                // here.
                ClassLevelBean data = (ClassLevelBean) getData().get(position);

                Logger.e("lll: " + data.toString());
                viewText.setText(data.getName());

                // Reports the item at the position this row was bound with.
                itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onSelect(getData().get(position));
                    }

                });

            }
        }

    }


    public interface OnPopupListener<T> {

        void onSelect(T item);
    }
}
