/*
 * Binds user comments into the rows of a LoadMoreAdapter, which supplies the items list and the
 * header handling. Each row shows avatar, nickname, star rating, content, time and an image grid.
 * A delete link appears on comments by the current user unless showDelete is set, and the single
 * delete listener receives the comment through the view's tag. Tapping an image in a row's grid
 * opens the gallery at that image. setEllipsis and setShowDelete only affect rows bound after the
 * call.
 */
package com.seldelin.shequ.activity.life.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.GalleryAnimationActivity;
import com.seldelin.shequ.activity.life.widget.ImageGridView;
import com.seldelin.shequ.common.utils.CircleCropTransformation;
import com.seldelin.shequ.common.utils.CommonUtils;
import com.seldelin.shequ.common.widght.LoadMoreAdapter;
import com.seldelin.shequ.model.CommentV2;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends LoadMoreAdapter<CommentV2> {

    /**
     * Set through setDeleteListener and shared by every row's delete link; the clicked view's tag
     * holds the CommentV2.
     */
    private View.OnClickListener clickListener;

    /**
     * When true, the delete link is hidden even on the current user's own comments; see the check
     * in onBindItem.
     */
    private boolean showDelete = false;

    private boolean showHeader = false;

    /**
     * When true, comment text is clipped to three lines with an ellipsis, and the flag is also
     * passed to the image grid.
     */
    private boolean useEllipsis = false;

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * Called by ImageGridView with the tapped view and an ImagePosition holding the image list and
     * the tapped index.
     */
    public interface OnImageClickListener {
        void onImageClick(View view, ImagePosition imagePosition);
    }

    @Override
    protected void onBindItem(int position, RecyclerView.ViewHolder holder) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;

        // hasHeader comes from the base class. With a header, adapter position 1 maps to items
        // index 0.
        if (hasHeader()) { //有header需要做位置偏移
            position -= 1;
        }

        CommentV2 comment = items.get(position);
        String userAvatar = comment.getUserAvatar();
        // The avatar is loaded only when an avatar URL exists; otherwise the default head is shown.
        if (userAvatar != null) {
            Glide.with(context).load(userAvatar).transform(new CircleCropTransformation(context)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default).centerCrop().into(viewHolder.avatarView);
        } else {
            Glide.with(context).load(R.drawable.icon_head_default).into(viewHolder.avatarView);
        }
        viewHolder.nameText.setText(comment.getNickName());
        viewHolder.ratingBar.setRating(comment.getCommStar());

        //设置评论内容
        if (useEllipsis) {
            // These settings are applied only when useEllipsis is true.
            viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.contentText.setMaxLines(3);
        }
        viewHolder.contentText.setText(comment.getContent());

        //评论时间
        viewHolder.timeText.setText(CommonUtils.formatTimestampDate(comment.getCreateTime()));

        // Compares the comment's user id string with the current user's id turned into a string,
        // so id 42 matches "42". The current user must be non-null at bind time.
        if (comment.getUserId().equals(String.valueOf(ServiceProvider.getUserService().getCurrentUser().getUserid()))
                && !showDelete) { //自己的评论
            viewHolder.deleteText.setVisibility(View.VISIBLE);
            viewHolder.deleteText.setOnClickListener(clickListener);
            // The tag hands the exact comment to the delete listener, which can then pass it to
            // removeComment.
            viewHolder.deleteText.setTag(comment);
        } else {
            viewHolder.deleteText.setVisibility(View.GONE);
        }

        List<String> images = comment.getImages();
        // A null list and an empty list both reach the grid as null, so the grid sees one "no
        // images" case.
        if (images != null && images.size() > 0) {
            viewHolder.imageGrid.setImages(images, useEllipsis);
        } else {
            viewHolder.imageGrid.setImages(null, useEllipsis);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false);
        return new CommentViewHolder(itemView);
    }

    public void setDeleteListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView avatarView;
        TextView nameText;
        RatingBar ratingBar;
        TextView contentText;
        TextView deleteText;
        TextView timeText;
        ImageGridView imageGrid;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            nameText = (TextView) itemView.findViewById(R.id.user_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_level);
            timeText = (TextView) itemView.findViewById(R.id.comment_time);
            contentText = (TextView) itemView.findViewById(R.id.comment_content);
            deleteText = (TextView) itemView.findViewById(R.id.evaluation_delete);
            // The grid is built around the whole item view rather than inflated separately.
            imageGrid = new ImageGridView(itemView);
            imageGrid.setOnImageClickListener(new OnImageClickListener() {
                @Override
                public void onImageClick(View view, ImagePosition imagePosition) {
                    // Requires the adapter's context to be an AppCompatActivity, and the image
                    // list to be an ArrayList for the casts.
                    GalleryAnimationActivity.launch((android.support.v7.app.AppCompatActivity) context, view, (ArrayList<String>) imagePosition.getImages(), imagePosition.getPosition());
                }
            });
        }
    }

    /**
     * Removes only the first comment with a matching id, then calls notifyDataSetChanged() whether
     * or not a match was found.
     */
    public void removeComment(CommentV2 comment) {
        // A null comment changes nothing and triggers no refresh. Matching compares commId with
        // ==.
        if (comment != null) {
            for (int i = 0; i < items.size(); i++) {
                CommentV2 c = items.get(i);

                if (comment.getCommId() == c.getCommId()) {
                    items.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on rows bound after this call.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Takes effect on rows bound after this call.
     */
    public void setEllipsis(boolean useEllipsis) {
        this.useEllipsis = useEllipsis;
    }
}
