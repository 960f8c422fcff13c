/*
 * Shows the user's own comments in a paged, refreshable list and lets them be deleted one at a
 * time or in bulk. On create it waits for a one-shot location fix, or a fixed fallback point, and
 * then requests the first page for that position. Pull-to-refresh and load-more reuse the same
 * request, and pageIndex tracks the next page to ask for. A toolbar toggle switches the adapter
 * into a selection mode and shows an edit bar with select-all and delete. Deleting asks for
 * confirmation, removes the chosen items locally, then reloads from page one.
 */
package com.seldelin.shequ.activity.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.seldelin.shequ.R;
import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.activity.user.adapter.MyCommentAdapter;
import com.seldelin.shequ.common.utils.LocationHelper;
import com.seldelin.shequ.common.utils.PasswordDialogUtils;
import com.seldelin.shequ.common.utils.ToastDialogUtils;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.CustomRecyclerView;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.seldelin.shequ.model.LocationPoint;
import com.seldelin.shequ.model.MyComment;
import com.seldelin.shequ.service.ServiceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCommentActivity extends BaseActivity implements LocationHelper.LocationCallback, CustomRecyclerView.LoadListener {

    private CustomRecyclerView recyclerView;
    private MyCommentAdapter adapter;
    private CustomToolBar toolBar;
    private View editArea;
    private Button chooseAllButton;
    /**
     * Next page to request. It starts at 1, moves forward only when a page returns items, and goes
     * back to 1 on refresh and after a deletion.
     */
    private int pageIndex = 1;
    /**
     * Stays null until a location callback fires; loadComments puts in the fallback point if it is
     * still null.
     */
    private LocationPoint location = null;
    /**
     * Comments removed from the adapter once a delete succeeds. onClick sets it right after the
     * confirmation dialog opens, so it is in place before the user can confirm.
     */
    private List<MyComment.Comment> selectedComments;


    /**
     * Requests one page of count comments at the current location. Page 1 replaces the adapter
     * contents and later pages append to them. Example: page 1 with items moves pageIndex to 2, so
     * the next load-more asks for page 2; an empty page 2 leaves pageIndex at 2, so the next
     * load-more asks for page 2 again.
     */
    private void loadComments(final int page, int count) {
        // Fall back to a default location when none has been determined
        if (location == null){
            location = new LocationPoint(30.663938, 104.07186);
        }
        recyclerView.startLoading();
        ServiceProvider.getDistrictRepository().queryComments(this, 0, page, count, location.longitude, location.latitude, new ResultCallback() {
            @Override
            public void onResult(Object data) {

                MyComment myComment = (MyComment) data;
                List<MyComment.Comment> list = myComment.getCommList();
                if (list != null && !list.isEmpty()){
                    // Only a non-empty page advances the counter, so an empty result makes the
                    // next load-more retry the same page.
                    pageIndex++;
                } else {
                    // Reached when the list is null too, so the list is not dereferenced
                    // here.
                    if (page == 1 && (list == null || list.size() == 0)) {
                        // The empty view appears only for the first page; an empty later page just
                        // means the list has run out.
                        recyclerView.showEmptyView(getString(R.string.mycomment_empty), getResources().getDrawable(R.drawable.ic_appraise_empty));
                    }
                }
                if (page == 1){
                    adapter.setItems(list);
                } else {
                    adapter.addItems(list);
                }
                adapter.notifyDataSetChanged();
                recyclerView.stopLoading();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This may be the dialog from initLocation or from deleteComments; dismissing it
                // keeps a failed request from leaving it on screen.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                recyclerView.stopLoading();
                ErrorHandler.handleError(error, MyCommentActivity.this);
            }
        });
    }

    /**
     * Takes the comment ids as strings. The loader is created up front but shown only once the
     * user confirms; cancelling just closes the dialog.
     */
    private void deleteComments(final List<String> comments) {
        loadingDialog = PasswordDialogUtils.createArcLoader(MyCommentActivity.this, "");
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.comment_if_delete_comment))
                .setPositiveButton(getString(R.string.comment_delete_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingDialog.show();
                        // Errors go to this activity's onErrorResponse, which also stops the
                        // list's loading state.
                        ServiceProvider.getDistrictRepository().deleteComments(MyCommentActivity.this, comments, new ResultCallback() {
                            @Override
                            public void onResult(Object data) {

                                // Removes the items locally, leaves selection mode with the
                                // toolbar reset, and then reloads from page 1.
                                adapter.removeComments(selectedComments);
                                editArea.setVisibility(View.GONE);
                                toolBar.setRightText(getString(R.string.mycomment_manage));
                                adapter.setMode(1);
                                pageIndex = 1;
                                loadComments(pageIndex, 10);
                                loadingDialog.dismiss();
                            }
                        }, MyCommentActivity.this);
                    }
                })
                .setNegativeButton(getString(R.string.comment_delete_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shown when delete is tapped with nothing selected; it offers only a dismiss button.
     */
    private void onNoteClicked() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.comment_has_no))
                .setNegativeButton(getString(R.string.comment_delete_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }


    /**
     * Shows a loading dialog and registers this activity as a temporary location listener.
     * onLocated or onLocationFailed then dismisses the dialog and starts the first load.
     */
    private void initLocation() {
        loadingDialog = ToastDialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();
        LocationHelper locationHelper = LocationHelper.getInstance();
        locationHelper.addTemporaryListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);

        toolBar = (CustomToolBar) findViewById(R.id.top_bar);
        // The activity listens to the toolbar, the edit-bar buttons, the list and the adapter's
        // delete events; all button clicks arrive in onClick.
        toolBar.setIToolBarClickListener(this);
        toolBar.setRightText(getString(R.string.mycomment_manage));

        editArea = findViewById(R.id.edit_area);
        chooseAllButton = (Button) editArea.findViewById(R.id.choose_all);
        chooseAllButton.setOnClickListener(this);
        editArea.findViewById(R.id.delete_all).setOnClickListener(this);

        recyclerView = (CustomRecyclerView) findViewById(R.id.mycomment_list);
        recyclerView.setListener(this);

        adapter = new MyCommentAdapter(this);
        adapter.setDeleteListener(this);
        recyclerView.setAdapter(adapter);

        // The first page is not loaded here; it waits for the location callback.
        initLocation();
    }

    /**
     * Refresh also leaves selection mode, so the edit bar never stays open over a reloaded list.
     */
    @Override
    public void onRefresh(RecyclerView recyclerView) {
        editArea.setVisibility(View.GONE);
        toolBar.setRightText(getString(R.string.mycomment_manage));
        adapter.setMode(1);
        pageIndex = 1;
        loadComments(pageIndex, 10);
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        loadComments(pageIndex, 10);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        if(recyclerView.isLoading()){
            recyclerView.stopLoading();
        }
    }

    @Override
    public void onRightClick() {
        // Manage mode cannot start on an empty list or while a page is loading.
        if(adapter.getItemCount()==0||recyclerView.isLoading()) return;
        // The select-all label is reset on every toggle, because the label itself records the
        // select-all state.
        chooseAllButton.setText(getString(R.string.notify_center_btn_left));
        if(editArea.getVisibility()==View.GONE){
            editArea.setVisibility(View.VISIBLE);
            toolBar.setRightText(getString(R.string.mycomment_cancel));
            // Mode 2 goes with the edit bar shown, and mode 1 with it hidden.
            adapter.setMode(2);
        }else{
            editArea.setVisibility(View.GONE);
            toolBar.setRightText(getString(R.string.mycomment_manage));
            adapter.setMode(1);
        }
    }

    @Override
    public void onLocated(LocationPoint point) {

        loadingDialog.dismiss();
        // The fix is also stored on the application-wide instance.
        VolleyApplication.getInstance().setLocation(point);
        location = new LocationPoint(point.latitude, point.longitude);
        // Uses the current pageIndex, which is 1 on the first callback.
        loadComments(pageIndex, 10);

    }

    @Override
    public void onLocationFailed() {
        loadingDialog.dismiss();
        // Uses the same fallback point as loadComments, so the list still loads without a fix.
        location = new LocationPoint(30.663938, 104.07186);
        loadComments(pageIndex, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                // The button's text holds the toggle state. While it shows the select-all label, a
                // tap selects every item and switches the text to the cancel label; otherwise a
                // tap clears the selection and restores the label.
                if(chooseAllButton.getText().toString().equals(getString(R.string.notify_center_btn_left))){
                    chooseAllButton.setText(getString(R.string.my_collect_tv_cancel_all));
                    adapter.selectAll(true);
                } else {
                    chooseAllButton.setText(getString(R.string.notify_center_btn_left));
                    adapter.selectAll(false);
                }
                break;
            case R.id.delete_all:
                List<MyComment.Comment> list = adapter.getSelectedComments();
                List<String> ids = new ArrayList<>();
                for (MyComment.Comment comment : list){
                    ids.add(String.valueOf(comment.getCommId()));
                }

                // With nothing selected, a note dialog appears instead of the delete confirmation.
                if (ids.size() == 0){
                    onNoteClicked();
                } else {
                    deleteComments(ids);
                    selectedComments = list;
                }
                break;
            case R.id.evaluation_delete:
                // Deletes a single item: the tapped view's tag carries its comment, which becomes
                // a one-element id list and a one-element selection.
                MyComment.Comment comment = (MyComment.Comment) v.getTag();
                deleteComments(Arrays.asList(String.valueOf(comment.getCommId())));
                selectedComments = Arrays.asList(comment);
                break;
        }
    }
}
