/*
 * Lets the user pick a household service item for the house passed in the intent and submit a
 * request for it. The "type" extra decides the kind: 1 is tool rental and 2 is repair. loadData
 * fetches the items through the property management controller and fills the adapter behind a
 * popup list. The first item is preselected, and the response time and phone number are shown.
 * Tapping the selector row opens the popup, and picking an item changes the selection. The commit
 * button sends the selection with the typed text and shows a success dialog whose button closes
 * the activity.
 */
package com.seldelin.shequ.activity.houseServe;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.houseServe.adapter.ServeDetailAdapter;
import com.seldelin.shequ.common.utils.DialogAndToastStyle;
import com.seldelin.shequ.common.widght.CustomDialog;
import com.seldelin.shequ.common.widght.TopBar;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshBase;
import com.seldelin.shequ.common.widght.pulltorefresh.PullToRefreshListView;
import com.seldelin.shequ.manager.HexinFactory;
import com.seldelin.shequ.manager.controler.interfaces.IPropertyManagementControler;
import com.seldelin.shequ.model.House;
import com.seldelin.shequ.model.HouseService;
import com.seldelin.shequ.model.HouseServiceItem;
import com.seldelin.shequ.model.User;

import java.util.List;

public class ServeDetailActivity extends BaseActivity implements View.OnClickListener
        ,TopBar.ITopBarClickListener {
    private RelativeLayout mSelectServiceLayout;
    private Button mDialogCommitBtn;
    private TextView mServiceName;
    private ImageView mArrow;
    private TopBar topBar;
    private PopupWindow mListPop;
    private LinearLayout mOutsizePop;
    private TextView mListCancel;
    private ServeDetailAdapter mAdapter;
    private PullToRefreshListView mServiceDetailsListView;
    /**
     * One-based page index passed to toolItem; it is only used for the tool type.
     */
    private int page=1;
    private IPropertyManagementControler propertyManagementControler;
    private House userHouse;
    /**
     * Set from the "type" extra, defaulting to 0 when the extra is absent; only the values 1 and 2
     * match any branch in this class.
     */
    private int serviceType;
    private List<HouseServiceItem> houseServiceItems;
    /**
     * The item the commit button submits; it stays null until a load preselects one or the user
     * picks one.
     */
    private HouseServiceItem selectServiceItem;
    /**
     * Holds whichever dialog was built last, because the anonymous click listeners dismiss it
     * through this field.
     */
    private CustomDialog customDialog;
    /**
     * The current loading dialog, also stored in the inherited waitingDialog so the error path can
     * dismiss it.
     */
    private Dialog mWaitDialog;
    private TextView mAnswerDate;
    private TextView mHousePhoneNumber;
    private TextView mRemarks;
    /**
     * Free text sent as the request content by both apply calls.
     */
    private EditText mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        propertyManagementControler=HexinFactory.getPropertyManagement();
        serviceType= getIntent().getIntExtra("type",0);
        // Its group id is sent with every fetch, and its group id and id are sent with every
        // apply, so the extra must be present.
        userHouse= (House) getIntent().getSerializableExtra("house");
        setContentView(R.layout.house_manager_dialog);
        topBar= (TopBar) findViewById(R.id.top_bar);
        // The title is set only for types 1 and 2; any other value keeps the layout's own title.
        if(serviceType==1){
            topBar.setCenterText("工具租赁");
        }else if(serviceType==2){
            topBar.setCenterText("维修服务");
        }

        mAnswerDate= (TextView) findViewById(R.id.serviceGrade);
        mHousePhoneNumber= (TextView) findViewById(R.id.housePhoneNumber);
        mContext= (EditText) findViewById(R.id.context);
        mSelectServiceLayout= (RelativeLayout) findViewById(R.id.select_service_layout);
        mServiceName= (TextView) findViewById(R.id.service_name);
        mArrow= (ImageView) findViewById(R.id.arrow_image);
        mDialogCommitBtn= (Button) findViewById(R.id.dialog_commit_btn);
        mRemarks= (TextView) findViewById(R.id.remark);
        // The adapter starts empty and is attached to the popup list only when the popup is
        // opened.
        mAdapter=new ServeDetailAdapter(this);
        setListener();
        // initPop reads serviceType, so it has to run after the extra is read.
        initPop();
    }

    private void setListener() {
        topBar.setTopBarClickListener(this);
        mSelectServiceLayout.setOnClickListener(this);
        mDialogCommitBtn.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Tools are fetched in pages, while repair items come back in a single request.
        if(serviceType==1){
            runThreadToTool();
        }else if(serviceType==2){
            mWaitDialog = waitingDialog = DialogAndToastStyle.getLoadingDialog(this,"请稍等");
            mWaitDialog.show();
            propertyManagementControler.repairItem(this, userHouse.getGroupid(), new ResponseListener<HouseService>() {
                @Override
                public void onSuccess(HouseService o) {
                    mWaitDialog.dismiss();
                    // An empty repair list shows the notice dialog, and its button closes the
                    // screen.
                    if(o.getList()==null||o.getList().size()==0){
                        getCustomDialog().show();
                    }else{
                        houseServiceItems=o.getList();
                        mAdapter.setservices(houseServiceItems);
                        // The first item is preselected so that commit works without opening the
                        // popup.
                        if(houseServiceItems!=null&&!houseServiceItems.isEmpty()){
                            mServiceName.setText(houseServiceItems.get(0).getName());
                            selectServiceItem=houseServiceItems.get(0);
                            mRemarks.setText(houseServiceItems.get(0).getRemarks());
                        }
                        // The response time is shown as minutes; for example, 30 becomes "30 分钟".
                        mAnswerDate.setText(o.getResponseTime()+" 分钟");
                        mHousePhoneNumber.setText(o.getPhone());
                    }
                }
            },this);
        }
    }

    /**
     * Loads the next page of tools, 20 per request. The page advances only after a successful
     * reply, so a failed request is retried on the next pull-up.
     */
    private void runThreadToTool() {
        mWaitDialog = waitingDialog = DialogAndToastStyle.getLoadingDialog(this,"请稍等");
        mWaitDialog.show();
        // The arguments are the house group id, a page size of 20 and the current page.
        propertyManagementControler.toolItem(this, userHouse.getGroupid(), 20, page, new ResponseListener<HouseService>() {
            @Override
            public void onSuccess(HouseService o) {
                mWaitDialog.dismiss();
                page++;
                // The notice is shown only when the adapter holds nothing and the reply is empty.
                // For example, if page 1 brought 20 items and page 2 is empty, the else branch
                // runs and the list stays at 20.
                if((mAdapter.getServiceItems()==null||mAdapter.getServiceItems().isEmpty())&&(o.getList()==null||o.getList().size()==0)){
                        getCustomDialog().show();
                }else{
                    houseServiceItems=o.getList();
                    // The first non-empty load replaces the adapter's list, and later pages are
                    // appended to that same list before the adapter is notified.
                    if(mAdapter.getServiceItems()==null||mAdapter.getServiceItems().isEmpty()){
                        mAdapter.setservices(houseServiceItems);
                    }else{
                        if(houseServiceItems!=null&&!houseServiceItems.isEmpty()) {
                            mAdapter.getServiceItems().addAll(houseServiceItems);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if(selectServiceItem==null&&houseServiceItems!=null&&!houseServiceItems.isEmpty()){
                        // The first loaded item is preselected only when nothing is selected yet.
                        mServiceName.setText(houseServiceItems.get(0).getName());
                        selectServiceItem=houseServiceItems.get(0);
                    }

                    // The response time and phone number are refreshed from each page's reply.
                    mAnswerDate.setText(o.getResponseTime()+" 分钟");
                    mHousePhoneNumber.setText(o.getPhone());
                    // Ends the pull-up indicator so that another pull-up can request the next
                    // page.
                    mServiceDetailsListView.onRefreshComplete();
                }
            }
        },this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the dimmed area outside the list closes the popup and turns the arrow back
            // down.
            case R.id.outsize_pop:
                if(mListPop.isShowing()){
                    mListPop.dismiss();
                    downArrow();
                }
                break;
            case R.id.cancel:
                if(mListPop.isShowing()){
                    mListPop.dismiss();
                    downArrow();
                }
                break;
            case R.id.select_service_layout:
                // The popup fills the screen from the bottom, and the adapter is attached again
                // each time it opens.
                mListPop.showAtLocation(new View(this), Gravity.BOTTOM, 0, 0);
                mServiceDetailsListView.setAdapter(mAdapter);
                upArrow();
                break;
            case R.id.dialog_commit_btn:
                // Without a selection, no dialog is shown and no request is sent.
                if(selectServiceItem==null) break;
                // As waitingDialog, the wait dialog is dismissed by the error path too.
                mWaitDialog = waitingDialog = DialogAndToastStyle.getLoadingDialog(this,"请稍等");
                mWaitDialog.show();
                applyRequest();
                break;
        }

    }

    private void applyRequest() {
        // The logged-in user's id goes with the request.
        User user= HexinFactory.getMyAccountControler().getUser();
        if(serviceType==1){
            // applyTool takes the item id before the user id, while applyRepair takes the user id
            // first.
            propertyManagementControler.applyTool(this,selectServiceItem.getId(), user.getUserid(),mContext.getText().toString(), userHouse.getGroupid(), userHouse.getId(), new ResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    mWaitDialog.dismiss();
                    // After a successful submit, the user can only confirm, and confirming closes
                    // the activity.
                    applySuccessDialog();
                }
            }, this);
        }else if(serviceType==2){
            propertyManagementControler.applyRepair(this,user.getUserid(),selectServiceItem.getId(), mContext.getText().toString() , userHouse.getGroupid(), userHouse.getId(), new ResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    mWaitDialog.dismiss();
                    applySuccessDialog();
                }
            }, this);
        }
    }

    /**
     * Builds the submit confirmation with no title and no cancel button; the buttons are hidden
     * after show().
     */
    private CustomDialog applySuccessDialog() {
        customDialog = new CustomDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                ServeDetailActivity.this.finish();
            }
        });
        customDialog.setMessage("您的请求已提交,物业将尽快与您联系!");
        customDialog.show();
        customDialog.hideCancelButton();
        customDialog.hideTitleLayout();
        return customDialog;
    }

    /**
     * Builds the "no such service" notice with a title and only a confirm button, which closes the
     * activity because there is nothing to choose.
     */
    private CustomDialog getCustomDialog() {
        customDialog = new CustomDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                ServeDetailActivity.this.finish();
            }
        });
        customDialog.setTitle("提示");
        customDialog.setMessage("该小区暂无此服务");
        customDialog.show();
        customDialog.hideCancelButton();
        return customDialog;
    }

    private void initPop() {
        View view= LayoutInflater.from(this).inflate(R.layout.pop_house_serve_down_show,null);
        mListPop=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        //设置点击外部弹出框可失去焦点
        mListPop.setFocusable(true);
        // Outside touches dismiss a PopupWindow only when it has a background drawable, so an
        // empty BitmapDrawable is set.
        mListPop.setOutsideTouchable(true);
        mListPop.update();
        mListPop.setBackgroundDrawable(new BitmapDrawable());
        mServiceDetailsListView= (PullToRefreshListView) view.findViewById(R.id.houses);
        if(serviceType==1){
            mServiceDetailsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }else if(serviceType==2){
            mServiceDetailsListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        mServiceDetailsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListCancel= (TextView) view.findViewById(R.id.cancel);
        mOutsizePop= (LinearLayout) view.findViewById(R.id.outsize_pop);
        // Only the tool list gets a refresh listener: pulling up fetches the next page and pulling
        // down does nothing.
        if(serviceType==1){
            mServiceDetailsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    runThreadToTool();
                }
            });
        }

        mOutsizePop.setOnClickListener(this);
        mListCancel.setOnClickListener(this);
        mServiceDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes position 0
                HouseServiceItem houseServiceItem= mAdapter.getServiceItems().get(position-1);
                // Picking an item updates the shown name and remarks, makes it the item to submit,
                // and closes the popup.
                mServiceName.setText(houseServiceItem.getName());
                selectServiceItem=houseServiceItem;
                mRemarks.setText(houseServiceItem.getRemarks());
                mListPop.dismiss();
                downArrow();
            }
        });
    }

    /**
     * The arrow points up while the popup is open.
     */
    private void upArrow() {
        mArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_arrow_up));
    }

    /**
     * The arrow points down once the popup is closed.
     */
    private void downArrow() {
        mArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_arrow_down));
    }
}
