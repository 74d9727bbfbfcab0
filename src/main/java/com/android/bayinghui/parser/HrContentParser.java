/*
 * Builds an HrContent bean from one JSON object by copying each known key that is present into the
 * matching field; absent keys leave the bean's defaults as they are. A "data" key holding an array
 * is turned into the bean's list through a GroupParser built around a new HrContentParser. A
 * "data" key holding an object is parsed by a recursive call and wrapped in a one-item Group, so a
 * response yields inner beans inside the outer bean's list. Numeric fields are read as text and
 * converted with Integer.parseInt or Long.parseLong, so a non-numeric value throws
 * NumberFormatException out of parse.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.HrContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HrContentParser extends AbstractParser<HrContent> {

    @Override
    public HrContent parse(JSONObject json) throws JSONException {
        HrContent hr_content = new HrContent();
        if (json.has("data")) {
            // get returns the raw value so its type can be tested; any value that is neither a
            // JSONArray nor a JSONObject, such as a plain string, reaches the cast in the else
            // branch and throws ClassCastException.
            Object jsonObject = json.get("data");
            if (jsonObject instanceof JSONArray) {//判断data的位置不是直接的json数据
                hr_content.setHr_list(new GroupParser(new HrContentParser())
                        .parse((JSONArray) jsonObject));
            } else {
                Group<HrContent> hr_list = new Group<HrContent>();
                // The inner object may carry its own "data" key, so the recursion goes as deep as
                // the nesting does, and the inner object's fields land in the inner bean, not in
                // hr_content.
                hr_list.add(parse((JSONObject) jsonObject));//重复递归
                hr_content.setHr_list(hr_list);
            }
        }

        if (json.has("returncode")) {
            // returncode is parsed from its string form: "0" gives 0, while "" or "ok" throws
            // NumberFormatException.
            hr_content.setReturncode(Integer.parseInt(json
                    .getString("returncode")));
        }
        if (json.has("number")) {
            // An empty number is mapped to 0 before it can reach parseInt, which would throw on
            // "". For example, "" gives 0 and "12" gives 12.
            if(json.getString("number").equals("")||json.getString("number")==null){
                hr_content.setNumber(0);
            }else
            hr_content.setNumber(Integer.parseInt(json.getString("number")));
        }

        if (json.has("id")) {
            // id, job_id, user_id, age_group, user_num, open, item_id, role, delivery_num and
            // total_pages have no empty-string branch, so an empty value for any of them throws
            // NumberFormatException.
            hr_content.setId(Integer.parseInt(json.getString("id")));
        }
        if (json.has("job_id")) {
            hr_content.setJob_id(Integer.parseInt(json.getString("job_id")));
        }
        if (json.has("user_id")) {
            hr_content.setUser_id(Integer.parseInt(json.getString("user_id")));
        }
        if (json.has("gender")) {
            hr_content.setGender(json.getString("gender"));
        }
        if (json.has("age_group")) {
            hr_content.setAge_group(Integer.parseInt(json
                    .getString("age_group")));
        }
        if (json.has("title")) {
            // Title, city, pay, item_pic, item_start and job_name are kept as text, and an empty
            // value is stored as an empty string.
            if(json.getString("title").equals("")||json.getString("title")==null){
                hr_content.setTitle("");
            }else
            hr_content.setTitle(json.getString("title"));
        }
        if (json.has("city_id")) {
            // city_id is stored as text, unlike the integer ids above, so any value is accepted
            // here without parsing.
            hr_content.setCity_id(json.getString("city_id"));
        }
        if (json.has("city")) {
            if(json.getString("city").equals("")||json.getString("city")==null){
                hr_content.setCity("");
            }else
            hr_content.setCity(json.getString("city"));
        }
        if (json.has("info")) {
            hr_content.setInfo(json.getString("info"));
        }
        if (json.has("user_num")) {
            hr_content.setUser_num(Integer.parseInt(json
                    .getString("user_num")));
        }
        if (json.has("pay")) {
        	if(json.getString("pay").equals("")||json.getString("pay")==null){
        		hr_content.setPay("");
        	}else
            hr_content.setPay(json.getString("pay"));
        }
        if (json.has("open")) {
            hr_content.setOpen(Integer.parseInt(json.getString("open")));
        }
        if (json.has("item_id")) {
            hr_content.setItem_id(Integer.parseInt(json.getString("item_id")));
        }
        if (json.has("item_name")) {
            hr_content.setItem_name(json.getString("item_name"));

        }
        if (json.has("item_info")) {
            hr_content.setItem_info(json.getString("item_info"));
        }
        if (json.has("item_pic")) {
            if(json.getString("item_pic").equals("")||json.getString("item_pic")==null){
                hr_content.setItem_pic("");
            }
            else
            hr_content.setItem_pic(json.getString("item_pic"));
        }
        if (json.has("item_start")) {
        	if(json.getString("item_start").equals("")||json.getString("item_start")==null){
        		hr_content.setItem_start("");
        	}else
            hr_content.setItem_start(json.getString("item_start"));
        }
        if (json.has("item_end")) {
            hr_content.setItem_end(json.getString("item_end"));
        }

        if (json.has("role")) {
            hr_content.setRole(Integer.parseInt(json.getString("role")));
        }

        if (json.has("send_time")) {

            // An empty send_time is mapped to 0 rather than passed to Long.parseLong, which throws
            // on "". A value such as "12345" becomes 12345L.
            if(json.getString("send_time").equals("")||json.getString("send_time")==null||json.getString("send_time").equals(0))
            {
                hr_content.setSend_time(0);
            }else{
                hr_content.setSend_time(Long.parseLong(json
                        .getString("send_time")));
            }

        }

        if (json.has("send_name")) {
            hr_content.setSend_name(json.getString("send_name"));

        }
        if (json.has("send_pic")) {
            hr_content.setSend_pic(json.getString("send_pic"));
        }
        if (json.has("job_name")) {
            if(json.getString("job_name").equals("")||json.getString("job_name")==null){
                hr_content.setJob_name("");
            }else
            hr_content.setJob_name(json.getString("job_name"));
        }

        if (json.has("delivery_num")) {
            hr_content.setDelivery_num(Integer.parseInt(json
                    .getString("delivery_num")));
        }

        if (json.has("total_pages")) {
            hr_content.setTotal_pages(Integer.parseInt(json
                    .getString("total_pages")));
        }

        if (json.has("user_pic")) {
            hr_content.setUser_pic(json.getString("user_pic"));
        }
        if (json.has("user_name")) {
            hr_content.setUser_name(json.getString("user_name"));
        }
        if (json.has("process_time")) {
            // process_time stays as text, while send_time and invites_time are stored as long
            // values.
            hr_content.setProcess_time(json.getString("process_time"));
        }
        if (json.has("invites_time")) {
            // invites_time has no empty-string branch, so "" or any non-numeric text throws
            // NumberFormatException.
            hr_content.setInvites_time(Long.parseLong(json
                    .getString("invites_time")));
        }

        if (json.has("city_name")) {
            hr_content.setCity_name(json.getString("city_name"));
        }
        if (json.has("main_info")) {
            hr_content.setMain_info(json.getString("main_info"));
        }
        if (json.has("send_id")) {
            hr_content.setSend_id(json.getString("send_id"));
        }
        if (json.has("feedback_state")) {
            hr_content.setFeedback_state(json.getString("feedback_state"));
        }
        // 收藏中的类型
        if (json.has("is_collect")) {
            hr_content.setIs_collect(json.getString("is_collect"));
        }

        if (json.has("hr_id")) {
            hr_content.setHr_id(json.getString("hr_id"));
        }
        // 进度提示的三个接口
        if (json.has("process_num1")) {
            // Each of the three progress counts is parsed on its own, so a response may carry any
            // subset of them, and the missing ones keep the bean's default.
            hr_content.setProcess_num1(Integer.parseInt(json.getString("process_num1")));
        }
        if (json.has("process_num2")) {
            hr_content.setProcess_num2(Integer.parseInt(json.getString("process_num2")));
        }
        if (json.has("process_num3")) {
            hr_content.setProcess_num3(Integer.parseInt(json.getString("process_num3")));
        }
        
        if (json.has("send_role")) {
        	hr_content.setSend_role(json.getString("send_role"));
        }
        
        if (json.has("contacts")) {
        	// contacts and contacts_tel check only for the empty string; any other text, including
        	// a JSON null read as text, is stored as it is.
        	if(json.getString("contacts").equals("")){
        		hr_content.setContacts("");
        	}else
            hr_content.setContacts(json.getString("contacts"));
        }
        if (json.has("contacts_tel")) {
        	if(json.getString("contacts_tel").equals("")){
        		hr_content.setContacts_tel("");
        	}else
            hr_content.setContacts_tel(json.getString("contacts_tel"));
        }
        // The returned bean holds both its own fields and, when "data" was present, the list of
        // beans parsed from it.
        return hr_content;
    }

}
