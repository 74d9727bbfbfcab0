/*
 * Marker interface with no members, implemented by the app's data beans.
 */
package com.android.bayinghui.bean;

public interface BaYingHeBean {
}
