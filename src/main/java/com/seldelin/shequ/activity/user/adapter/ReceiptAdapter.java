/*
 * Binds receipt records from the base LoadMoreAdapter's items to rows showing name, creation time,
 * an address or self-pickup line, and the amount. The inbox type decides between two layouts: the
 * address under its title, or the self-pickup text in place of the title with the address line
 * hidden.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.Receipt;

public class ReceiptAdapter extends LoadMoreAdapter<Receipt> {
  public ReceiptAdapter(Context context) {
    super(context);
  }

  @Override protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_receipt_record, parent, false);
    return new ReceiptViewHolder(view);
  }

  @Override protected void onBindItem(int position, ViewHolder holder) {
    Receipt receipt = items.get(position);
    ReceiptViewHolder h = (ReceiptViewHolder) holder;

    h.nameText.setText(receipt.getName());
    // create_time is concatenated into a string and then formatted by CommonUtils.formatDateTime.
    h.timeText.setText(CommonUtils.formatDateTime("" + receipt.getCreate_time()));
    // Holds either the receipt's address or the self-pickup text, depending on the branch taken.
    String add = "";
    // inbox types 0 and 2 show the delivery address, others are picked up in person
    if (receipt.getInboxtype() == 0 || receipt.getInboxtype() == 2) {
      add = receipt.getAddress();
      h.addressTitleText.setText(context.getString(R.string.receipt_record_tv_address_title));
      h.addressText.setText(add);
      h.addressText.setVisibility(View.VISIBLE);
    } else {
      add = context.getString(R.string.receipt_record_delivery_byself);
      h.addressTitleText.setText(add);
      h.addressText.setVisibility(View.GONE);
    }
    // Runs after both branches and sets the address line to the text chosen above.
    h.addressText.setText(add);

    // The amount is shown in its default string form followed by the currency suffix, with no
    // rounding.
    h.moneyText.setText(receipt.getMoney() + context.getString(R.string.receipt_record_yuan));
  }

  /**
   * Caches the five text views of one row layout.
   */
  class ReceiptViewHolder extends ViewHolder {
    TextView nameText;
    TextView timeText;
    TextView addressTitleText;
    TextView addressText;
    TextView moneyText;

    public ReceiptViewHolder(View itemView) {
      super(itemView);
      nameText = (TextView) itemView.findViewById(R.id.tv_name);
      timeText = (TextView) itemView.findViewById(R.id.tv_time);
      addressText = (TextView) itemView.findViewById(R.id.tv_address);
      moneyText = (TextView) itemView.findViewById(R.id.tv_money);
      addressTitleText = (TextView) itemView.findViewById(R.id.tv_address_title);
    }
  }
}
