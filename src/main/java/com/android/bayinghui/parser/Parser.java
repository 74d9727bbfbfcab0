/*
 * Declares the two parse forms each parser offers: one JSON object into a bean of type T, and one
 * JSON array into a Group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.BaYingHeBean;
import com.android.bayinghui.bean.Group;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface Parser<T extends BaYingHeBean> {

    public  T parse(JSONObject json) throws JSONException;

    public Group parse(JSONArray json) throws JSONException;
    
}
