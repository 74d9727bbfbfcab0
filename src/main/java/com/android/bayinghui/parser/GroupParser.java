/*
 * Collects beans into a Group by handing each JSON element to an injected sub-parser, which fixes
 * the element type. Entity parsers call the array overload for a data array. The object overload
 * treats every key other than type as an array of elements and merges them all into one group.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.BaYingHeBean;
import com.android.bayinghui.bean.Group;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于将返回的数据，解析成分组形式，即{@link Group}。
 * 
 * 必须知道分组中的元素是何种类型。因此使用了依赖注入
 */
public class GroupParser<T extends BaYingHeBean> extends AbstractParser<Group> {
    /**
     * Parses each element. It can take an array element only if it overrides the array overload,
     * since AbstractParser's version throws.
     */
    private Parser<? extends BaYingHeBean> mySubParser;
    
    public GroupParser(Parser<? extends BaYingHeBean> subParser) {
        this.mySubParser = subParser ;
    }
    
    public Group<BaYingHeBean> parse(JSONObject json) throws JSONException {
        Group<BaYingHeBean> group = new Group<BaYingHeBean>();
        
        /*
         * 数据部分形式不固定
         */
        for (@SuppressWarnings("unchecked") Iterator<String> it = (Iterator<String>) json.keys(); it.hasNext();) {
            String key = it.next() ;
            
            // The type key sets the group's type. Any other key that does not hold an array aborts
            // the whole parse with a JSONException.
            if (key.equals("type")) {
                group.setType(json.getString(key));
            } else {
                Object value = json.get(key);
                if (value instanceof JSONArray) {
                    parse(group, (JSONArray) value);
                } else {
                    throw new JSONException("Could not parse data.");
                }
            }
        }
        return group;
    }
    
    public Group parse(JSONArray jsonArray) throws JSONException {
        Group<BaYingHeBean> group = new Group<BaYingHeBean>();
        parse(group, jsonArray);
        return group;
    }
    
    @SuppressWarnings("unchecked")
    private void parse(Group group, JSONArray value) throws JSONException {
        for (int i = 0, m = value.length() ; i < m ; i++) {
            Object individual = value.get(i);
            BaYingHeBean ob ;
            // Elements must be arrays or objects. A nested array goes to the sub-parser's array
            // overload; a GroupParser sub-parser, for example, would turn it into an inner Group.
            if (individual instanceof JSONArray) {
                ob = mySubParser.parse((JSONArray) individual);
            } else {
                ob = mySubParser.parse((JSONObject) individual);
            }
            group.add(ob);
        }
    }
}
