package com.ralritro.mobile.event;

import com.ralritro.mobile.bean.UserBean;

/**
 * Carries the UserBean passed to the constructor; it is stored unchecked, so it may be null.
 */
public class UserInfoEvent {

    private UserBean userBean;

    /**
     * Constructor.
     *
     * @param userBean user bean
     */
    public UserInfoEvent(final UserBean userBean) {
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
