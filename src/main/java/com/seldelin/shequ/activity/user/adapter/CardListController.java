/*
 * Takes a list of HeXinCard objects, reorders them and hands them to a CardListRenderer that draws
 * them into a LinearLayout. Both constructors create the renderer: the first finds
 * R.id.list_view_normal_card inside the given root view, and the second uses the layout it is
 * passed. The mode methods and setListener only configure that renderer, so they can be called any
 * time after construction. setCards copies the input into the controller's own list. arrangeCards
 * then takes out the main card, groups the remaining cards by their hot-reason code, sorts one
 * group by balance and renders the result.
 */
package com.seldelin.shequ.activity.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.fragment.SelectCardFragment.OnCardSelectedListener;
import com.seldelin.shequ.model.HeXinCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡列表
 *
 */
public class CardListController {
    /**
     * Renderer that does the drawing; both constructors assign it, so it is non-null after
     * construction.
     */
    CardListRenderer cardListView;
    private Activity activity;
    private View rootView;
    private List<HeXinCard> cards = new ArrayList<>();

    /**
     * Builds the renderer from a layout found inside v, so v must contain
     * R.id.list_view_normal_card.
     */
    public CardListController(Activity activity, View v) {
        this.activity = activity;
        this.rootView = v;
        initNormalCardLayout();
    }

    /**
     * Uses the given layout directly; rootView stays null here and initNormalCardLayout is not
     * called.
     */
    public CardListController(Activity context, LinearLayout linearLayout) {
        this.activity = context;
        cardListView = new CardListRenderer(activity,linearLayout);
    }

    public CardListController enableNormalMode(){
        cardListView.setSpecialMode(true);
        return this;
    }

    public CardListController enableAltMode(){
        cardListView.setShowMoreOperate(false);
        cardListView.setBandClickable(true);
        return this;
    }

    public void setListener(OnCardSelectedListener l){
        cardListView.setSelectionListener(l);
    }

    public void setCards(List<HeXinCard> heXinCards) {
        // Null or empty input clears the list and renders with null, so cards from an earlier call
        // disappear.
        if (heXinCards==null||heXinCards.isEmpty()){
            cards.clear();
            cardListView.setCards(null);
            cardListView.renderCards();
            return;
        }
        // Copying into the controller's own list lets arrangeCards remove and reorder entries
        // without touching the caller's list.
        cards.clear();
        cards.addAll(heXinCards);

        arrangeCards(cards);
    }

    /**
     *重新排列：主卡在最前，其后依次为 A、L、F、其他、C/O/B/D/E 系列卡
     *A 系列卡按余额排序，没有热门标识的卡不显示
     */
    private void arrangeCards(List<HeXinCard> cards) {
        HeXinCard mainCard = null;
        List<HeXinCard> theTypeActiveCards = new ArrayList<>();
        List<HeXinCard> otherCards= new ArrayList<>();
        List<HeXinCard> codbesCards= new ArrayList<>();
        List<HeXinCard> specialTargetCards= new ArrayList<>();
        List<HeXinCard> specialNoneTargetCards = new ArrayList<>();
        // Only the first card with isMainCard set is taken. The break stops the loop right after
        // the remove, so no index is skipped; any further main cards go through the grouping below
        // like ordinary cards.
        for (int i = 0;i<cards.size();i++){
            HeXinCard card = cards.get(i);
            if (card.isMainCard()){
                //取出主卡
                mainCard = card;
                cards.remove(i);
                break;
            }
        }
        // A card with a null or empty hot reason is dropped entirely. The "COBDE" test is a
        // substring test, so a code such as "C" or "OB" falls into that group. Codes other than A,
        // L, F and those substrings land in otherCards.
        for (HeXinCard card : cards) {
                if (TextUtils.isEmpty(card.getHotReason())){
                    continue;
                }else if (TextUtils.equals(card.getHotReason(),"A")){
                    //A 系列卡
                    theTypeActiveCards.add(card);
                }else if ("COBDE".contains(card.getHotReason())){
                    //C、O、B、D、E 系列卡
                    codbesCards.add(card);
                }else if (TextUtils.equals(card.getHotReason(),"L")){
                    //L 系列卡
                    specialTargetCards.add(card);
                }else if (TextUtils.equals(card.getHotReason(),"F")){
                    //F 系列卡
                    specialNoneTargetCards.add(card);
                }else {
                    //其他卡
                    otherCards.add(card);
                }
        }
        sortByBalance(theTypeActiveCards);
        // Rebuilds the list in display order: main card, A, L, F, other codes, then the C/O/B/D/E
        // group.
        cards.clear();
        if (mainCard!=null) {
            cards.add(mainCard);
        }
        cards.addAll(theTypeActiveCards);
        cards.addAll(specialTargetCards);
        cards.addAll(specialNoneTargetCards);
        cards.addAll(otherCards);
        cards.addAll(codbesCards);

        // The category comes only from the main card; with no main card the renderer's category is
        // not changed.
        if (mainCard!=null) {
            cardListView.setCategory(mainCard.getCategory());
        }
        cardListView.setCards(cards);
        cardListView.renderCards();
    }

    /**
     * 简单插入排序
     * 按余额从大到小
     * @param cards 待排序的卡
     */
    private void sortByBalance(List<HeXinCard> cards){
        // Insertion sort, highest balance first; the strict > keeps equal balances in their input
        // order. Example: balances [5, 9, 7]: at i=1, 9 moves ahead of 5 to give [9, 5, 7]; at
        // i=2, 7 passes 5 but not 9, giving [9, 7, 5].
        for (int i = 1;i<cards.size();i++){
            HeXinCard card = cards.get(i);
            int j = i-1;
            while (card.getBalance()>cards.get(j).getBalance()){
                cards.set(j+1,cards.get(j));
                j--;
                // Stops the shift once j reaches -1, so cards.get(-1) is never called when a card
                // beats everything before it.
                if(j==-1){
                    break;
                }
            }
            cards.set(j+1,card);
        }
    }

    /**
     * Needs rootView, so it only works from the constructor that sets it.
     */
    private void initNormalCardLayout() {
        LinearLayout cardLayout = (LinearLayout) rootView.findViewById(R.id.list_view_normal_card);
        cardListView = new CardListRenderer(activity,cardLayout);
    }
}
