/*
 * Shows a toast for a string resource id by posting through a Handler created on the calling
 * thread, so the toast appears on that thread's Looper. showShortToast and showLongToast only
 * choose the duration passed to showToast.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {

    public static int LENGTH_LONG = Toast.LENGTH_LONG;
    public static int LENGTH_SHORT = Toast.LENGTH_SHORT;
    private static ShowMessageHandler showMessageHandler=null;

    public static void showToast(final Context context, final int s, final int LENGTH) {
    	// The new handler binds to the calling thread's Looper, so the caller's thread must have
    	// one, such as the main thread. The static field is replaced on every call.
    	ToastUtil.showMessageHandler=new ShowMessageHandler(context);
    	// The runnable reads the static field when it runs, so it sends through whichever handler
    	// was created most recently.
    	showMessageHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// what 为字符串资源 id，arg1 为显示时长
				showMessageHandler.sendMessage(showMessageHandler.obtainMessage(s, LENGTH, 0));
			}
		});
	}
    
    public static void showShortToast(final Context context, final int s) {
    	showToast(context, s, LENGTH_SHORT);
	}
    
    public static void showLongToast(final Context context, final int s) {
    	showToast(context, s, LENGTH_LONG);
	}
    
    static class ShowMessageHandler extends Handler{
    	private Context mContext;
    	public ShowMessageHandler(Context mContext){
    		this.mContext=mContext;
		}
		@Override
		public void handleMessage(Message msg) {
			// msg.what is resolved as a string resource through the context stored at
			// construction, and msg.arg1 is passed to Toast as the duration.
			Toast.makeText(mContext, mContext.getResources().getString(msg.what), msg.arg1).show();
			super.handleMessage(msg);
		}
    }
}
