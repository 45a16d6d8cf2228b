package com.ralritro.mobile.event;

import com.ralritro.mobile.bean.UserBean;

/**
 * Carries the UserBean given at login; it is stored without a null check.
 */
public class LoginEvent {

    private UserBean userBean;

    /**
     * Constructor.
     *
     * @param userBean user bean
     */
    public LoginEvent(final UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Get user bean.
     *
     * @return user bean
     */
    public UserBean getUserBean() {
        return userBean;
    }
}
