/*
 * Hosts the card-selection fragment for charging, passing it the card number and card from the
 * launching intent as arguments. It closes with RESULT_OK when a screen it started reports
 * success.
 */
package com.seldelin.shequ.activity.housePay;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.fragment.SelectCardFragment;
import com.seldelin.shequ.model.HeXinCard;

public class ChargeNewActivity extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A RESULT_OK under request code 1002 or 10000 finishes this screen with RESULT_OK; any
        // other result keeps it open.
        switch (requestCode) {
            case 1002:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 10000:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_new);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The bundle and fragment are built on every creation but used only when
        // savedInstanceState is null.
        Bundle bundle = new Bundle();
        // Reads the "heXinCard" extra; when it is absent the fragment gets a null card.
        HeXinCard card = (HeXinCard) getIntent().getSerializableExtra("heXinCard");
        bundle.putString("inputCardNumber", getIntent().getStringExtra("inputCardNumber"));
        bundle.putSerializable("heXinCard", card);
        SelectCardFragment selectCardFragment = new SelectCardFragment();
        selectCardFragment.setArguments(bundle);
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.root_view, selectCardFragment);
        }
        // Allowing state loss lets the commit go ahead even if the state has already been saved.
        // The fragment is added only on first creation; after recreation the restored one is kept.
        fragmentTransaction.commitAllowingStateLoss();
        ((VolleyApplication) getApplication()).addActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this activity back out of the application's list it joined in onCreate.
        VolleyApplication.getInstance().removeActivity(this);
    }
}
