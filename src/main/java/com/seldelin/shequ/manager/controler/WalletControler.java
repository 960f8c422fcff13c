/*
 * Passes wallet requests to WalletDao and hands each result, as a plain Object, to the caller's
 * success listener; failures reach errorListener unchanged. One instance is created lazily through
 * a holder class.
 */
package com.seldelin.shequ.manager.controler;

import android.content.Context;

import com.android.myVolley.Response;
import com.seldelin.shequ.activity.BaseActivity;
import com.seldelin.shequ.manager.controler.interfaces.IWalletControler;
import com.seldelin.shequ.manager.dao.interfaces.IWalletDao;
import com.seldelin.shequ.manager.dao.model.WalletDao;

public class WalletControler implements IWalletControler
{
    /**
     * Does the network work; this class only adapts the callbacks.
     */
    private IWalletDao walletDao = new WalletDao();

    private WalletControler()
    {

    }

    @Override
    public void getHomeData(Context context, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener)
    {
        walletDao.getHomeData(context, new Response.Listener()
        {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    /**
     * page and size go to the DAO unchanged, so paging rules are decided there.
     */
    @Override
    public void getReturnProfit(Context context, int page, int size, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        walletDao.getReturnProfit(context, page, size, new Response.Listener()
        {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }


    @Override
    public void getCardData(Context context, final BaseActivity.ResponseListener listener, Response.ErrorListener errorListener) {
        walletDao.getCardData(context, new Response.Listener()
        {
            @Override
            public void onResponse(Object response) {
                listener.onSuccess(response);
            }
        }, errorListener);
    }

    public static WalletControler getInstance()
    {
        return WalletControlerHolder.cc;
    }

    /**
     * Loaded, and the instance built, only on the first getInstance call.
     */
    private static class WalletControlerHolder
    {
        private static WalletControler cc = new WalletControler();
    }

}
