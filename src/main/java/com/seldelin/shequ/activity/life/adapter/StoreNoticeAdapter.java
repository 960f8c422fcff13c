/*
 * Lists store notices (Prefer records), each with text, a creation date, an image grid and, in
 * business use, a delete control. Tapping an image opens ProductPhotoActivity with the notice's
 * image list and the tapped index. Tapping the delete control shows a CustomDialog whose confirm
 * button calls delInfo, which shows a waiting dialog and asks the business controller to delete
 * the notice. On success the notice is removed from the list and the list redraws; on error the
 * dialog closes and the failure goes to the optional errorListener.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.adapter.ImageAdapter;
import com.seldelin.shequ.activity.life.ProductPhotoActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IBusinessControler;
import com.seldelin.shequ.model.Prefer;

import java.io.Serializable;
import java.util.List;

/**
 * 门店公告adapter
 */
public class StoreNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<Prefer> mPrefer;
    /**
     * Set only by the four-argument constructor; when false the delete control is hidden.
     */
    private boolean isBusinesUse;
    /**
     * delInfo replaces this with a new loading dialog before showing it.
     */
    private Dialog waitingDialog;
    private Response.ErrorListener errorListener;
    /**
     * Holds the latest confirm dialog so its confirm listener can dismiss it.
     */
    private CustomDialog customDialog;

    public StoreNoticeAdapter(Context context) {
        this.mContext = context;
    }

    public StoreNoticeAdapter(Context context, boolean isBusinesUse, Response.ErrorListener errorListener, Dialog waitingDialog) {
        this.mContext = context;
        this.isBusinesUse = isBusinesUse;
        this.errorListener = errorListener;
        this.waitingDialog = waitingDialog;
    }

    public void setPrefer(List<Prefer> mPrefer) {
        this.mPrefer = mPrefer;
    }

    public List<Prefer> getPrefer() {
        return mPrefer;
    }

    @Override
    public int getCount() {
        return mPrefer != null ? mPrefer.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPrefer != null && !mPrefer.isEmpty() ? mPrefer.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.store_notice_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.content);
            viewHolder.date = (TextView) convertView.findViewById(R.id.date);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.image_grid);
            viewHolder.otherLayout = (LinearLayout) convertView.findViewById(R.id.other_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Grid height follows the image count: more than 6 gives three rows plus 40, 4 to 6 gives
        // two rows plus 20, 1 to 3 gives one row plus 10, and 0 collapses the grid. The dimension
        // is cast to int before multiplying, so with a grid_height of 100.5 px and 5 images the
        // height is 100 * 2 + 20 = 220.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.gridView.getLayoutParams();
        if (mPrefer.get(position).getImageslist().size() > 6) {
            params.height = (int) mContext.getResources().getDimension(R.dimen.grid_height) * 3 + 40;
        } else if (mPrefer.get(position).getImageslist().size() > 3) {
            params.height = (int) mContext.getResources().getDimension(R.dimen.grid_height) * 2 + 20;
        } else if (mPrefer.get(position).getImageslist().size() > 0) {
            params.height = (int) mContext.getResources().getDimension(R.dimen.grid_height) + 10;
        } else {
            params.height = 0;
        }
        viewHolder.gridView.setLayoutParams(params);
        viewHolder.name.setText(mPrefer.get(position).getDesc());
        // A new ImageAdapter on each bind keeps a recycled row from showing another notice's
        // images.
        ImageAdapter imageAdapter = new ImageAdapter(mContext);
        imageAdapter.setList(mPrefer.get(position).getImageslist());
        viewHolder.date.setText(CommonTool.formatDateNotHour(mPrefer.get(position).getCreate_time()));
        if (isBusinesUse) {
            viewHolder.otherLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.otherLayout.setVisibility(View.GONE);
        }
        viewHolder.gridView.setAdapter(imageAdapter);
        // The final position is captured, so the intent carries the image list of the notice this
        // row was bound to, plus the tapped cell index i.
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, ProductPhotoActivity.class);
                // Passed as Serializable, so the list's runtime class must implement it.
                intent.putExtra("images", (Serializable) mPrefer.get(position).getImageslist());
                intent.putExtra("position", i);
                mContext.startActivity(intent);
            }
        });
        // A new ActionListener on each bind ties the delete control to this row's current
        // position.
        viewHolder.otherLayout.setOnClickListener(new ActionListener(position));
        return convertView;
    }

    private AlertDialog creatLoginoutDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确认删除该信息!")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                delInfo(position);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        return alert;
    }

    private void delInfo(final int position) {
        IBusinessControler businessControler = HexinFactory.getBusinessContoler();
        int prefer_id = Integer.valueOf(mPrefer.get(position).getId());
        // A new waiting dialog replaces the one passed to the constructor, so only this one is
        // dismissed when the reply comes.
        waitingDialog = DialogAndToastStyle.getLoadingDialog(mContext, "请稍等");
        waitingDialog.show();
        businessControler.delStorePrefer(mContext, prefer_id, new BaseActivity.ResponseListener() {
            @Override
            public void onSuccess(Object postResult) {
                // On failure the waiting dialog is dismissed before errorListener runs.
                waitingDialog.dismiss();
                // Removes by the position captured at bind time; notifyDataSetChanged then
                // redraws, so later rows move up one place.
                mPrefer.remove(position);
                notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waitingDialog.dismiss();
                // The error listener is optional; without it the only visible result of a failure
                // is the closed waiting dialog.
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    class ViewHolder {
        TextView name;
        TextView date;
        GridView gridView;
        LinearLayout otherLayout;
    }

    class ActionListener implements View.OnClickListener {
        int position;

        public ActionListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The id check makes this listener act only for the delete control.
            if (view.getId() == R.id.other_layout) {
                customDialog = new CustomDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delInfo(position);
                        // The confirm dialog closes right after delInfo starts the request,
                        // leaving the waiting dialog on screen.
                        customDialog.dismiss();
                    }
                });
                customDialog.setMessage("确认删除该信息!");
                customDialog.setTitle("提示");
                customDialog.show();
            }
        }
    }
}
