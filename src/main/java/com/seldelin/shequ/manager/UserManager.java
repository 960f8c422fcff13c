package com.seldelin.shequ.manager;

import com.seldelin.shequ.model.User;
import com.seldelin.shequ.service.ServiceProvider;

/**
 * Read access to the signed-in user for views; the user is kept by the account service.
 */
public class UserManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UserManager instance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Asks the user service on every call and caches nothing here, so the result follows later
     * logins and logouts.
     */
    public User getCurrentUser() {
        return ServiceProvider.getUserService().getCurrentUser();
    }
}
