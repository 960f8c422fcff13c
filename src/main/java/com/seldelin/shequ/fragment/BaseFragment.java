/*
 * Base fragment giving subclasses empty click and toolbar handlers to override, plus a shared
 * Volley error path that closes a loading dialog before handing the error to ErrorHandler with the
 * host activity; pause and resume forward the activity to paired lifecycle hooks.
 */
package com.seldelin.shequ.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;

import com.android.myVolley.Response;
import com.android.myVolley.VolleyError;
import com.b.a.b;
import com.seldelin.shequ.common.utils.http.ErrorHandler;
import com.seldelin.shequ.common.widght.CustomToolBar;
import com.tendcloud.tenddata.TCAgent;

public class BaseFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
        CustomToolBar.ToolBarListener {

    /**
     * Never assigned here, so it may be null; the error path checks before dismissing.
     */
    public Dialog loadingDialog;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Runs whether or not a dialog existed; getActivity() is null once the fragment is
        // detached.
        ErrorHandler.handleError(error, getActivity());
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the calls in onResume so each hook sees matching events.
        b.a(getActivity());
        TCAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        b.b(getActivity());
        TCAgent.onResume(getActivity());
    }
}
