/*
 * Lists the user's own comments in one of two modes, each row showing the author avatar, rating,
 * text, time, images and the reviewed merchant. In mode 1, tapping the merchant area opens that
 * store's detail screen and selection flags are cleared. In mode 2, each row shows a checkbox and
 * tapping the row toggles the comment's choose flag. The selection lives on the comment objects
 * themselves, so selectAll, getSelectedComments and removeComments work on the data and then
 * rebind all rows through notifyDataSetChanged.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.GalleryAnimationActivity;
import com.seldelin.shequ.activity.life.StoreDetailActivity;
import com.seldelin.shequ.activity.life.adapter.CommentAdapter;
import com.seldelin.shequ.activity.life.adapter.ImagePosition;
import com.seldelin.shequ.activity.life.widget.ImageGridView;
import com.seldelin.shequ.common.utils.CircleCropTransformation;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.BusinessMerchant;
import com.seldelin.shequ.model.MyComment;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends LoadMoreAdapter<MyComment.Comment> {

  // 1: normal browsing, 2: selecting comments
  private int mode = 1;
  /**
   * Attached to the delete view in mode 1; that view's tag carries the bound comment.
   */
  private View.OnClickListener deleteListener;
  private boolean autoRefresh = false;
  private double longitude;
  private double latitude;
  /**
   * One shared listener for all rows; it reads the merchant from the tapped view's tag.
   */
  private final StoreClickListener storeClickListener = new StoreClickListener();
  public MyCommentAdapter(Context context) {
    super(context);
  }

  @Override protected ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_my_comment, parent, false);
    return new CommentViewHolder(view);
  }

  @Override protected void onBindItem(int position, ViewHolder holder) {
    CommentViewHolder h = (CommentViewHolder) holder;

    MyComment.Comment comment = items.get(position);
    String url = comment.getUserAvatar();
    // The avatar is cropped to a circle and cached on disk in every form. The nickname is set only
    // inside this branch.
    if (url != null) {

      Glide.with(context)
          .load(url)
          .transform(new CircleCropTransformation(context))
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.icon_head_default)
          .error(R.drawable.icon_head_default)
          .centerCrop()
          .into(h.avatar);

      h.nickName.setText(comment.getNickName());
    }
    h.ratingBar.setRating(comment.getCommStar());
    h.content.setText(comment.getContent());
    // createTime is turned into its decimal string before formatting.
    h.commentTime.setText(CommonUtils.formatTimestampDate(String.valueOf(comment.getCreateTime())));
    h.deleteView.setTag(comment);
    List<String> imgs = comment.getImages();
    h.imageGrid.setImages(imgs, false);

    BusinessMerchant merchant = comment.getMerchant();
    Glide.with(context)
        .load(merchant.getImg())
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.shop_defaultpic)
        .error(R.drawable.shop_defaultpic)
        .centerCrop()
        .into(h.merchantIcon);
    h.merchantName.setText(merchant.getMerchantName());
    // Type name, shopping area and formatted distance, separated by three spaces.
    h.merchantMisc.setText(merchant.getTypeName()
        + "   "
        + merchant.getShoppingAreas()
        + "   "
        + CommonUtils.formatDistance(merchant.getDistance()));
    // The container's tag is the comment, which the mode 2 toggle uses; mode 1 replaces it with
    // the merchant further down.
    h.container.setTag(comment);

    h.merchantInfoArea.setTag(comment.getMerchant());
    if (mode == 2) {
      h.chooseBox.setVisibility(View.VISIBLE);
      // The checked state and the highlighted background both follow the comment's choose flag, so
      // they stay correct after notifyDataSetChanged rebinds.
      h.chooseBox.setChecked(comment.isChoose());
      if (comment.isChoose()){
        h.itemView.setBackgroundColor(context.getResources().getColor(R.color.hexin_bg));
      } else {
        h.itemView.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
      }
      if (mode == 2) {

        h.deleteView.setVisibility(View.GONE);
        h.container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Finds the comment through the tag set on this bind. The toggle then rebinds every
            // row, so the checkbox and background refresh.
            MyComment.Comment comment = (MyComment.Comment) v.getTag();
            comment.setChoose(!comment.isChoose());
            notifyDataSetChanged();
          }
        });
        // The merchant area takes no taps while comments are being selected.
        h.merchantInfoArea.setOnClickListener(null);
      }
    } else if (mode == 1) {
      h.itemView.setBackgroundColor(context.getResources().getColor(R.color.pure_white));
      h.deleteView.setOnClickListener(deleteListener);
      h.deleteView.setVisibility(View.GONE);
      h.chooseBox.setVisibility(View.GONE);
      // Binding in mode 1 clears the comment's selection; setMode(1) clears unbound items too.
      comment.setChoose(false);
      h.container.setOnClickListener(null);
      h.container.setTag(comment.getMerchant());
      // In browse mode only the merchant area reacts to taps.
      h.merchantInfoArea.setOnClickListener(storeClickListener);
    }
  }

  public void setDeleteListener(View.OnClickListener listener) {
    deleteListener = listener;
  }

  /**
   * Any value is stored. Values other than 1 and 2 make onBindItem skip all mode-specific setup.
   */
  public void setMode(int mode) {
    this.mode = mode;
    if (mode == 1 && items != null) {
      for (MyComment.Comment comment : getItems()) {
        comment.setChoose(false);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Removes each given comment from items by equality and rebinds once; null or empty input leaves
   * the list and the views untouched.
   */
  public void removeComments(List<MyComment.Comment> comments) {
    if (comments != null && comments.size() > 0) {
      for (MyComment.Comment c : comments) {
        items.remove(c);
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Sets the flag on every item in getItems(), then rebinds all rows.
   */
  public void selectAll(boolean check) {
    for (MyComment.Comment comment : getItems()) {
      comment.setChoose(check);
    }
    notifyDataSetChanged();
  }

  /**
   * Returns a new list in display order, empty when nothing is chosen.
   */
  public List<MyComment.Comment> getSelectedComments() {
    List<MyComment.Comment> ls = new ArrayList<>();
    for (MyComment.Comment comment : getItems()) {
      if (comment.isChoose()) {
        ls.add(comment);
      }
    }
    return ls;
  }

  class CommentViewHolder extends ViewHolder {
    TextView deleteView;
    ImageView avatar;
    TextView nickName;
    RatingBar ratingBar;
    TextView commentTime;
    TextView content;
    CheckBox chooseBox;

    ImageGridView imageGrid;

    View merchantInfoArea;
    ImageView merchantIcon;
    TextView merchantName;
    TextView merchantMisc;
    View container;

    public CommentViewHolder(View itemView) {
      super(itemView);
      chooseBox = (CheckBox) itemView.findViewById(R.id.choose);
      avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
      nickName = (TextView) itemView.findViewById(R.id.user_name);
      ratingBar = (RatingBar) itemView.findViewById(R.id.rating_level);
      commentTime = (TextView) itemView.findViewById(R.id.comment_time);
      content = (TextView) itemView.findViewById(R.id.comment_content);
      deleteView = (TextView) itemView.findViewById(R.id.evaluation_delete);

      imageGrid = new ImageGridView(itemView);
      imageGrid.setOnImageClickListener(new CommentAdapter.OnImageClickListener() {
        @Override public void onImageClick(View view, ImagePosition position) {
          ArrayList<String> imgs = (ArrayList<String>) position.getImages();
          // The adapter's context must be an AppCompatActivity, since it is cast for the gallery
          // launch. The gallery receives all of the comment's images and the tapped index.
          GalleryAnimationActivity.launch((android.support.v7.app.AppCompatActivity) context, view, imgs, position.getPosition());
        }
      });

      merchantInfoArea = itemView.findViewById(R.id.merchant_info_area);
      merchantIcon = (ImageView) merchantInfoArea.findViewById(R.id.merchant_icon);
      merchantName = (TextView) merchantInfoArea.findViewById(R.id.merchant_name);
      merchantMisc = (TextView) merchantInfoArea.findViewById(R.id.merchant_misc);
      container = itemView;
    }
  }

  /**
   * A merchant with an empty name is treated as taken down, and only a prompt is shown. Otherwise
   * the store and the adapter's longitude and latitude are passed to StoreDetailActivity.
   */
  class StoreClickListener implements View.OnClickListener {

    @Override public void onClick(View v) {
      BusinessMerchant store = (BusinessMerchant) v.getTag();
      if (TextUtils.isEmpty(store.getMerchantName())) {
        ToastDialogUtils.showPrompt(context, "此商家已下架");
      } else {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store", store);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        context.startActivity(intent);
      }
    }
  }
}
