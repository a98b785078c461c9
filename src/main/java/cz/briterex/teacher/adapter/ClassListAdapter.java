/*
 * Shows a teacher's classes in a recycler list and routes the edit, delete, open and QR actions
 * for each row. Each row holder fills a class-info block from its ClassBean, hides the function
 * buttons for status 2, and attaches click handlers that capture that bean and the bind position.
 * Edit and delete open dialogs whose results go to the OnListener set through setListener; without
 * a listener both actions only show a toast. Opening the class and showing its entry QR code go
 * straight to other screens with the bean.
 */
package cz.briterex.teacher.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import cz.base.BaseDialog;
import cz.lib.base.CzRecyclerViewAdapter;
import cz.lib.view.MessageDialog;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.LayoutClassInfo;
import cz.briterex.beans.ClassBean;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;
import cz.briterex.dialogs.DialogClassCreated;

public class ClassListAdapter extends CzRecyclerViewAdapter<ClassBean> {

    /**
     * Optional receiver of edit and delete results; when null, those actions are refused with a
     * toast.
     */
    private OnListener listener;
    /**
     * Activity used to build the dialogs and to launch the class-detail and image screens.
     */
    private FragmentActivity mContext;

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public ClassListAdapter(FragmentActivity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Callbacks receive the open dialog, so the implementer decides when to dismiss it, because
     * both dialogs are built with auto-dismiss off.
     */
    public interface OnListener {
        void onDel(BaseDialog dialog, int position, ClassBean bean);

        void onUpdate(BaseDialog dialog, int position, ClassBean bean, String level, String name, String curNum, String danceName, String address_name, String address_table_no, String companyName);
    }

    @Override
    public ClassListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends CzRecyclerViewAdapter.ViewHolder {
        @BindView(R.id.acli_view_classinfo)
        LayoutClassInfo viewClassInfo;
        @BindView(R.id.acli_btn_gotoclass)
        TextView btnGotoClass;
        @BindView(R.id.acli_btn_scan)
        TextView btnScan;
        @BindView(R.id.acli_layout_functions)
        LinearLayout layoutFunctions;

        public ViewHolder() {
            super(R.layout.classlist_item);
        }

        @Override
        public void onBindView(int position) {
            ClassBean bean = getData().get(position);
            // Status 2 passes false as the class-info flag and hides the functions row; any other
            // status passes true and shows it. Both branches set visibility, so a recycled row
            // never keeps the previous row's state. The address is issue_name followed directly by
            // issue_table_name.
            if (bean.getStatus()==2) {
                viewClassInfo.setData(bean.getLevel(), bean.getName(), bean.getCur_num() + "", bean.getDance_name(), bean.getIssue_name() + bean.getIssue_table_name(), false, bean.getCompanyName());
                layoutFunctions.setVisibility(View.GONE);
            } else {
                viewClassInfo.setData(bean.getLevel(), bean.getName(), bean.getCur_num() + "", bean.getDance_name(), bean.getIssue_name() + bean.getIssue_table_name(), true, bean.getCompanyName());
                layoutFunctions.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so the callbacks act on this row's current
            // bean and position.
            viewClassInfo.setOnLayoutClassInfoListener(new LayoutClassInfo.OnLayoutClassInfoListener() {
                @Override
                public void onEditClick(View v) {
                    if (listener == null) {
                        AppToastUtil.show("班级信息不可编辑");
                        return;
                    }
                    new DialogClassCreated.Builder(mContext)
                            .setGravity(Gravity.BOTTOM)
                            .setAutoDismiss(false)
                            .setCanceledOnTouchOutside(true)
                            .setData(bean)
                            .setListener(new DialogClassCreated.OnListener() {
                                @Override
                                public void onCreateClick(BaseDialog dialog, String description, String name, String classNum, String danceType, String address_name, String address_table_no, String companyName) {
                                    // The dialog's description value is forwarded as the level
                                    // argument; position is the one captured when this row was
                                    // bound.
                                    listener.onUpdate(dialog, position, bean, description, name, classNum, danceType, address_name, address_table_no, companyName);
                                }
                            })
                            .show();

                }

                @Override
                public void onDelClick(View v) {
                    if (listener == null) {
                        AppToastUtil.show("班级不可删除");
                        return;
                    }
                    // Touching outside does not close this confirmation, so only its two buttons
                    // end it; confirm leaves dismissal to onDel.
                    new MessageDialog.Builder(mContext)
                            .setGravity(Gravity.CENTER)
                            .setAutoDismiss(false)
                            .setCanceledOnTouchOutside(false)
                            .setTitle("提示")
                            .setMessage("确定要删除班级么？")
                            .setCancel("取消")
                            .setConfirm("确定")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    listener.onDel(dialog, position, bean);

                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            btnGotoClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.gotoPageClassDetail(mContext, bean);
                }
            });
            btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debug-only toast shown before the image screen opens with the class's QR
                    // code.
                    AppToastUtil.showDebug("入班二维码展示");
                    ImageActivity.start(mContext, bean.getQrcode());
                }
            });
        }
    }
}
