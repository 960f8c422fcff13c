/*
 * Shows one bound utility card for a house and lets the user save its note or unbind it. onCreate
 * needs a "house" extra and may get a "housePay" extra. It fills the card fields from housePay and
 * loads the house picture through xUtils BitmapUtils. The toolbar's right action and the delete
 * confirmation both call editCard. They differ only in the display flag they send, 1 to save and 2
 * after the user confirms unbinding. The class is marked deprecated.
 */
package com.seldelin.shequ.activity.housePay;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.common.utils.CommonTool;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IHousePayControler;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.HousePay;
import com.lidroid.xutils.BitmapUtils;

@Deprecated
public class EditBindCardActivity extends BaseActivity {

    private CustomToolBar mTopBar;

    private ImageView mHouseIcon;

    private TextView mHouseName;

    private TextView mCardType;

    private TextView mCardNumber;

    private EditText mNote;

    /**
     * Required: onCreate reads its picture, group name and building without a null check.
     */
    private House mHouse;

    private HousePay mHousePay;

    private TextView deleteButton;

    private IHousePayControler payControler;

    private CustomDialog customDialog;

    /**
     * Sent as the display argument of editCard; it starts at 1 for a note save and is set to 2
     * once the user confirms unbinding.
     */
    private int display=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        mHouse = (House) getIntent().getSerializableExtra("house");
        mHousePay = (HousePay) getIntent().getSerializableExtra("housePay");
        payControler = HexinFactory.getHousePayControler();
        initView();
        // Prefills only when a bound card was passed; the number view is disabled because it only
        // displays the number here.
        if (mHousePay!=null){
            mTopBar.setCenterText("简介");
            mCardNumber.setEnabled(false);
            mCardNumber.setText("" + mHousePay.getCard_id());
            mNote.setText(mHousePay.getRemark());
            mCardType.setText(mHousePay.getName());
        }
        // Loads the house picture asynchronously and shows house_icon if loading fails.
        BitmapUtils utils= CommonTool.getBitmapUtils(this);
        utils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.house_icon));
        utils.display(this.mHouseIcon, mHouse.getPicture());
        // Joins group name and building with a single space, for example "A区 3栋".
        mHouseName.setText(mHouse.getGroupname() + " " + mHouse.getBuilding());
    }

    private void initView() {
        mTopBar = (CustomToolBar) findViewById(R.id.top_bar);
        mTopBar.setIToolBarClickListener(this);
        mHouseIcon = (ImageView) findViewById(R.id.house_icon);
        mHouseName = (TextView) findViewById(R.id.house_name);
        mCardType = (TextView) findViewById(R.id.card_type);
        mCardNumber = (TextView) findViewById(R.id.card_number);
        mNote = (EditText) findViewById(R.id.note);
        deleteButton=(TextView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each delete tap. Its confirm button sets display to 2
                // before calling editCard, so the unbind uses the same request as saving the note.
                customDialog=new CustomDialog(EditBindCardActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        display=2;
                        editCard();
                    }
                });
                customDialog.setTitle("提示");
                customDialog.setMessage("确定解除绑定此卡？");
                customDialog.show();
            }
        });
    }

    /**
     * Does nothing when no bound card was passed, because editCard needs mHousePay's id.
     */
    @Override
    public void rightClick() {
        if (mHousePay != null) {
            editCard();
        }
    }

    /**
     * Sends the card id, the current note text and the display flag. On success it closes the
     * confirm dialog, shows a toast and finishes. customDialog stays null on a plain save, hence
     * the null check.
     */
    private void editCard() {
        waitingDialog= DialogAndToastStyle.getLoadingDialog(this,"请稍等");
        waitingDialog.show();
        payControler.editCardInfo(this, mHousePay.getId(), mNote.getText().toString(),display, new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                waitingDialog.dismiss();
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                Toast.makeText(EditBindCardActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }, this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Closes the loading dialog shown by editCard before the base class handles the error; the
        // confirm dialog, if open, stays up.
        waitingDialog.dismiss();
        super.onErrorResponse(error);
    }

}
