/*
 * Base class for the JSON parsers: each subclass turns one JSONObject into its bean, and array
 * input is refused unless a subclass such as GroupParser overrides the array overload. Two static
 * helpers sit beside this. One reads a fixed English date text into a Date. The other fetches a
 * URL and pulls returncode out of the JSON reply.
 */
package com.android.bayinghui.parser;

import android.util.Log;

import com.android.bayinghui.bean.BaYingHeBean;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.net.AbstractHttpApi;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AbstractParser
 * @Description: 抽象Parser类
 */
public abstract class AbstractParser<T extends BaYingHeBean>
		implements Parser<T> {
	
	
	/**
	 * One formatter is shared by every dateFormate call. Its pattern expects weekday, month name,
	 * day, time, zone offset and year, written in English.
	 */
	private static final DateFormat dataFormat = new SimpleDateFormat(
			"EEE MMM d HH:mm:ss Z yyyy", Locale.ENGLISH);
	public abstract T parse(JSONObject json) throws JSONException;
	
	
	public Group parse(JSONArray jsonArray) throws JSONException {
		throw new JSONException("Unexpected JSONArray parse type encountered.");
	}
	
	/**
	 * 日期格式化
	 */
	public static Date dateFormate(String dateStr){
		// The date stays null when the text does not match, so callers get null rather than an
		// exception.
		Date date = null;
		try {
			 date = dataFormat.parse(dateStr);
		} catch (ParseException e) {
			Log.e("AbstractParser", "the date string pattern is incorrect");
			e.printStackTrace();
		}
		
		return date;
	}

	/**
	 * Fetches a URL and returns the "returncode" of its JSON reply, for the calls that answer with
	 * a code alone.
	 */
	public static String getReturncode(String url) throws IOException, JSONException {
		String content = EntityUtils.toString(AbstractHttpApi.createHttpClient()
				.execute(new HttpGet(url)).getEntity(), "UTF-8");
		// The body is decoded as UTF-8 and must be a JSON object. A reply with no returncode gives
		// null.
		return new JSONObject(content).optString("returncode", null);
	}

}
