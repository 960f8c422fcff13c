/*
 * Builds one inflated card view per HeXinCard into a given LinearLayout and routes taps on those
 * views to dialogs, an activation prompt or a selection listener. Callers first set the cards and
 * the flags (showMoreOperate, bandClickable, specialMode, category, listener) and then call
 * renderCards. renderCards clears the container, inflates and binds every card in list order, and
 * then reports the first card as selected. bindCard reads the flags at bind time and stores each
 * card as the tag of its clickable views, so onClick gets the card back from the tapped view
 * instead of from a position. A flag change takes effect only on the next renderCards.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.fragment.CardOperateDialog;
import com.seldelin.shequ.fragment.CardUnhideDialog;
import com.seldelin.shequ.fragment.SelectCardFragment;
import com.seldelin.shequ.model.HeXinCard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CardListRenderer implements View.OnClickListener {
    Activity activity;
    List<HeXinCard> cards = new ArrayList<>();
    /**
     * When true, the more-operate icon is shown and tapping the card body opens an operate or
     * unhide dialog; when false, the icon becomes INVISIBLE and the body gets no click listener.
     */
    boolean showMoreOperate = true;
    /**
     * When true, the band area becomes a tap target for selection or activation, and the card
     * switches to the stacked look: activity button per card, bottom band hidden, stack icon shown
     * and pay tip hidden.
     */
    boolean bandClickable = false;
    LinearLayout container;
    private SelectCardFragment.OnCardSelectedListener selectionListener;
    private String category;
    /**
     * Hides the default-card marker and the pay tip for main cards, and makes the card body open
     * CardUnhideDialog instead of CardOperateDialog.
     */
    boolean specialMode =false;

    public void setSelectionListener(SelectCardFragment.OnCardSelectedListener listener) {
        selectionListener = listener;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Copies the given cards into the renderer's own list and then empties the caller's list, so
     * the caller's list is empty after this call. Null or an empty list leaves the renderer with
     * no cards.
     */
    public void setCards(List<HeXinCard> cards) {
        this.cards.clear();
        if (cards != null && (!cards.isEmpty())) {
            this.cards.addAll(cards);
            cards.clear();
        }
    }

    public CardListRenderer(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void setShowMoreOperate(boolean showMoreOperate) {
        this.showMoreOperate = showMoreOperate;
    }

    /**
     * Views are not recycled. Each call removes all children and inflates a new view per card, so
     * bindCard never has to undo state left by another card. The first card is reported as
     * selected only after all views are added, and only if a listener is set and there is at least
     * one card.
     */
    public void renderCards() {
        container.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            View view = createCardView();
            CardViewHolder holder = new CardViewHolder(view) ;
            bindCard(holder, i);
            container.addView(view);
        }
        if ( selectionListener != null && cards != null && cards.size() > 0) {
            selectionListener.onCardSelected(cards.get(0)) ;
        }
    }


    public View createCardView() {
        // Inflated with a null parent, so the root's XML layout attributes are dropped and the
        // container's default layout parameters apply once addView attaches it.
        return LayoutInflater.from(activity).inflate(R.layout.item_normal_card_head, null);
    }

    /**
     * Caches the child views of one inflated card; a new holder is made for each card in
     * renderCards and is not kept after binding.
     */
    class CardViewHolder {
        ImageView typeIcon;
        TextView nameText;
        TextView payShortcutText;
        TextView cardNoText;
        TextView balanceText;
        ImageView moreOperateIcon;
        TextView payTipText;
        ImageView defaultIcon;
        Button activityButton;
        ImageView topBarIcon;
        TextView lossText;
        ImageView invalidIcon;
        ImageView stackIcon;

        View bandView ;
        View bottomBandView;
        View cardLayout ;

        public CardViewHolder(View itemView) {
            bandView= itemView.findViewById(R.id.view_band);
            typeIcon = (ImageView) itemView.findViewById(R.id.image_card_type);
            nameText = (TextView) itemView.findViewById(R.id.text_card_name);
            payShortcutText = (TextView) itemView.findViewById(R.id.text_pay_short_cut);
            cardNoText = (TextView) itemView.findViewById(R.id.text_card_no);
            balanceText = (TextView) itemView.findViewById(R.id.text_card_balance);
            moreOperateIcon = (ImageView) itemView.findViewById(R.id.image_more_operate);
            payTipText = (TextView) itemView.findViewById(R.id.text_pay_tip);
            defaultIcon = (ImageView) itemView.findViewById(R.id.image_default);
            activityButton = (Button) itemView.findViewById(R.id.btn_activity);
            topBarIcon = (ImageView) itemView.findViewById(R.id.image_top_bar);
            lossText = (TextView) itemView.findViewById(R.id.text_loss);
            invalidIcon = (ImageView) itemView.findViewById(R.id.image_invalid);
            stackIcon = (ImageView) itemView.findViewById(R.id.image_stack);
            bottomBandView= itemView.findViewById(R.id.view_bottom_band);
            cardLayout= itemView.findViewById(R.id.ll_card);
        }

    }

    public void bindCard(final CardViewHolder h, int position) {

        HeXinCard card = cards.get(position);
        h.nameText.setText(card.getCardName());
        // Masks the middle with a fixed four stars, keeping the first and last four characters:
        // "6222020012345678" gives "卡号 6222****5678". The card number must have at least four
        // characters or substring throws.
        h.cardNoText.setText("卡号 " + card.getCardNumber().substring(0, 4) + "****" +
                card.getCardNumber().substring(card.getCardNumber().length() - 4));

        // Always two decimals: a balance of 12.5 shows as 12.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String yuan = decimalFormat.format(card.getBalance());
        h.balanceText.setText("余额：" + yuan);


        // Status "A" is the only one that gets the normal top bar and band artwork; every other
        // status gets the other top bar here and a gray band further down.
        if (TextUtils.equals(card.getHotReason(), "A")) {
            if (TextUtils.equals(card.getCardCode(), "00000") || TextUtils.equals(card.getCardCode(), "01000")) {
                h.topBarIcon.setImageResource(R.drawable.bg_card_normal);
            } else {
                h.topBarIcon.setImageResource(R.drawable.bg_card_huiyuan);
            }

            // Code 00000 uses a bundled band image. Other codes use the card's own image URL when
            // it is present and fall back to a bundled image when it is empty.
            if (card.getCardCode().equals("00000")) {
                h.bandView.setBackgroundResource(R.drawable.icon_card_bk);
            } else if (!TextUtils.isEmpty(card.getCard_img())) {
                // Loaded asynchronously at 966x333 pixels, so the background appears only once the
                // bitmap arrives. View.setBackground exists from API 16, so older devices keep the
                // layout's default.
                Glide.with(activity)
                        .load(card.getCard_img())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(966, 333) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                    glideAnimation) {
                                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resource);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    h.bandView.setBackground(drawable);
                                }
                            }
                        });
            } else {
                h.bandView.setBackgroundResource(R.drawable.icon_lost_card_bk);
            }

        } else {
            h.topBarIcon.setImageResource(R.drawable.bg_card_guashi);
        }

        // Runs after the block above, so every non-active card ends with the gray band whatever
        // its code.
        if (!TextUtils.equals(card.getHotReason(), "A")) {
            h.bandView.setBackgroundResource(R.drawable.picture_gray_card);
        }

        if (TextUtils.equals(card.getCardCode(), "11001")) {

            h.typeIcon.setImageResource(R.drawable.card_type_shanghai_icon);
        } else if (TextUtils.equals(card.getCardCode(), "01000")) {
            h.typeIcon.setImageResource(R.drawable.card_type_property_icon);
        } else {
            h.typeIcon.setImageResource(R.drawable.card_type_normal_icon);
        }

        // Only non-active cards show the invalid badge. Because each card gets a freshly inflated
        // view, active cards keep whatever the layout defines for the badge and status text. "L",
        // "F" and any other status map to three different text and icon pairs.
        if (!TextUtils.equals(card.getHotReason(), "A")) {
            h.invalidIcon.setVisibility(View.VISIBLE);
            if (TextUtils.equals(card.getHotReason(), "L")) {
                h.lossText.setText(activity.getString(R.string.card_manager_text_card_loss));
                h.invalidIcon.setImageResource(R.drawable.ic_repo);
            } else if (TextUtils.equals(card.getHotReason(), "F")) {
                h.lossText.setText(activity.getString(R.string.card_manager_text_card_frozen));
                h.invalidIcon.setImageResource(R.drawable.ic_frozen);
            } else {
                h.lossText.setText(activity.getString(R.string.card_manager_text_card_useless));
                h.invalidIcon.setImageResource(R.drawable.ic_invalid);
            }
        }

        // The shortcut marker appears only for code 11001 with a positive quickId. INVISIBLE keeps
        // its space so the row does not shift. onClick uses the opposite case, quickId == 0, to
        // start activation.
        if (TextUtils.equals(card.getCardCode(), "11001") && card.getQuickId() > 0) {
            h.payShortcutText.setVisibility(View.VISIBLE);
        } else {
            h.payShortcutText.setVisibility(View.INVISIBLE);
        }

        // A main card outside specialMode shows the pay tip, and shows the default marker only if
        // its status is "A".
        if (card.isMainCard() && !specialMode) {
            if (TextUtils.equals(card.getHotReason(), "A")) {
                h.defaultIcon.setVisibility(View.VISIBLE);
            } else {
                h.defaultIcon.setVisibility(View.GONE);
            }
            h.payTipText.setVisibility(View.VISIBLE);
        } else {
            h.payTipText.setVisibility(View.GONE);
            h.defaultIcon.setVisibility(View.GONE);
        }

        if (showMoreOperate) {
            h.moreOperateIcon.setVisibility(View.VISIBLE);
            // The card travels as the view tag; onClick casts the tag back to HeXinCard.
            h.cardLayout.setTag(card);
            h.cardLayout.setOnClickListener(this);
        } else {
            h.moreOperateIcon.setVisibility(View.INVISIBLE);
            h.cardLayout.setOnClickListener(null);
        }

        // Applied last so that it overrides the pay tip visibility set above.
        if (bandClickable) {
            h.bandView.setTag(card);
            h.bandView.setOnClickListener(this);

            if (card.getIsActivity()==1){
                h.activityButton.setVisibility(View.VISIBLE);
            } else {
                h.activityButton.setVisibility(View.GONE);
            }

            h.bottomBandView.setVisibility(View.GONE);
            h.stackIcon.setVisibility(View.VISIBLE);
            h.payTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        HeXinCard card;
        DialogFragment dialog;
        // Switches on the view id because this one listener is attached to both the card body
        // (ll_card) and the band (view_band).
        switch (v.getId()) {
            case R.id.ll_card:
                card = (HeXinCard) v.getTag();

                if (specialMode){
                    dialog = CardUnhideDialog.newBuilder().build();
                }else {
                    dialog = CardOperateDialog.newBuilder().build();
                }
                // The card and category go into the dialog's arguments under the keys
                // "he_xin_card" and "category"; category stays null unless setCategory was called.
                dialog.getArguments().putString("category", category);
                dialog.getArguments().putSerializable("he_xin_card", card);
                dialog.show(activity.getFragmentManager(), "");
                break;
            case R.id.view_band:
                card= (HeXinCard) v.getTag();
                // A code 11001 card with quickId 0 goes to activation instead of selection; every
                // other card is reported to the listener if one is set.
                if (card.getCardCode().equals("11001")&& card.getQuickId()==0){
                    activateCard(card);
                }else {

                    if (selectionListener != null){
                        selectionListener.onCardSelected(card);
                    }
                }
                break;
        }

    }

    /**
     * Shows the application's bind-success dialog for this card over the host activity.
     */
    private void activateCard(HeXinCard card) {
        VolleyApplication.getInstance().showBindSuccessDialog(activity, card);
    }

    public void setBandClickable(boolean bandClickable) {
        this.bandClickable = bandClickable;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }
}
