/*
 * Declares no members; it only marks types such as AdvertisementHome.
 */
package com.ralritro.mobile.bean;

public interface BaseBean {

}
