/*
 * Shows the logged-in user's bound cards in a list and sends the tapped card to ChargeActivity.
 * onCreateView inflates the layout and finds its views once, then reuses that view on later calls.
 * onResume decides each time between a login dialog, a bind-card dialog, or filling the list
 * through setShowPage and wiring the click handlers. setShowPage copies the user's cards into the
 * cards field, which the item-click handler indexes by position, and it runs again when the
 * bind-card screen returns RESULT_OK under request code 1010.
 */
package com.seldelin.shequ.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.housePay.ChargeActivity;
import com.seldelin.shequ.activity.user.BindCardActivity;
import com.seldelin.shequ.activity.user.LoginActivity;
import com.seldelin.shequ.activity.user.adapter.SelectCardAdapter;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.MyAccountControler;
import com.seldelin.shequ.model.HeXinCard;
import com.seldelin.shequ.model.User;

import java.util.List;

public class SelectCardFragment extends Fragment {

    private View containerView;
    private TopBar topBar;
    private ListView listView;
    private SelectCardAdapter mAdapter;
    private List<HeXinCard> cards;
    private com.seldelin.shequ.common.widght.CustomDialog mNotCardDialog;
    private com.seldelin.shequ.common.widght.CustomDialog mNotLoginDialog;
    private RelativeLayout mNotCard;
    private ImageView mAddBindCard;
    private String cardNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // containerView survives while the fragment instance lives, so inflation, view lookups and
        // adapter creation happen only on the first call; later calls return the same view tree.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.activity_select_card, container, false);
            topBar = (TopBar) containerView.findViewById(R.id.top_bar);
            topBar.setTopBarClickListener((BaseActivity) getActivity());
            listView = (ListView) containerView.findViewById(R.id.cards);
            mNotCard = (RelativeLayout) containerView.findViewById(R.id.null_card);
            mAddBindCard = (ImageView) containerView.findViewById(R.id.bind_card);
            mAdapter = new SelectCardAdapter(getActivity());
        }
        // The adapter is emptied on every view creation, so the list stays blank until onResume
        // refills it through setShowPage.
        mAdapter.setCards(null);
        listView.setAdapter(mAdapter);
        return containerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from LoginActivity or BindCardActivity
        // re-checks which of the three outcomes applies.
        if (!MyAccountControler.getInstance().getUser().isOnline()) {
            showLoginDialog();
        } else {
            if (MyAccountControler.getInstance().getUser().getCards() != null && !MyAccountControler.getInstance().getUser().getCards().isEmpty()) {
                setShowPage();
                // The listeners are set only in the branch where cards exist; the other branches
                // leave the views without these listeners.
                mAddBindCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), BindCardActivity.class);
                        startActivityForResult(intent, 1010);
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent = new Intent();
                        // The position is used against the cards field, not the adapter, so it is
                        // only correct while setShowPage has given both the same list; the card
                        // goes in as an extra, so HeXinCard must be Serializable or Parcelable for
                        // this call to compile.
                        intent.putExtra("inputCardNumber", cards.get(position).getCardNumber());
                        intent.putExtra("hexinCard", cards.get(position));
                        intent.setClass(getActivity(), ChargeActivity.class);
                        // The host activity handles 10000: a finished charge closes it too.
                        getActivity().startActivityForResult(intent, 10000);
                    }
                });
            } else {
                showNotCardDialog();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind-card launch with request 1010 is handled here; the charge screen is
        // started through the activity, so its result does not arrive in this method.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            setShowPage();
        }
    }

    /**
     * The user is read through HexinFactory, and an empty or null card list switches to the
     * null_card layout instead of the list.
     */
    private void setShowPage() {
        User user = HexinFactory.getMyAccountControler().getUser();
        List<HeXinCard> cards = user.getCards();
        if (cards != null && !cards.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            mNotCard.setVisibility(View.GONE);
            // The field is replaced only when the list is non-empty; in the else branch it keeps
            // whatever list it held before.
            this.cards = cards;
            mAdapter.setCards(cards);

        } else {
            listView.setVisibility(View.GONE);
            mNotCard.setVisibility(View.VISIBLE);
        }
    }

    private void showNotCardDialog() {
        // The dialog is built once and then reused. Its button opens BindCardActivity with
        // startActivity, so no 1010 result comes back, and the next onResume picks up any new
        // card.
        if (mNotCardDialog == null) {
            mNotCardDialog = new CustomDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotCardDialog.dismiss();
                    Intent intent = new Intent(getActivity(), BindCardActivity.class);
                    startActivity(intent);
                }
            });
            mNotCardDialog.setTitle("提示");
            mNotCardDialog.setMessage("绑定和信通卡才能享受此项服务\n立即绑定?");
        }
        mNotCardDialog.show();
    }

    private void showLoginDialog() {
        if (mNotLoginDialog == null) {
            mNotLoginDialog = new CustomDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotLoginDialog.dismiss();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            });
            mNotLoginDialog.setTitle("提示");
            mNotLoginDialog.setMessage("您还未登录慧生惠管家，请登录！");
        }
        // The OK label is set again after each show, because the same dialog instance is reused.
        mNotLoginDialog.show();
        mNotLoginDialog.setOkTextView("登录");
    }

    /** Told which card was picked in a card list (CardListRenderer). */
    public interface OnCardSelectedListener {
        void onCardSelected(HeXinCard card);
    }
}
