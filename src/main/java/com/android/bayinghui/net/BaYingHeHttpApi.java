/*
 * Turns each server operation the app needs into a single HTTP exchange and hands the response to
 * a matching parser, which builds the typed bean the method returns. Most methods follow one of
 * two paths. A GET method builds its URL from mBasicUrl, an endpoint constant and alternating
 * name/value path segments. A POST method serializes a JSONObject into the body through
 * mHttpApi.createHttpPost. Both kinds are then run by mHttpApi.doHttpRequest with a freshly
 * created parser. Login, platform login, the mobile code, registration and password reset first
 * DES3-encode their JSON and send it as the single content field of an outer object. The two
 * upload methods write multipart bodies themselves over HttpURLConnection, and dianZan, the push
 * calls and sendQuestion only build a URL and give it to a parser class. The one state shared
 * across calls is the DefaultHttpClient created in the constructor, whose credentials
 * setCredentials fills or clears for requests made through mHttpApi.
 */
package com.android.bayinghui.net;

import android.util.Log;

import com.android.bayinghui.bean.Advertis;
import com.android.bayinghui.bean.Comment;
import com.android.bayinghui.bean.Company;
import com.android.bayinghui.bean.Deliver;
import com.android.bayinghui.bean.Experience;
import com.android.bayinghui.bean.Film;
import com.android.bayinghui.bean.HotWords;
import com.android.bayinghui.bean.HrContent;
import com.android.bayinghui.bean.JobCategory;
import com.android.bayinghui.bean.LoginInfo;
import com.android.bayinghui.bean.MediaCategory;
import com.android.bayinghui.bean.MediaFile;
import com.android.bayinghui.bean.Message;
import com.android.bayinghui.bean.MessageMain;
import com.android.bayinghui.bean.Nation;
import com.android.bayinghui.bean.News;
import com.android.bayinghui.bean.Photo;
import com.android.bayinghui.bean.PhotoAlbum;
import com.android.bayinghui.bean.Province;
import com.android.bayinghui.bean.Recruit;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.Resume;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.bean.Schools;
import com.android.bayinghui.bean.Searcher;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.bean.Version;
import com.android.bayinghui.common.DES3;
import com.android.bayinghui.common.RequestArray2Json;
import com.android.bayinghui.error.BaYingHeCredentialsException;
import com.android.bayinghui.error.BaYingHeException;
import com.android.bayinghui.error.BaYingHeParseException;
import com.android.bayinghui.parser.AdvertisParser;
import com.android.bayinghui.parser.CommentParser;
import com.android.bayinghui.parser.CompanyParser;
import com.android.bayinghui.parser.DeliverParser;
import com.android.bayinghui.parser.DianZanParser;
import com.android.bayinghui.parser.ExperienceParser;
import com.android.bayinghui.parser.FilmParser;
import com.android.bayinghui.parser.HotWordsParser;
import com.android.bayinghui.parser.HrContentParser;
import com.android.bayinghui.parser.JobCategoryParser;
import com.android.bayinghui.parser.LoginInfoParser;
import com.android.bayinghui.parser.MediaCategoryParser;
import com.android.bayinghui.parser.MediaParser;
import com.android.bayinghui.parser.MessageParser;
import com.android.bayinghui.parser.NationParser;
import com.android.bayinghui.parser.NewsParser;
import com.android.bayinghui.parser.PhotoAlbumParser;
import com.android.bayinghui.parser.PhotoParser;
import com.android.bayinghui.parser.ProvinceParser;
import com.android.bayinghui.parser.PushParser;
import com.android.bayinghui.parser.QuestionParser;
import com.android.bayinghui.parser.RecruitParser;
import com.android.bayinghui.parser.ResultParser;
import com.android.bayinghui.parser.ResumeParser;
import com.android.bayinghui.parser.SaveFileParser;
import com.android.bayinghui.parser.SchoolParser;
import com.android.bayinghui.parser.SearchParser;
import com.android.bayinghui.parser.UnqueIdParser;
import com.android.bayinghui.parser.UpMessageParser;
import com.android.bayinghui.parser.UserParser;
import com.android.bayinghui.parser.VersionParser;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Logger;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one host and one version string given at construction. The methods
 * keep no per-call state, so calls can come in any order. The one exception is that credentials
 * stored by setCredentials only affect requests made after that call.
 */
public class BaYingHeHttpApi{

	/**
	 * Builds the GET and POST requests and runs them with a parser. It is constructed over
	 * mHttpClient, so it works with the same credentials provider that setCredentials changes. It
	 * is assigned only in the constructor.
	 */
	private HttpApi mHttpApi;

	private final static Logger LOG = Logger.getLogger(BaYingHeHttpApi.class
			.getCanonicalName());
	private static final boolean DEBUG = false;

	// URL_UNNTEUID get_token
	private static final String URL_UNNTEUID = "/get_token/module/Account/";
	// URL_API_LOGIN user login
	private static final String URL_API_LOGIN = "/login/module/User/";
	// URL_API_VERSION_UPDATE app version update
	private static final String URL_API_VERSION_UPDATE = "/version_info/module/Version/";
	// URL_API_HOTWORD hotwords
	private static final String URL_API_HOTWORD = "/word_list/";
	// 找回密码
	private static final String URL_API_FIND_PASSWORD = "/find_pass/";
	// 发送绑定邮件
	private static final String URL_BINDEMAIL = "/send_bind_mail/module/Account/";
	// 检验邮箱序列号
	private static final String URL_API_BINDEMAIL = "/bind_mail/module/Account/";
	// 检验手机验证码
	private static final String URL_API_BINDMOBILE = "/bind_mobile/module/Account/";
	// 重置密码
	private static final String URL_API_RESET_PASS = "/reset_pass/module/Account/";
	// 学生资料完善
	private static final String URL_API_COMPLISH_PERSON = "/perfect_user/module/user/";
	// 企业资料完善
	private static final String URL_API_COMPLISH_COMPANY = "/perfect_enterprise/module/user/";
	// 剧组资料完善
	private static final String URL_API_COMPLISH_CREW = "/perfect_crew/module/user/";
	// 注册获取验证码
	private static final String URL_API_REGISGER_CODE = "/get_verification_code/module/Means/";
	// URL_API_REG_USER 用户注册
	private static final String URL_API_REG_USER = "/reg_user/module/user/";
	// URL_API_ITEM_LIST
	private static final String URL_API_ITEM_LIST = "/item_list/module/Job/";
	// URL_API_NATION_LIST
	private static final String URL_API_NATION_LIST = "/nation_list/module/Means/";
	// URL_API_JOB_LIST JOB CATEGORY LIST
	private static final String URL_API_JOB_LIST = "/job_list/";
	// URL_API_SCHOOL_LIST
	private static final String URL_API_SCHOOL_LIST = "/institution_list/";
	// 注册的时候发送手机验证码
	private static final String URL_API_V_CODE = "/v_code/module/user/";
	// 城市列表
	private static final String URL_API_CITY_LIST = "/city_list/module/Means/";
	// 用户列表
	private static final String URL_API_USER_LIST = "/user_list/";
	// URL_API_PHOTOS_LIST
	private static final String URL_API_PHOTOS_LIST = "/album_list/module/Photos/";
	// URL_API_PHOTOS photos_list
	private static final String URL_API_PHOTOS = "/photos_list/module/Photos/";
	// URL_API_DEL_PIC del_pictures
	private static final String URL_API_DEL_PIC = "/del_pictures/module/Photos/";
	// URL_API_ACCOUNT_INFO account_info
	private static final String URL_API_ACCOUNT_INFO = "/account_info/";
	// URL_API_USER_CON user_con
	private static final String URL_API_USER_CON = "/user_con/";
	// URL_API_HR_LIST_IN hr_list
	private static final String URL_API_HR_LIST_IN = "/hr_list/";
	// URL_API_JOB_CON job_con
	private static final String URL_API_JOB_CON = "/job_con/";
	// URL_API_ADD_ALBUM add_album
	private static final String URL_API_ADD_ALBUM = "/add_album/module/Photos/";
	// URL_API_UPLOAD_PICTURES upload_pictures
	private static final String URL_API_UPLOAD_PICTURES = "/upload_pictures/module/Photos/";
	// URL_API_ADVERTIS advertis picture
	private static final String URL_API_ADVERTIS = "/ads_pic/module/Ads/";
	// URL_API_COMMENT_LIST my_comment
	private static final String URL_API_COMMENT_LIST = "/my_comment/";
	// URL_API_MY_COMMENT_LIST get comment
	private static final String URL_API_MY_COMMENT_LIST = "/comment_list/module/comment/";
	// URL_API_SAVE_FILE save file
	private static final String URL_API_SAVE_FILE = "/save_file/module/Means/";
	// URL_API_SAVED_HEAD save head icon
	private static final String URL_API_SAVED_HEAD = "/save_head/module/Means/";
	// URL_API_DELIVER_RESUME deliver resume
	private static final String URL_API_DELIVER_RESUME = "/delivery_resume/";
	// URL_API_SEND_LETTER send letter
	private static final String URL_API_SEND_LETTER = "/send_letter/";
	// URL_API_EXPERIENCE experience list
	private static final String URL_API_EXPERIENCE = "/experience_list/";
	// URL_API_UPDATE_BASICINFO update_basicinfo
	private static final String URL_API_UPDATE_BASICINFO = "/update_basicinfo/";
	// URL_API_UPDATE_EXPERIENCE update_experience
	private static final String URL_API_UPDATE_EXPERIENCE = "/update_experience/";
	// URL_API_INTERVIEW_LIST interview_list
	private static final String URL_API_INTERVIEW_LIST = "/notice_number/";
	// URL_ENROLL enroll_list
	private static final String URL_ENROLL = "/enroll_list/module/User/";
	// URL_ENROLLED to_enroll
	private static final String URL_ENROLLED = "/to_enroll/module/Enroll/";
	// URL_API_COLLECTION_LIST collection_list
	private static final String URL_API_COLLECTION_LIST = "/collect_list/module/Collect/";
	// URL_API_MEDIA_LIST
	private static final String URL_API_MEDIA_LIST = "/media_list/module/Media/";
	// URL_API_ADD_MESSAGE add_message
	private static final String URL_API_ADD_MESSAGE = "/add_message/";
	// URL_API_SIGN sign
	private static final String URL_API_SIGN = "/sign/module/Process/";
	// URL_API_ADD_COLLECT add_collect
	private static final String URL_API_ADD_COLLECT = "/add_collect/module/Collect/";
	// URL_API_DEL_COLLECT delete_collect
	private static final String URL_API_DEL_COLLECT = "/delete_collect/module/Collect/";
	// URL_API_DELIVER_LIST delivery_list
	private static final String URL_API_DELIVER_LIST = "/delivery_list/module/Job/";
	// URL_API_RECRUIT_LIST
	private static final String URL_API_RECRUIT_LIST = "/hiring_list/";
	// URL_API_DELETE_MESSAGE
	private static final String URL_API_DELETE_MESSAGE = "/del_message/";
	// URL_API_SELECT_WORD
	private static final String URL_API_SELECT_WORD = "/select_word/";
	// URL_INVITE invite
	private static final String URL_INVITE = "/invite/module/Process/";
	// URL_API_PROCESS_LIST
	private static final String URL_API_PROCESS_LIST = "/process_list/module/Process/";
	// URL_API_ADD_EXPER
	private static final String URL_API_ADD_EXPER = "/add_experience/module/Job/";
	// URL_API_ADD_ITEM
	private static final String URL_API_ADD_ITEM = "/add_item/module/Job/";
	// URL_API_ADD_JOB
	private static final String URL_API_ADD_JOB = "/add_job/module/Job/";
	// URL_API_FILM_LIST
	private static final String URL_API_FILM_LIST = "/film_list/";
	// URL_PRO_MSG_LIST
	private static final String URL_PRO_MSG_LIST = "/process_message_list/module/Process/";
	// URL_FEEDBACK
	private static final String URL_FEEDBACK = "/feedback/module/Process/";
	// URL_UP_PROCESS
	private static final String URL_UP_PROCESS = "/update_process/module/Process/";
	// URL_PERSON_DIANZAN
	private static final String URL_PERSON_DIANZAN = "/add_high/module/High/";
	// URL_API_DEL_JOB
	private static final String URL_API_DEL_JOB = "/del_job/module/Job/";
	// URL_NEWS
	private static final String URL_NEWS = "/news_list/module/News/";
	// URL_NEWS_CONTENT
	private static final String URL_NEWS_CONTENT = "/news_con/module/News/";
	// URL_API_MEDIA_TYPE
	private static final String URL_API_MEDIA_TYPE = "/multimedia_type/";
	// URL_API_DELETE_MEDIA
	private static final String URL_API_DELETE_MEDIA = "/del_music/";
	// URL_API_UPLOAD_MEDIA
	private static final String URL_API_UPLOAD_MEDIA = "/add_media/module/Media/";
	// URL_API_MY_ADD_COMMENT
	private static final String URL_API_MY_ADD_COMMENT = "/add_comment/module/comment/";
	// URL_API_JOINT_USER
	private static final String URL_API_JOINT_USER = "/joint_user/module/user/";
	// URL_API_MAKE_RESUME
	private static final String URL_API_MAKE_RESUME = "/make_resume/";
	// URL_CLIENTID
	private static final String URL_CLIENTID = "/client_id/module/Account/";
	// URL_CLIENTIDANDUSERNAME
	private static final String URL_CLIENTIDANDUSERNAME = "/username_cid/module/Account/";
	/**
	 * URL_QUESTION and URL_VOTE already end in module/Name/, so their callers append name/value
	 * segments right after them. URL_OPUS_LIST ends at the action name, and getCompanyWorks adds
	 * module/Opus/ itself before its parameters.
	 */
	private static final String URL_QUESTION = "/questionnaire/module/enroll/";
	private static final String URL_OPUS_LIST = "/opus_list/";

	private static final String URL_VOTE = "/to_vote/module/Enroll/";

	private final String mBasicUrl;
	/**
	 * Stored credentials are offered only for this host on port 80, which matches the plain http
	 * scheme of mBasicUrl.
	 */
	private final AuthScope mAuthScope;
	/**
	 * Shared with mHttpApi. Its credentials provider is the only part of this object that changes
	 * after construction.
	 */
	private final DefaultHttpClient mHttpClient;

	/**
	 * ver is passed unchanged to HttpApiWithBasicAuth; nothing else in this class reads it.
	 */
	public BaYingHeHttpApi(String hostName, String ver) {
		// The client is created first because the same instance is handed to HttpApiWithBasicAuth
		// below. Requests built there and credentials set here therefore meet in one place.
		mHttpClient = AbstractHttpApi.createHttpClient();
		mBasicUrl = "http://" + hostName;
		mAuthScope = new AuthScope(hostName, 80);
		mHttpApi = new HttpApiWithBasicAuth(mHttpClient, ver);
	}

	/**
	 * Sets the credentals for future requests.
	 */
	void setCredentials(String username, String password) throws Exception {
		// A null or empty user name or password clears every stored credential rather than storing
		// half a pair, so requests after such a call carry none.
		if (username == null || username.length() == 0 || password == null
				|| password.length() == 0) {
			mHttpClient.getCredentialsProvider().clear();
		} else {

			// The pair is joined as username:password and DES3-encoded into one string.
			// UsernamePasswordCredentials is then built with its single-string constructor, which
			// reads its argument in user:password form.
			String encryptionStr = DES3.encode(username + ":" + password);
			mHttpClient.getCredentialsProvider().setCredentials(mAuthScope,
					new UsernamePasswordCredentials(encryptionStr));
		}
	}

	/**
	 * Checks if a credentials provider is present.
	 * 
	 * @return true if the http client has a credentials provider.
	 */
	public boolean hasCredentials() {
		// Returns true whenever the client holds any provider object. A provider emptied by
		// setCredentials still counts, so this does not tell whether a user name and password are
		// stored.
		return mHttpClient.getCredentialsProvider() != null;
	}

	// get login
	LoginInfo login(String username, String password, int loginType,
			int usernameType, String deviceType, String token)
			throws Exception {
		// obj collects the plain fields and json is the envelope that is actually posted. obj only
		// travels as DES3 text under the content key.
		JSONObject obj = new JSONObject();
		JSONObject json = new JSONObject();
		// Type 1 is the name and password login. For any loginType other than 1 or 2 neither
		// branch runs, json stays empty and the POST body is {}.
		if (loginType == 1) {
			obj.put("username", username);
			obj.put("password", password);
			obj.put("type", loginType);
			obj.put("token", token);
			// The text is encoded after all four puts, so the token is inside the encrypted
			// string. A null token is simply absent, because Android's JSONObject.put with a null
			// value removes the key instead of storing it.
			String encryptionStr = DES3.encode(obj.toString());
			json.put("content", encryptionStr);
		} else if (loginType == 2) {
			// Type 2 sends usernameType under flat_id and deviceType under only_num instead of
			// credentials. username and password are ignored on this path.
			obj.put("flat_id", usernameType);
			obj.put("only_num", deviceType);
			obj.put("type", loginType);
			obj.put("token", token);
			String encryptionStr = DES3.encode(obj.toString());
			json.put("content", encryptionStr);
		}
		// The envelope is posted to the login endpoint. LoginInfoParser builds the returned
		// LoginInfo, and any transport, credential or parse failure reaches the caller as an
		// exception from doHttpRequest.
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_LOGIN),
				json.toString());
		return (LoginInfo) mHttpApi.doHttpRequest(httpPost, new LoginInfoParser());
	}

	/**
	 * Sends the same request as the type-2 branch of login, but with no token. Any loginType other
	 * than 2 posts an empty {} envelope to the same endpoint.
	 */
	LoginInfo loginPlat(int loginType, int usernameType, String deviceType)
			throws Exception {
		JSONObject obj = new JSONObject();
		JSONObject json = new JSONObject();
		if (loginType == 2) {
			obj.put("flat_id", usernameType);
			obj.put("only_num", deviceType);
			obj.put("type", loginType);
			String encryptionStr = DES3.encode(obj.toString());
			json.put("content", encryptionStr);
		}
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_LOGIN),
				json.toString());
		return (LoginInfo) mHttpApi.doHttpRequest(httpPost, new LoginInfoParser());
	}

	/**
	 * The version endpoint is fetched with no parameters. The request is a plain HttpGet rather
	 * than one from mHttpApi.createHttpGet, so whatever createHttpGet adds to its requests is
	 * absent here.
	 */
	Version isUpdateVersion() throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_VERSION_UPDATE);
		HttpGet httpget = new HttpGet(url.toString());
		return (Version) mHttpApi.doHttpRequest(httpget, new VersionParser());
	}

	/**
	 * Parameters go into the path as alternating name and value segments. With pagesize 10 and
	 * page 2 the URL is mBasicUrl plus /word_list/module/select/pagesize/10/page/2.
	 */
	HotWords getHotWords(int pagesize, int page)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_HOTWORD).append("module/select/").append("pagesize")
				.append("/").append(pagesize).append("/").append("page")
				.append("/").append(page);
		HttpGet httpget = new HttpGet(url.toString());
		return (HotWords) mHttpApi.doHttpRequest(httpget, new HotWordsParser());
	}

	// USER_MODULE perfect user
	Result perfectUser(JSONObject obj) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// post method
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_COMPLISH_PERSON), obj.toString());
		// obj is posted as its plain JSON text, not wrapped in the DES3 content envelope used by
		// login and registration. The caller chooses every field, and this method adds none.
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	/**
	 * Same plain-JSON POST as perfectUser; only the endpoint differs. The body is exactly what the
	 * caller built.
	 */
	Result perfectCompany(JSONObject obj) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// post method
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_COMPLISH_COMPANY), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	/**
	 * Same plain-JSON POST as perfectUser, sent to the crew endpoint.
	 */
	Result perfectCrew(JSONObject obj) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// post method
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_COMPLISH_CREW), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	/**
	 * Fetches the full nation list with no parameters, since the endpoint constant already ends in
	 * module/Means/.
	 */
	Nation getNation() throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_NATION_LIST);
		HttpGet httpget = new HttpGet(url.toString());
		return (Nation) mHttpApi.doHttpRequest(httpget, new NationParser());
	}

	/**
	 * The endpoint constant stops at the action, so module/Job/ is added here. type 3, for
	 * example, gives /job_list/module/Job/type/3.
	 */
	JobCategory getJobCategory(int type) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_JOB_LIST).append("module/Job/").append("type")
				.append("/").append(type);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (JobCategory) mHttpApi.doHttpRequest(httpGet, new JobCategoryParser());
	}

	/**
	 * No parameters are sent. module/Backer/ is appended because the school endpoint constant does
	 * not carry a module segment.
	 */
	Schools getSchool() throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_SCHOOL_LIST).append("module/Backer/");
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Schools) mHttpApi.doHttpRequest(httpGet, new SchoolParser());
	}

	/**
	 * Every filter is always sent, so the server receives all fourteen name/value pairs in this
	 * fixed order. Ints are written in decimal, so a value of -1 appears as -1 in the path.
	 */
	User getUserList(int pagesize, int page, int gender, int city_id,
			int professionid, int age_s, int age_e, int height_s, int height_e,
			int graduate, String keyword, int not_cache, int is_index,
			String graduate_search) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		// keyword and graduate_search pass through segment so that spaces or slashes in them
		// cannot split the path. A null value comes back null and StringBuilder appends it as the
		// four letters null.
		url.append(URL_API_USER_LIST).append("module/user/")
				.append("pagesize").append("/").append(pagesize).append("/")
				.append("page").append("/").append(page).append("/")
				.append("gender").append("/").append(gender).append("/")
				.append("city").append("/").append(city_id).append("/")
				.append("profession").append("/").append(professionid)
				.append("/").append("age_s").append("/").append(age_s)
				.append("/").append("age_e").append("/").append(age_e)
				.append("/").append("height_s").append("/").append(height_s)
				.append("/").append("height_e").append("/").append(height_e)
				.append("/").append("graduate").append("/").append(graduate)
				.append("/").append("keyword").append("/").append(segment(keyword))
				.append("/").append("not_cache").append("/").append(not_cache)
				.append("/").append("is_index").append("/").append(is_index)
				.append("/").append("graduate_search").append("/")
				.append(segment(graduate_search));
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}

	/**
	 * keyword is sent under the segment name word, after passing through segment. The numeric
	 * filters are appended in decimal in the order type, pagesize, page, gender.
	 */
	Searcher getSelectResult(int type, int pagesize, int page, int gender,
			String keyword) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_SELECT_WORD).append("module/select/").append("type")
				.append("/").append(type).append("/").append("pagesize")
				.append("/").append(pagesize).append("/").append("page")
				.append("/").append(page).append("/").append("gender")
				.append("/").append(gender).append("/").append("word")
				.append("/").append(segment(keyword));
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Searcher) mHttpApi.doHttpRequest(httpGet, new SearchParser());
	}

	/**
	 * user_id is sent under the segment name id. The three flags follow it in fixed order.
	 */
	User getUserDetail(int user_id, int collect_user, int not_cache, int enroll)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_USER_CON).append("module/user/").append("id")
				.append("/").append(user_id).append("/")
				.append("collect_user").append("/").append(collect_user)
				.append("/").append("not_cache").append("/").append(not_cache)
				.append("/").append("enroll").append("/").append(enroll);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}

	/**
	 * Uses the same URL as getCompanyInfo. Only the parser differs, so the same response is read
	 * here as a User.
	 */
	User getAccountInfo(int user_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_ACCOUNT_INFO).append("module/user/").append("id")
				.append("/").append(user_id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}

	/**
	 * URL_API_JOINT_USER already ends in module/user/, so the pairs follow it directly. Each of
	 * the six ints is always present.
	 */
	User getCompanyTalents(int send_id, int item_id, int job_id, int page,
			int pagesize, int process_type) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_JOINT_USER).append("send_id").append("/")
				.append(send_id).append("/").append("item_id").append("/")
				.append(item_id).append("/").append("job_id").append("/")
				.append(job_id).append("/").append("page").append("/")
				.append(page).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("process_type")
				.append("/").append(process_type);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}

	/**
	 * Same URL as getAccountInfo, parsed by CompanyParser into a Company.
	 */
	Company getCompanyInfo(int user_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_ACCOUNT_INFO).append("module/user/").append("id")
				.append("/").append(user_id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Company) mHttpApi.doHttpRequest(httpGet, new CompanyParser());
	}

	/**
	 * The works list is fetched under module/Opus/, which is added here because URL_OPUS_LIST ends
	 * at the action. The result is parsed with the same CompanyParser as getCompanyInfo.
	 */
	Company getCompanyWorks(int user_id, int type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_OPUS_LIST).append("module/Opus/").append("user_id")
				.append("/").append(user_id).append("/").append("type")
				.append("/").append(type);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Company) mHttpApi.doHttpRequest(httpGet, new CompanyParser());
	}

	/**
	 * Builds fourteen pairs after module/Job/. keyword goes through segment, but reviewState,
	 * although a String, is appended as given, so its exact text lands in the path.
	 */
	HrContent getHrContentList(int user_id, int collect_user, int pagesize,
			int page, int order, int city_id, int job_id, int item_id,
			String keyword, int is_more, int is_index, int open, String reviewState,
			int authen) throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_HR_LIST_IN).append("module/Job/").append("user_id")
				.append("/").append(user_id).append("/").append("collect_user")
				.append("/").append(collect_user).append("/").append("pagesize")
				.append("/").append(pagesize).append("/").append("page")
				.append("/").append(page).append("/").append("order")
				.append("/").append(order).append("/").append("city_id")
				.append("/").append(city_id).append("/").append("job_id")
				.append("/").append(job_id).append("/").append("item_id")
				.append("/").append(item_id).append("/").append("keyword")
				.append("/").append(segment(keyword)).append("/").append("is_more")
				.append("/").append(is_more).append("/").append("is_index")
				.append("/").append(is_index).append("/").append("open")
				.append("/").append(open).append("/").append("reviewState")
				.append("/").append(reviewState).append("/").append("authen")
				.append("/").append(authen);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (HrContent) mHttpApi.doHttpRequest(httpGet, new HrContentParser());
	}

	/**
	 * Fetches one job by id from the job_con endpoint, parsed by the same HrContentParser as the
	 * job list.
	 */
	HrContent getHrContentItem(int id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_JOB_CON).append("module/Job/").append("id")
				.append("/").append(id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (HrContent) mHttpApi.doHttpRequest(httpGet, new HrContentParser());
	}

	/**
	 * user_id is sent under the segment name id. URL_API_PHOTOS already carries module/Photos/, so
	 * no module segment is added.
	 */
	Photo getPhoto(int user_id, int group_id, int pagesize, int page)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_PHOTOS).append("id").append("/").append(user_id)
				.append("/").append("group_id").append("/").append(group_id)
				.append("/").append("pagesize").append("/").append(pagesize)
				.append("/").append("page").append("/").append(page);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Photo) mHttpApi.doHttpRequest(httpGet, new PhotoParser());
	}

	/**
	 * Built with a plain HttpGet, as in isUpdateVersion, rather than through
	 * mHttpApi.createHttpGet.
	 */
	Advertis getAdvertis(int ads_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_ADVERTIS).append("ads_id").append("/").append(ads_id);
		HttpGet httpget = new HttpGet(url.toString());
		return (Advertis) mHttpApi.doHttpRequest(httpget, new AdvertisParser());
	}

	// build full path
	private String fullUrl(String URL) {
		// Endpoint constants start with a slash and mBasicUrl has none at the end, so
		// concatenation is all that is needed to form the full URL.
		return mBasicUrl + URL;
	}

	// a typed word as one path segment: its spaces and slashes stay inside it
	private static String segment(String word) throws IOException {
		// URLEncoder produces form encoding, where a space becomes +, so + is then turned into %20
		// for use inside a path. For example, a b/c becomes a%20b%2Fc. A literal + in the input is
		// already %2B by then and is left alone.
		return word == null ? null : URLEncoder.encode(word, "UTF-8").replace("+", "%20");
	}

	// get mobile code

	Result getMobileCode(String mobile) throws Exception {
		// The mobile number is wrapped in the same DES3 content envelope as login before it is
		// posted to the verification-code endpoint.
		JSONObject obj = new JSONObject();
		obj.put("mobile", mobile);
		String encryptionStr = DES3.encode(obj.toString());
		JSONObject json = new JSONObject();
		json.put("content", encryptionStr);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_REGISGER_CODE), json.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result registerNewUser(JSONObject regObj) throws Exception {
		// The caller's whole registration object is DES3-encoded as one string. This method adds
		// no fields of its own.
		String encryptionStr = DES3.encode(regObj.toString());
		JSONObject json = new JSONObject();
		json.put("content", encryptionStr);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_REG_USER),
				json.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result findPass(int userType, String username)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// username is sent under the email key alongside the type. Unlike registration, this body
		// is plain JSON.
		JSONObject obj = new JSONObject();
		obj.put("type", userType);
		obj.put("email", username);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_FIND_PASSWORD), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result basicInfoUpdate(JSONObject obj)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Posts the caller's object unchanged as plain JSON.
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_UPDATE_BASICINFO), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result experienceUpdate(JSONObject obj)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Posts the caller's object unchanged as plain JSON, in the same way as basicInfoUpdate.
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_UPDATE_EXPERIENCE), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Experience getExperience(int id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// id selects the experience list; module/Job/ is added because the endpoint constant lacks
		// it.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_EXPERIENCE).append("module/Job/").append("id")
				.append("/").append(id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Experience) mHttpApi.doHttpRequest(httpGet, new ExperienceParser());
	}

	MessageMain getMessageList(int user_id, long add_time)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// add_time is a long and is appended in full decimal. getCommentList, by contrast, takes
		// an int for its field of the same name.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_INTERVIEW_LIST).append("user_id").append("/")
				.append(user_id).append("/").append("add_time").append("/")
				.append(add_time);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (MessageMain) mHttpApi.doHttpRequest(httpGet, new MessageParser());
	}

	Comment getCommentList(int user_id, int add_time, int pagesize,
			int page) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// user_id goes under id. Paging is by pagesize and page, with add_time sent alongside
		// them.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_COMMENT_LIST).append("id").append("/")
				.append(user_id).append("/").append("add_time").append("/")
				.append(add_time).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Comment) mHttpApi.doHttpRequest(httpGet, new CommentParser());
	}

	Comment getMyCommentList(int about_id, int add_time, int type,
			int pagesize, int page) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// Lists comments about about_id, filtered by type. URL_API_MY_COMMENT_LIST already
		// includes module/comment/.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_MY_COMMENT_LIST).append("about_id").append("/")
				.append(about_id).append("/").append("add_time").append("/")
				.append(add_time).append("/").append("type").append("/")
				.append(type).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Comment) mHttpApi.doHttpRequest(httpGet, new CommentParser());
	}

	Province getProvince() throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// The city endpoint takes no parameters, so fullUrl alone forms the request.
		HttpGet httpGet = mHttpApi
				.createHttpGet(fullUrl(URL_API_CITY_LIST));
		return (Province) mHttpApi.doHttpRequest(httpGet, new ProvinceParser());
	}

	Film getFilm(int type) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// type is the only parameter, and no module segment is added. The request is a plain
		// HttpGet.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_FILM_LIST).append("type").append("/").append(type);
		HttpGet httpGet = new HttpGet(url.toString());
		return (Film) mHttpApi.doHttpRequest(httpGet, new FilmParser());
	}

	Result deliverResume(int hr_id, int user_id)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// The pairing crosses over: user_id is sent under id and hr_id under job_id.
		JSONObject obj = new JSONObject();
		obj.put("id", user_id);
		obj.put("job_id", hr_id);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_DELIVER_RESUME), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result sendMessage(int type, int sendID, int receiveID,
			String mainBody, String jobName)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// All five values go into one plain JSON body. A null mainBody or jobName is dropped from
		// the object rather than sent as null.
		JSONObject obj = new JSONObject();
		obj.put("type", type);
		obj.put("senderID", sendID);
		obj.put("receiverID", receiveID);
		obj.put("mainBody", mainBody);
		obj.put("jobName", jobName);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_ADD_MESSAGE), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Deliver getDeliverList(int item_id, int invate_user, int hr_id,
			int oral_user, int state, int pagesize, int page)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// The URL order differs from the parameter order. oral_user and state come first, and
		// invate_user is sent under the segment name invite_user.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_DELIVER_LIST).append("oral_user").append("/")
				.append(oral_user).append("/").append("state").append("/")
				.append(state).append("/").append("item_id").append("/")
				.append(item_id).append("/").append("invite_user").append("/")
				.append(invate_user).append("/").append("hr_id").append("/")
				.append(hr_id).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Deliver) mHttpApi.doHttpRequest(httpGet, new DeliverParser());
	}

	Recruit getRecruitList(int user_id, int state, int add_time,
			int pagesize, int page) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		// user_id goes under id. state and add_time come before the paging pair.
		url.append(URL_API_RECRUIT_LIST).append("id").append("/")
				.append(user_id).append("/").append("state").append("/")
				.append(state).append("/").append("add_time").append("/")
				.append(add_time).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (Recruit) mHttpApi.doHttpRequest(httpGet, new RecruitParser());
	}

	Result deleteItem(int userid, String[] ids, int type)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// Works for several kinds of deletion through the same endpoint, selected by type, with
		// the chosen ids in del_id.
		JSONObject obj = new JSONObject();
		obj.put("user_id", userid);
		obj.put("type", type);
		// array2json turns ids into JSON array text, which JSONArray parses back. Text that is not
		// a valid array throws JSONException before any request is made, and the result is put as
		// a real nested array, not a string.
		JSONArray mJsonArray = new JSONArray(
				RequestArray2Json.array2json(ids));
		obj.put("del_id", mJsonArray);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_DELETE_MESSAGE), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	MediaFile getMediaFile(int user_id, int album_id, int type, int pagesize,
			int page) throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// This list fetch is a POST with a JSON body rather than a path-style GET, so the paging
		// fields travel as JSON numbers.
		JSONObject obj = new JSONObject();
		obj.put("user_id", user_id);
		obj.put("album_id", album_id);
		obj.put("type", type);
		obj.put("pagesize", pagesize);
		obj.put("page", page);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_MEDIA_LIST), obj.toString());
		return (MediaFile) mHttpApi.doHttpRequest(httpPost, new MediaParser());
	}

	// USER_MODULE ADD_ALBUM album
	Result addAlbum(int user_id, String file_name, int userType)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// user_id is sent under id, file_name under name and userType under type.
		JSONObject obj = new JSONObject();
		obj.put("id", user_id);
		obj.put("name", file_name);
		obj.put("type", userType);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_ADD_ALBUM), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	/**
	 * user_id is the only filter. URL_API_PHOTOS_LIST already includes module/Photos/.
	 */
	PhotoAlbum getAlbum(int user_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_PHOTOS_LIST).append("user_id").append("/")
				.append(user_id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (PhotoAlbum) mHttpApi.doHttpRequest(httpGet, new PhotoAlbumParser());
	}

	// USER_MODULE UPLOAD_TO_ALBUM
	Result uploadToAlbum(int user_id, int album_id, String photo_name,
			String photo_describe, String photo_file, String photo_type)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// photo_file is a String, so whatever the caller prepared for the image travels inside the
		// JSON text of the body. No file is read here.
		JSONObject obj = new JSONObject();
		obj.put("id", user_id);
		obj.put("album_id", album_id);
		obj.put("photo_name", photo_name);
		obj.put("photo_describe", photo_describe);
		obj.put("photo_file", photo_file);
		obj.put("photo_type", photo_type);
		// The full payload, photo_file included, is written to the Android log under the tag obj
		// before the request is sent.
		Log.i("obj", obj.toString());
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_UPLOAD_PICTURES), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	MediaCategory getMediaCategory(int userType) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// userType is sent under the segment name type. No module segment is added.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_MEDIA_TYPE).append("type").append("/")
				.append(userType);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (MediaCategory) mHttpApi.doHttpRequest(httpGet, new MediaCategoryParser());
	}

	Result deleteMediaItem(int user_id, String[] ids, int type)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// Same array handling as deleteItem, but the owner is sent under id and the key order
		// differs; the server gets del_id as a nested JSON array.
		JSONObject obj = new JSONObject();
		obj.put("id", user_id);
		JSONArray mJsonArray = new JSONArray(
				RequestArray2Json.array2json(ids));
		obj.put("del_id", mJsonArray);
		obj.put("type", type);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_DELETE_MEDIA), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result upLoadMedia(int user_id, String media_name, String media_info,
			String media_format, String media_path, String media_cover,
			String media_keyword, int type)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// Only metadata and the media_path string are posted. No media bytes are read or sent by
		// this method.
		JSONObject obj = new JSONObject();
		obj.put("user_id", user_id);
		obj.put("media_name", media_name);
		obj.put("media_info", media_info);
		obj.put("media_format", media_format);
		obj.put("media_path", media_path);
		obj.put("media_cover", media_cover);
		obj.put("media_keyword", media_keyword);
		obj.put("type", type);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_UPLOAD_MEDIA), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result addComment(int send_user, int about_id, int type, String content)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// content is the comment text. about_id and type together name what is being commented on.
		JSONObject obj = new JSONObject();
		obj.put("send_user", send_user);
		obj.put("about_id", about_id);
		obj.put("type", type);
		obj.put("content", content);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_MY_ADD_COMMENT), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result sendLetter(int sendID, int receiveID, String mainBody)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Sends the same sender, receiver and body fields as sendMessage, without type or jobName,
		// to a separate endpoint.
		JSONObject obj = new JSONObject();
		obj.put("senderID", sendID);
		obj.put("receiverID", receiveID);
		obj.put("mainBody", mainBody);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_SEND_LETTER), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result addCollectionJob(int user_id, int job_id, int type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// This state change is sent as a GET with a plain HttpGet. job_id is sent under
		// collect_id.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_ADD_COLLECT).append("user_id").append("/")
				.append(user_id).append("/").append("collect_id").append("/")
				.append(job_id).append("/").append("type").append("/")
				.append(type);
		HttpGet httpget = new HttpGet(url.toString());
		return (Result) mHttpApi.doHttpRequest(httpget, new ResultParser());
	}

	Result delCollectionJob(int user_id, int job_id, int type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Same URL shape as addCollectionJob on the delete endpoint, also as a plain GET.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_DEL_COLLECT).append("user_id").append("/")
				.append(user_id).append("/").append("collect_id").append("/")
				.append(job_id).append("/").append("type").append("/")
				.append(type);
		HttpGet httpget = new HttpGet(url.toString());
		return (Result) mHttpApi.doHttpRequest(httpget, new ResultParser());
	}

	HrContent getCollectionList(int user_id, int type, int pagesize, int page)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Same URL as getPeopleCollectionList. type selects what the server returns, and this
		// method reads it as HrContent.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_COLLECTION_LIST).append("user_id").append("/")
				.append(user_id).append("/").append("type").append("/")
				.append(type).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page);
		HttpGet httpget = new HttpGet(url.toString());
		return (HrContent) mHttpApi.doHttpRequest(httpget, new HrContentParser());
	}

	User getPeopleCollectionList(int user_id, int type, int pagesize, int page)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Same request as getCollectionList, read through UserParser, so the caller must pass a
		// type whose response has the User shape.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_COLLECTION_LIST).append("user_id").append("/")
				.append(user_id).append("/").append("type").append("/")
				.append(type).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page);
		HttpGet httpget = new HttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpget, new UserParser());
	}

	Resume createResume(int user_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// The resume is requested with a GET carrying only the user id, under the segment name id.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_API_MAKE_RESUME).append("id").append("/").append(user_id);
		HttpGet httpget = new HttpGet(url.toString());
		return (Resume) mHttpApi.doHttpRequest(httpget, new ResumeParser());
	}

	Result deletePhotoItem(int user_id, int album_id, String[] ids)
			throws JSONException, BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException {
		// Same array handling as deleteItem: the ids become a nested del_id array, and album_id
		// scopes them to one album.
		JSONObject obj = new JSONObject();
		obj.put("id", user_id);
		JSONArray mJsonArray = new JSONArray(
				RequestArray2Json.array2json(ids));
		obj.put("del_id", mJsonArray);
		obj.put("album_id", album_id);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_DEL_PIC), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	SaveFile uploadFile(String filePath, int user_id, String format) {
		// Builds a multipart/form-data body by hand. The boundary is fixed, and the literal
		// strings below must match the Content-Type header exactly.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		// Stays null unless parsing succeeds. Every exception is caught without rethrowing, so any
		// failure, from a missing file to a bad response, returns null.
		SaveFile file = null;
		try {
			StringBuilder buildUrl = new StringBuilder(mBasicUrl);
			buildUrl.append(URL_API_SAVE_FILE).append("id").append("/")
					.append(user_id);
			URL url = new URL(buildUrl.toString());
			// HttpURLConnection is used directly instead of mHttpClient, so credentials from
			// setCredentials and anything HttpApiWithBasicAuth adds do not apply to this upload.
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Allow Inputs
			con.setDoInput(true);
			// Allow Outputs
			con.setDoOutput(true);
			// Don't use a cached copy.
			con.setUseCaches(false);
			// Use a post method.
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary in this header is the one the body delimiters below use, with two
			// hyphens added in front of each.
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// Opening the output stream starts the request, so every request property must already
			// be set above this point.
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// The body is laid out as an opening delimiter line, a part header, a blank line, the
			// raw file bytes, a CRLF, and then the closing delimiter with two trailing hyphens.
			ds.writeBytes(twoHyphens + boundary + end);
			// The file name sent is always test followed by format, so a format of .png gives
			// test.png. The local file name never reaches the server.
			ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\""
					+ "test" + format + "\"" + end);
			ds.writeBytes(end);
			// file attachment part

			/**
			 * get file
			 */
			FileInputStream fStream;
			// For .jpg, filePath is ignored and the file is read from a fixed directory named by
			// user_id, so user_id 42 reads 42.jpg there. A null format throws here and the method
			// returns null.
			if (format.equals(".jpg")) {
				fStream = new FileInputStream("/mnt/sdcard/CONSDCGMPIC/" + user_id
						+ format);
			} else {
				fStream = new FileInputStream(filePath);
			}

			/**
			 * set buffer size
			 */
			int bufferSize = 1024;
			// The file is copied in 1024-byte chunks, so memory use does not grow with file size.
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/**
			 * read from file and write to network stream
			 */
			while ((length = fStream.read(buffer)) != -1) {
				// Only length bytes are written, because the final read usually fills just part of
				// the buffer.
				ds.write(buffer, 0, length);
			}
			// This CRLF ends the file data so that the closing delimiter starts on its own line,
			// as multipart parsing requires.
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/**
			 * close streams
			 */
			fStream.close();
			// Everything must be flushed before getInputStream, which completes the request and
			// waits for the reply. An error status there throws, which ends in the catch.
			ds.flush();
			/**
			 * get response
			 */
			InputStream inputstream = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// Each byte read becomes one char, so for example byte 0x7B becomes the opening brace
			// of the JSON text.
			while ((ch = inputstream.read()) != -1) {
				b.append((char) ch);
			}
			// The reply must be a single JSON object. Anything else throws JSONException, and the
			// method returns null.
			JSONObject json = new JSONObject(b.toString());
			SaveFileParser parser = new SaveFileParser();
			file = parser.parse(json);
			return file;
		} catch (Exception e) {

		}
		// Reached only when the try block threw, since success returns from inside it.
		return file;
	}

	SaveFile uploadHead(String temp, String filePath, String format) {
		try {
			// Same hand-built multipart upload as uploadFile, but the URL has no user id, and temp
			// rather than user_id names the .jpg file.
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			/**
			 * icon upload url
			 */
			StringBuilder buildUrl = new StringBuilder(mBasicUrl);
			buildUrl.append(URL_API_SAVED_HEAD);

			URL url = new URL(buildUrl.toString());

			// As in uploadFile, this connection does not go through mHttpClient, so stored
			// credentials are not sent with it.
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Allow Inputs & Outputs
			con.setDoInput(true);
			con.setDoOutput(true);
			// Don't use a cached copy.
			con.setUseCaches(false);
			// Use a post method.
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			// The file name sent is again test followed by format. Only the bytes come from the
			// chosen file.
			ds.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\""
					+ "test" + format + "\"" + end);
			ds.writeBytes(end);
			// file attachment part

			/**
			 * get file
			 */
			FileInputStream fStream;
			// For .jpg the file named temp plus format in the fixed directory is read and filePath
			// is ignored; other formats read filePath.
			if (format.equals(".jpg")) {
				fStream = new FileInputStream("/mnt/sdcard/CONSDCGMPIC/" + temp
						+ format);
			} else {
				fStream = new FileInputStream(filePath);
			}

			/**
			 * set buffer size
			 */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;
			/**
			 * read from file and write to network stream
			 */
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			// Closes the single part with the final delimiter. Without it the server cannot tell
			// where the multipart body ends.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/**
			 * close streams
			 */
			fStream.close();
			// Flushes before reading the reply, because getInputStream completes the request and
			// waits for the response.
			ds.flush();
			/**
			 * get response
			 */
			InputStream inputstream = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = inputstream.read()) != -1) {
				b.append((char) ch);
			}
			// The reply must parse as one JSON object for SaveFileParser to read it.
			JSONObject json = new JSONObject(b.toString());
			SaveFileParser parser = new SaveFileParser();
			return parser.parse(json);
		} catch (Exception e) {
			// Unlike uploadFile, the failure is printed to the stack trace before null is
			// returned.
			e.printStackTrace();
			return null;
		}
	}

	Result addExperience(int userid, long startTime, long endTime,
			int industryTag, String explain) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// industryTag is sent under job_id and explain under depict. The two times are longs and
		// are sent as JSON numbers.
		JSONObject obj = new JSONObject();
		obj.put("user_id", userid);
		obj.put("start_time", startTime);
		obj.put("end_time", endTime);
		obj.put("job_id", industryTag);
		obj.put("depict", explain);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_ADD_EXPER), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result comReleasePro(int userid, String pName, String pIntro, long startTime, long endTime, String group) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException,
	JSONException {
// pName and pIntro become item_name and item_info, the times item_start and item_end, and group is
// sent under item_pic.
JSONObject obj = new JSONObject();
obj.put("user_id", userid);
obj.put("item_name", pName);
obj.put("item_info", pIntro);
obj.put("item_start", startTime);
obj.put("item_end", endTime);
obj.put("item_pic", group);
HttpPost httpPost = mHttpApi.createHttpPost(
		fullUrl(URL_API_ADD_ITEM), obj.toString());
return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
}
	Result comReleasePosition(JSONObject obj)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Posts the caller's object unchanged to the add-job endpoint as plain JSON.
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_ADD_JOB),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}
	

	HrContent getCompanyRecruitRecord(int userID,
			int pagesize, int page) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		// The path ends with a slash after the page value. None of the other path-style requests
		// except PushUid end this way.
		url.append(URL_API_ITEM_LIST)
				.append("user_id").append("/")
				.append(userID).append("/").append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page).append("/");
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (HrContent) mHttpApi.doHttpRequest(httpGet, new HrContentParser());
	}


	HrContent getProcessList(int pagesize, int page, int job_id, int state,
			int item_id, int hr_id, int process_type)
			throws JSONException,
			BaYingHeCredentialsException,
			BaYingHeParseException,
			BaYingHeException,
			IOException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		// Seven pairs follow URL_API_PROCESS_LIST, which already carries module/Process/, and all
		// are always sent.
		url.append(URL_API_PROCESS_LIST).append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page).append("/").append("job_id").append("/")
				.append(job_id).append("/").append("state").append("/")
				.append(state).append("/").append("item_id").append("/")
				.append(item_id).append("/").append("hr_id").append("/")
				.append(hr_id).append("/").append("process_type").append("/")
				.append(process_type);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (HrContent) mHttpApi.doHttpRequest(httpGet, new HrContentParser());
	}

	// USER_MODULE_MOBILE_CODE mobile code
	Result sendVcode(String modifyMobile, int isSecond)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// isSecond is sent under the mailmatch key next to the mobile number. The body is plain
		// JSON.
		JSONObject obj = new JSONObject();
		obj.put("mobile", modifyMobile);
		obj.put("mailmatch", isSecond);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_V_CODE),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	// USER_MODULE_APPLY apply job
	Result sign(int user_id, int hr_id, int invite_type, int send_id,
			int item_id, int job_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// Six ids form the application. invite_type, send_id and hr_id go in as given, with no
		// check that they agree with one another.
		JSONObject obj = new JSONObject();
		obj.put("user_id", user_id);
		obj.put("hr_id", hr_id);
		obj.put("invite_type", invite_type);
		obj.put("send_id", send_id);
		obj.put("item_id", item_id);
		obj.put("job_id", job_id);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_SIGN),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result invite(int process_type, int send_id, int user_id,
			long invites_time, String process_message, int city_id,
			String address, String main_info, String tel, String contacts,
			int item_id, int hr_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// Twelve fields form the invitation. invites_time is a long, and any null string field is
		// left out of the body.
		JSONObject obj = new JSONObject();
		obj.put("process_type", process_type);
		obj.put("send_id", send_id);
		obj.put("user_id", user_id);
		obj.put("invites_time", invites_time);
		obj.put("process_message", process_message);
		obj.put("city_id", city_id);
		obj.put("address", address);
		obj.put("main_info", main_info);
		obj.put("tel", tel);
		obj.put("contacts", contacts);
		obj.put("item_id", item_id);
		obj.put("hr_id", hr_id);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_INVITE),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Message getInviteMsg(int pagesize, int page, int user_id, int send_id,
			int is_read) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);
		// The invitation message list is filtered by user_id, send_id and is_read and paged by
		// pagesize and page.
		url.append(URL_PRO_MSG_LIST).append("pagesize").append("/")
				.append(pagesize).append("/").append("page").append("/")
				.append(page).append("/").append("user_id").append("/")
				.append(user_id).append("/").append("send_id").append("/")
				.append(send_id).append("/").append("is_read").append("/")
				.append(is_read);

		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		// The response is read by UpMessageParser into a Message, unlike getMessageList, which
		// uses MessageParser for MessageMain.
		return (Message) mHttpApi.doHttpRequest(httpGet, new UpMessageParser());
	}

	// USER_MODULE_USER user feedback
	Result feedBack(int feedback_state, int feedback_id) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// Two ints make up the whole body, posted as plain JSON.
		JSONObject obj = new JSONObject();
		obj.put("feedback_state", feedback_state);
		obj.put("feedback_id", feedback_id);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_FEEDBACK),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	// update process state
	Result updateProcess(int id, int process_type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Sets process_type on the process record with this id.
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("process_type", process_type);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_UP_PROCESS),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result resetPass(String key, String oldPassword, String password, int id)
			throws Exception {
		// key, old_password, password and id are DES3-encoded together and posted as the content
		// field, like login.
		JSONObject obj = new JSONObject();
		JSONObject json = new JSONObject();
		obj.put("key", key);
		obj.put("old_password", oldPassword);
		obj.put("password", password);
		obj.put("id", id);
		json.put("content", DES3.encode(obj.toString()));
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_RESET_PASS), json.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	String dianZan(int about_id, int user_id, int type)
			throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		StringBuilder url = new StringBuilder(mBasicUrl);

		// about_id is sent under the segment name aboat_id, spelled exactly as the endpoint
		// expects it here.
		url.append(URL_PERSON_DIANZAN).append("aboat_id").append("/")
				.append(about_id).append("/").append("user_id").append("/")
				.append(user_id).append("/").append("type").append("/")
				.append(type);
		// Instead of going through mHttpApi.doHttpRequest, the URL is given to DianZanParser,
		// whose String result is returned as is.
		DianZanParser dianzan = new DianZanParser();
		return dianzan.dianZan(url.toString());
	}

	Result delJob(String hr_id)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// hr_id is a String here and is posted as a JSON string rather than a number.
		JSONObject obj = new JSONObject();
		obj.put("hr_id", hr_id);
		HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(URL_API_DEL_JOB),
				obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	public void PushCid(String cid) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// cid is appended as given, without segment. The request and its outcome are left to
		// PushParser, and nothing is returned.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_CLIENTID).append("cid").append("/").append(cid);
		PushParser push = new PushParser();
		push.Push(url.toString());
	}
	
	public void PushCidAndUsername(String cid, String username) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// Both cid and username are appended as given, without segment, then handed to PushParser
		// with no return value.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_CLIENTIDANDUSERNAME).append("cid").append("/").append(cid).append("/").append("username").append("/").append(username);
		PushParser push = new PushParser();
		push.Push(url.toString());
	}
	
	public String PushUid(String uid, int app_channel, String app_system, int net_work_type, double lng, double lat, int is_crack, String app_version, String app_ratio, String app_model, int is_break) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException,
			JSONException {
		// Starts from a fixed base URL rather than mBasicUrl, so the hostName given to the
		// constructor has no effect on this request.
		StringBuilder url = new StringBuilder("http://api.vendor.example/?r=port/Get_Android_v2_Port/opt");
		// Doubles use Java's Double.toString, so a lat of 39.9 appears as 39.9 but 0.0001 appears
		// as 1.0E-4. app_model comes before app_ratio, strings are not passed through segment, and
		// the path ends with a slash.
		url.append(URL_UNNTEUID).append("udid").append("/").append(uid).append("/").append("app_channel").append("/").append(app_channel).append("/").append("app_system").append("/").append(app_system).append("/").append("net_type").append("/").append(net_work_type).append("/").append("lng").append("/").append(lng).append("/").append("lat").append("/").append(lat).append("/").append("is_crack").append("/").append(is_crack).append("/").append("app_version").append("/").append(app_version)
		.append("/").append("app_model").append("/").append(app_model).append("/").append("app_ratio").append("/").append(app_ratio).append("/").append("is_break").append("/").append(is_break).append("/");
		// Whatever String UnqueIdParser.Push returns for this URL is passed straight back to the
		// caller.
		UnqueIdParser Uid = new UnqueIdParser();
		return Uid.Push(url.toString());
	}

	Result sendEmail(String username, String email)
			throws Exception {
		// Unlike the other account calls that throw Exception, this body is plain JSON with no
		// DES3 envelope.
		JSONObject obj = new JSONObject();
		obj.put("username", username);
		obj.put("email", email);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_BINDEMAIL), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	// USER_MODULE_COMFIRM comfirm

	Result checkemail(String username, String code)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// The code the user typed is sent under the mailmatch key together with the user name.
		JSONObject obj = new JSONObject();
		obj.put("username", username);
		obj.put("mailmatch", code);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_BINDEMAIL), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	Result check(String userName, String phonenum, String code)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Binds a mobile number. The code again goes under mailmatch, alongside the user name and
		// the number.
		JSONObject obj = new JSONObject();
		obj.put("username", userName);
		obj.put("mobile", phonenum);
		obj.put("mailmatch", code);
		HttpPost httpPost = mHttpApi.createHttpPost(
				fullUrl(URL_API_BINDMOBILE), obj.toString());
		return (Result) mHttpApi.doHttpRequest(httpPost, new ResultParser());
	}

	News getNewsList(int type) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// type is sent under the segment name category.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_NEWS).append("category").append("/").append(type);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (News) mHttpApi.doHttpRequest(httpGet, new NewsParser());
	}

	News getNews(int news_id) throws JSONException,
			BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException {
		// Detail and list share NewsParser, so both return a News object from the same parsing.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_NEWS_CONTENT).append("news_id").append("/").append(news_id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (News) mHttpApi.doHttpRequest(httpGet, new NewsParser());
	}

	User getenrollList() throws JSONException,
	BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException {
		// The enroll list takes no parameters; URL_ENROLL already ends in module/User/.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_ENROLL);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}

	User getenroll(int id) throws JSONException,
	BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException {
		// Enrolling is sent as a GET carrying only user_id and is read back as a User.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_ENROLLED).append("user_id").append("/").append(id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}
	
	
	User getVote(int user_id) throws JSONException,
	BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException {
		// Voting is a GET on URL_VOTE with user_id, parsed into a User like getenroll.
		StringBuilder url = new StringBuilder(mBasicUrl);
		url.append(URL_VOTE).append("user_id").append("/").append(user_id);
		HttpGet httpGet = mHttpApi.createHttpGet(url.toString());
		return (User) mHttpApi.doHttpRequest(httpGet, new UserParser());
	}
	
	public String sendQuestion(String content) throws JSONException,
	BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException {
	// content is appended as given, without segment, so every character of it, slashes included,
	// lands in the path. QuestionParser makes the request, and its String result is returned.
	StringBuilder url = new StringBuilder(mBasicUrl);

	url.append(URL_QUESTION).append("answer").append("/")
			.append(content);
	QuestionParser question = new QuestionParser();
	return question.sendAnswer(url.toString());
}

}
