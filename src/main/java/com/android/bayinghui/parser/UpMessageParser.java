/*
 * Turns a JSON message reply into a Message that serves both as the envelope and as one message
 * entry. A "data" array is passed to GroupParser with a new UpMessageParser. A single "data"
 * object is parsed by this method and wrapped in a one-item Group; either way the result is stored
 * through setHr_list. Every other key is copied only when present. Counts, most ids, flags and
 * times are parsed from text with Integer.parseInt or Long.parseLong, while names, pictures, city
 * and state fields stay as text.
 */
package com.android.bayinghui.parser;

import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpMessageParser extends AbstractParser<Message> {

    @Override
    public Message parse(JSONObject jsonObject) throws JSONException {
        Message up_msg = new Message();
        if (jsonObject.has("data")) {
            Object dataObject = jsonObject.get("data");
            if (dataObject instanceof JSONArray) {
                up_msg.setHr_list(new GroupParser<Message>(new UpMessageParser()).parse((JSONArray) dataObject));
            } else {
                Group<Message> alist = new Group<Message>();
                // The recursive call reads the nested object with the same rules, so an entry may
                // itself contain a data list.
                alist.add(parse((JSONObject) dataObject));
                up_msg.setHr_list(alist);
            }

        }
        if (jsonObject.has("returncode")) {
            // returncode, number and id are read as text and parsed to int. A non-numeric value
            // such as "abc" throws NumberFormatException and ends the whole parse.
            up_msg.setReturncode(Integer.parseInt(jsonObject.getString("returncode")));
        }

        if (jsonObject.has("number")) {
            up_msg.setNumber(Integer.parseInt(jsonObject.getString("number")));
        }

        if (jsonObject.has("id")) {
            up_msg.setId(Integer.parseInt(jsonObject.getString("id")));
        }
        if (jsonObject.has("job_id")) {
            up_msg.setJob_id(Integer.parseInt(jsonObject.getString("job_id")));
        }
        if (jsonObject.has("user_id")) {
            up_msg.setUser_id(Integer.parseInt(jsonObject.getString("user_id")));
        }
        if (jsonObject.has("gender")) {
            up_msg.setGender(jsonObject.getString("gender"));
        }
        if (jsonObject.has("age_group")) {
            // age_group is parsed to an int, while gender above stays as text.
            up_msg.setAge_group(Integer.parseInt(jsonObject.getString("age_group")));
        }
        if (jsonObject.has("title")) {
            up_msg.setTitle(jsonObject.getString("title"));
        }
        if (jsonObject.has("city_id")) {
            // city_id is kept as text, unlike job_id and user_id, which are parsed to int.
            up_msg.setCity_id(jsonObject.getString("city_id"));
        }
        if (jsonObject.has("city")) {
            up_msg.setCity(jsonObject.getString("city"));
        }
        if (jsonObject.has("info")) {
            up_msg.setInfo(jsonObject.getString("info"));
        }
        if (jsonObject.has("user_num")) {
            up_msg.setUser_num(Integer.parseInt(jsonObject.getString("user_num")));
        }
        if (jsonObject.has("pay")) {
            up_msg.setPay(jsonObject.getString("pay"));
        }
        if (jsonObject.has("open")) {
            // open is parsed to an int from its text form, as are item_id and role.
            up_msg.setOpen(Integer.parseInt(jsonObject.getString("open")));
        }
        if (jsonObject.has("item_id")) {
            up_msg.setItem_id(Integer.parseInt(jsonObject.getString("item_id")));
        }
        if (jsonObject.has("item_name")) {
            up_msg.setItem_name(jsonObject.getString("item_name"));
        }
        if (jsonObject.has("item_info")) {
            up_msg.setItem_info(jsonObject.getString("item_info"));
        }
        if (jsonObject.has("item_pic")) {
            up_msg.setItem_pic(jsonObject.getString("item_pic"));
        }
        if (jsonObject.has("item_start")) {
            // item_start and item_end are kept as text, not converted to numbers as send_time is
            // below.
            up_msg.setItem_start(jsonObject.getString("item_start"));
        }
        if (jsonObject.has("item_end")) {
            up_msg.setItem_end(jsonObject.getString("item_end"));
        }
        if (jsonObject.has("role")) {
            up_msg.setRole(Integer.parseInt(jsonObject.getString("role")));
        }

        if (jsonObject.has("send_time")) {
            // send_time, process_time and invites_time are parsed as longs, so values beyond int
            // range fit. The text "null" still throws NumberFormatException.
            up_msg.setSend_time(Long.parseLong(jsonObject
                    .getString("send_time")));

        }

        if (jsonObject.has("send_name")) {
            up_msg.setSend_name(jsonObject.getString("send_name"));
        }

        if (jsonObject.has("send_pic")) {
            up_msg.setSend_pic(jsonObject.getString("send_pic"));
        }

        if (jsonObject.has("job_name")) {
            up_msg.setJob_name(jsonObject.getString("job_name"));
        }

        if (jsonObject.has("delivery_num")) {
            // delivery_num and total_pages are parsed to int from their text form.
            up_msg.setDelivery_num(Integer.parseInt(jsonObject
                    .getString("delivery_num")));
        }

        if (jsonObject.has("total_pages")) {
            up_msg.setTotal_pages(Integer.parseInt(jsonObject
                    .getString("total_pages")));
        }

        if (jsonObject.has("user_pic")) {
            up_msg.setUser_pic(jsonObject.getString("user_pic"));
        }
        if (jsonObject.has("user_name")) {
            up_msg.setUser_name(jsonObject.getString("user_name"));

        }

        if (jsonObject.has("process_time")) {
            up_msg.setProcess_time(Long.parseLong(jsonObject
                    .getString("process_time")));

        }

        if (jsonObject.has("invites_time")) {
            up_msg.setInvites_time(Long.parseLong(jsonObject
                    .getString("invites_time")));

        }

        if (jsonObject.has("city_name")) {
            up_msg.setCity_name(jsonObject.getString("city_name"));
        }

        if (jsonObject.has("main_info")) {
            up_msg.setMain_info(jsonObject.getString("main_info"));
        }

        if (jsonObject.has("send_id")) {
            // send_id, feedback_state, is_collect and process_id stay as text rather than numbers.
            up_msg.setSend_id(jsonObject.getString("send_id"));
        }

        if (jsonObject.has("feedback_state")) {
            up_msg.setFeedback_state(jsonObject.getString("feedback_state"));
        }

        if (jsonObject.has("is_collect")) {
            up_msg.setIs_collect(jsonObject.getString("is_collect"));
        }

        if (jsonObject.has("process_id")) {
            up_msg.setProcess_id(jsonObject.getString("process_id"));
        }

        if (jsonObject.has("tel")) {
            // tel is the last key read. The message is returned with every absent field left at
            // its default.
            up_msg.setTel(jsonObject.getString("tel"));
        }

        return up_msg;
    }

}
