package com.seldelin.shequ.common.utils;

import android.content.Context;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Opens the customer service chat. options is the instance VolleyApplication hands to
 * Unicorn.init, so settings changed here reach the SDK.
 */
public class CustomerServiceHelper {

    /**
     * Assigned by VolleyApplication. openCustomerService does not read it.
     */
    public static YSFOptions options;

    /**
     * @param title source shown to the agent, for example the screen the user came from
     */
    public static void openCustomerService(Context context, String title) {
        // Only the title is filled in; the first and third fields stay null. The same title also
        // heads the chat screen.
        ConsultSource source = new ConsultSource(null, title, null);
        Unicorn.openServiceActivity(context, title, source);
    }
}
