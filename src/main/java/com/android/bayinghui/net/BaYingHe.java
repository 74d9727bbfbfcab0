/*
 * Wraps a single BaYingHeHttpApi and exposes the app's server calls as one method per endpoint.
 * Each method forwards its arguments unchanged and in the same order, and returns the typed bean
 * or Result that the HTTP layer produces. No method here catches or translates errors, so
 * credential, parse, server, I/O and JSON exceptions reach the caller as thrown. A caller builds
 * the HTTP object with a static createHttpApi, passes it to the constructor, and calls
 * setCredentials where a request needs a logged-in user.
 */
package com.android.bayinghui.net;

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
import com.android.bayinghui.error.BaYingHeCredentialsException;
import com.android.bayinghui.error.BaYingHeException;
import com.android.bayinghui.error.BaYingHeParseException;

import java.io.IOException;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no connection of their own, and every request goes through bayingheHttp. Two
 * instances built on the same HTTP object therefore see the same credential state through
 * setCredentials and hasLoginAndPassword.
 */
public class BaYingHe {
	
	/**
	 * The logger is obtained by name through java.util.logging, so any other code that asks for
	 * the same name gets this same Logger instance.
	 */
	private static final Logger LOG = Logger.getLogger("com.bayinghe.android");

	//发布版
	public static final boolean DEBUG = false;
	/**
	 * This is a compile-time constant like DEBUG. Code guarded by it is left out by the compiler
	 * while the value is false, so turning it on requires a rebuild.
	 */
	public static final boolean PARSER_DEBUG = false;
	
	/**
	 * The field is not final, so it can be reassigned at runtime. Both createHttpApi overloads
	 * read it at call time, so a new value reaches only HTTP objects created after the change.
	 */
	public static String BAYINGHE_DOMAIN = "api2.service.example/?r=port/Get_Android_v2_Port/opt";

	/**
	 * Only the constructor assigns this field, and every endpoint method dereferences it.
	 * Constructing with null therefore delays the failure to a NullPointerException on the first
	 * call.
	 */
	private BaYingHeHttpApi bayingheHttp;

	private String mUserName;

	private String mPassword;

	/**
	 * The given HTTP object is stored without validation. Credentials should be set on this same
	 * object, because hasLoginAndPassword asks it rather than this class's fields.
	 */
	public BaYingHe(BaYingHeHttpApi httpapi) {
		bayingheHttp = httpapi;
	}

	/**
	 * The local fields are assigned before the HTTP object's setCredentials runs. If that call
	 * throws, mUserName and mPassword already hold the new values while the HTTP object may not.
	 * The declared Exception forces callers to handle the broad type.
	 */
	public void setCredentials(String username, String password)
			throws Exception {
		mUserName = username;
		mPassword = password;

		bayingheHttp.setCredentials(username, password);
	}

	// 域名参数未使用，始终使用 BAYINGHE_DOMAIN
	public static final BaYingHeHttpApi createHttpApi(String domain,
			String userAgent) {
		// A new HTTP object is built on every call and nothing is cached here, so each call
		// returns a distinct object.
		return new BaYingHeHttpApi(BAYINGHE_DOMAIN, userAgent);
	}

	/**
	 * The construction is the same as in the two-argument overload, for callers that have no
	 * domain value to pass.
	 */
	public static final BaYingHeHttpApi createHttpApi(String userAgent) {
		return new BaYingHeHttpApi(BAYINGHE_DOMAIN, userAgent);

	}

	/**
	 * The answer comes from the HTTP object's own state, not from mUserName or mPassword.
	 */
	public boolean hasLoginAndPassword() {
		return bayingheHttp.hasCredentials();
	}

	//登陆接口
	public LoginInfo login(String username, String pwd,int type,int plat_id,String access_token ,String unionId) throws Exception {
		// All six values go through in order, including access_token and unionId. The signature
		// lets any failure surface as a plain Exception.
		return bayingheHttp.login(username, pwd,type,plat_id,access_token ,unionId);
	}
	
	//第三方平台登陆接口
	public LoginInfo loginPlat(int type,int plat_id,String unionId) throws Exception {
		// Unlike login, no user name, password or access token is sent; only type, plat_id and
		// unionId are forwarded.
		return bayingheHttp.loginPlat(type ,plat_id, unionId);
	}

	// 完善信息接口
	public Result perfectUser(JSONObject obj) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The JSONObject reference is passed on without being read or changed here, so the caller
		// must fill in every field the endpoint expects.
		return bayingheHttp.perfectUser(obj);
	}
	// 完善企业信息接口
	public Result perfectCompany(JSONObject obj) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// This is the same pass-through of a caller-built JSONObject as perfectUser, sent to the
		// company method of the HTTP layer.
		return bayingheHttp.perfectCompany(obj);
	}
	// 完善剧组信息接口
	public Result perfectCrew(JSONObject obj) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// This is the same JSONObject pass-through as perfectUser and perfectCompany, sent to the
		// crew method.
		return bayingheHttp.perfectCrew(obj);
	}

	// 国家列表
	public Nation getNation() throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// No arguments are taken; the whole list comes back as one Nation bean.
		return bayingheHttp.getNation();
	}

	// 获取职位分类
	public JobCategory getJobCategory(int jobcategory) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The int is forwarded as is, and no range check is applied here.
		return bayingheHttp.getJobCategory(jobcategory);
	}

	// 院校列表
	public Schools getSchools() throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// This forwards to getSchool, singular on the HTTP side, which matters when looking for
		// the implementation.
		return bayingheHttp.getSchool();
	}

	// 人才数据列表接口
	public User getUserList(int pagesize, int page, int gender, int city_id,
			int professionid, int age_s, int age_e, int height_s, int height_e,
			int graduate, String keyword, int not_cache, int is_index, String graduate_search)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// All fourteen filters are forwarded by position, and twelve of them are int. Swapping two
		// of them, for example age_s and height_s, still compiles, so keep this order matching the
		// HTTP method. Range pairs such as age_s and age_e are not checked for order here.
		return bayingheHttp.getUserList(pagesize, page, gender, city_id, professionid,
				age_s, age_e, height_s, height_e, graduate, keyword,
				not_cache, is_index, graduate_search);
	}

	// 模糊搜索是否有符合结果
	public Searcher getSelectResult(int type, int pagesize, int page,
			int gender, String keyword) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// keyword is the only String. type, pagesize, page and gender go through unchecked.
		return bayingheHttp.getSelectResult(type, pagesize, page, gender,
				keyword);
	}

	// 获取项目或者职位列表接口
	public HrContent getHrContentList(int user_id, int collect_user, int pagesize, int page,
			int order, int city_id, int job_id, int item_id, String keyword,
			int is_more, int is_index, int open, String reviewState,
			int authen) throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// There are fourteen arguments, twelve int plus the Strings keyword and reviewState,
		// forwarded in exactly this order. When adding a filter, change this signature and the
		// HTTP one together.
		return bayingheHttp.getHrContentList(user_id, collect_user, pagesize, page, order,
				city_id, job_id, item_id, keyword, is_more, is_index, open,
				reviewState, authen);
	}

	// 个人简历接口
	public User getUserDetail(int user_id, int collect_user, int not_cache, int enroll)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// Like getAccountInfo this returns a User bean, but it also carries the collect_user,
		// not_cache and enroll values.
		return bayingheHttp.getUserDetail(user_id, collect_user, not_cache, enroll);
	}

	// 查看特定帐号的基本信息	
	public User getAccountInfo(int user_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// Only the id is sent; the result uses the same User bean type as getUserDetail.
		return bayingheHttp.getAccountInfo(user_id);
	}

	// 我邀请或者我面试过的接口列表
	public User getCompanyTalents(int send_id, int item_id, int job_id,
			int page, int pagesize, int process_type) throws BaYingHeCredentialsException,
			BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// page comes before pagesize here, the reverse of getUserList and getPhoto, so argument
		// order must not be copied between these methods.
		return bayingheHttp.getCompanyTalents(send_id, item_id, job_id,
				page, pagesize, process_type);
	}

	// 获取公司基本信息接口
	public Company getCompanyInfo(int user_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The result uses the same Company bean type as getCompanyWorks.
		return bayingheHttp.getCompanyInfo(user_id);
	}

	// 查询公司案例接口
	public Company getCompanyWorks(int user_id, int type)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// type is forwarded unchanged, and the result is again a Company bean.
		return bayingheHttp.getCompanyWorks(user_id, type);
	}

	// 获取职位信息接口
	public HrContent getHrContentItem(int hr_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// A single-id lookup returns the same HrContent bean type that the list methods return.
		return bayingheHttp.getHrContentItem(hr_id);
	}

	// 请求相册图片接口
	public Photo getPhoto(int user_id, int group_id, int pagesize, int page)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// The paging order is pagesize then page, after the two ids.
		return bayingheHttp.getPhoto(user_id, group_id, pagesize, page);
	}

	// APP广告请求接口
	public Advertis getAdvertis(int ads_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// ads_id is forwarded unchanged.
		return bayingheHttp.getAdvertis(ads_id);
	}

	// 是否升级版本检测接口
	public Version isUpdateVersion() throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// No arguments are sent; the server's answer comes back as a Version bean.
		return bayingheHttp.isUpdateVersion();
	}

	// 热搜 获取搜索关键字
	public HotWords getHotWords(int pagesize, int page)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// The paging order is pagesize then page.
		return bayingheHttp.getHotWords(pagesize, page);
	}
	// 获取手机验证码接口
	public Result getMobileCode(String mobile) throws Exception {
		// Like a few other methods here, this declares the broad Exception instead of the specific
		// checked exceptions.
		return bayingheHttp.getMobileCode(mobile);
	}
	// 注册新用户接口
	public Result registerNewUser(JSONObject json) throws Exception {
		// The JSON body is forwarded untouched, and failures surface as a plain Exception.
		return bayingheHttp.registerNewUser(json);
	}
	// 企业发布职位接口
	public Result comReleasePosition(JSONObject json) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The caller-built JSON is passed through without inspection.
		return bayingheHttp.comReleasePosition(json);
	}
	// 基本信息更新接口 
	public Result basicInfoUpdate(JSONObject json) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The caller-built JSON is passed through without inspection.
		return bayingheHttp.basicInfoUpdate(json);
	}
	// 工作经验信息更新接口
	public Result experienceUpdate(JSONObject json) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The caller-built JSON is passed through without inspection.
		return bayingheHttp.experienceUpdate(json);
	}
	// 消息列表接口
	public MessageMain getMessageList(int user_id, long add_time)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// add_time is a long here but an int in getCommentList, getRecruitList and
		// getMyCommentList. A value taken from this call needs a narrowing cast before it can be
		// passed to those methods.
		return bayingheHttp.getMessageList(user_id, add_time);
	}
	// 查看工作经验接口
	public Experience getExperience(int user_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// The user id is the only input.
		return bayingheHttp.getExperience(user_id);
	}
	// 公司对应评论列表接口 
	public Comment getCommentList(int id, int add_time, int pagesize,
			int page) throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// add_time is an int here, and pagesize comes before page.
		return bayingheHttp.getCommentList(id, add_time, pagesize, page);
	}
	// 获取面试对应的列表信息接口
	public Deliver getDeliverList(int item_id, int invite_user, int hr_id,
			int oral_user, int state, int pagesize, int page)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// Seven ints are forwarded in a row, so a transposed id compiles silently.
		return bayingheHttp.getDeliverList(item_id, invite_user, hr_id, oral_user,
				state, pagesize, page);
	}
	// 招聘邀约
	public Recruit getRecruitList(int id, int state, int add_time, int pagesize,
			int page) throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// add_time is an int, and the paging order is pagesize then page.
		return bayingheHttp.getRecruitList(id, state, add_time, pagesize, page);
	}
	// 公司和婚庆公司接收评论列表接口
	public Comment getMyCommentList(int id, int add_time, int type, int pagesize, int page)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// type sits between add_time and pagesize, unlike in getCommentList.
		return bayingheHttp.getMyCommentList(id, add_time, type, pagesize, page);
	}
	// 删除消息接口
	public Result deleteItem(int user_id, String[] del_id,int type) throws Exception {
		// The del_id array reference is handed over as is, and an empty or null array is not
		// screened here. The broad Exception signature leaves all error handling to the caller.
		return bayingheHttp.deleteItem(user_id, del_id, type);
	}
	// 地区省份列表接口
	public Province getProvince() throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// No arguments are sent; the result is a single Province bean.
		return bayingheHttp.getProvince();
	}
	// 不同客户端的应用推荐接口
	public Film getFilm(int type) throws BaYingHeCredentialsException,BaYingHeParseException, 
	BaYingHeException, IOException, JSONException {
		// type is forwarded unchanged.
		return bayingheHttp.getFilm(type);
	}
	// 个人简历投递
	public Result deliverResume(int job_id, int user_id)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// job_id comes first and user_id second, the reverse of most methods here, which lead with
		// user_id.
		return bayingheHttp.deliverResume(job_id, user_id);
	}
	// 对话接口
	public Result sendMessage(int type, int sender_id, int receiver_id, String content,String jobname)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// content and jobname are both Strings at the end, so swapping them compiles.
		return bayingheHttp.sendMessage(type, sender_id, receiver_id, content, jobname);
	}
	// 查询影音音乐列表
	public MediaFile getMediaFile(int user_id, int album_id, int type,
			int pagesize, int page)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// The paging order is pagesize then page, after user_id, album_id and type.
		return bayingheHttp.getMediaFile(user_id, album_id, type,
				pagesize, page);
	}
	// 影音分类列表接口
	public MediaCategory getMediaCategory(int type) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// type is forwarded unchanged.
		return bayingheHttp.getMediaCategory(type);
	}
	// 上传影音信息接口
	public Result upLoadMedia(int user_id, String media_name, String music_info,
			String media_format, String media_path, String media_cover,
			String media_keyword, int type)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// Six Strings come in a row between user_id and type, so an ordering mistake compiles
		// silently.
		return bayingheHttp.upLoadMedia(user_id, media_name, music_info, media_format,
				media_path, media_cover, media_keyword, type);
	}
	// 文件上传到地址接口
	public SaveFile uploadFile(String filePath, int user_id ,String format) {
		// No checked exceptions are declared, so the HTTP layer's uploadFile declares none either.
		// A failure reaches the caller only through the returned SaveFile or an unchecked
		// exception.
		return bayingheHttp.uploadFile(filePath, user_id, format);
	}

	public SaveFile uploadHead(String temp, String filePath,String format) {
		// This has the same no-checked-exception contract as uploadFile, but the file path is the
		// second argument here and the first in uploadFile.
		return bayingheHttp.uploadHead(temp, filePath, format);
	}
	// 创建用户图片分类相册接口 
	public Result addAlbum(int user_id, String album_name, int type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// album_name is the only String; the returned Result is the HTTP layer's.
		return bayingheHttp.addAlbum(user_id, album_name, type);
	}
	// 获取用户图片分类相册接口
	public PhotoAlbum getAlbum(int user_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// All albums for the user come back in one PhotoAlbum bean.
		return bayingheHttp.getAlbum(user_id);
	}
	// 上传图片到指定分类相册
	public Result uploadToAlbum(int user_id, int album_id, String photo_name,
			String photo_describe, String photo_file, String photo_types)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// Four Strings follow the two ids, and all are forwarded by position.
		return bayingheHttp.uploadToAlbum(user_id, album_id, photo_name,
				photo_describe, photo_file, photo_types);
	}
	// 删除影音
	public Result deleteMediaItem(int user_id, String[] del_id,int type) throws Exception {
		// The array contract is the same as deleteItem: no copy or check here, and failures
		// surface as Exception.
		return bayingheHttp.deleteMediaItem(user_id, del_id, type);
	}
	// 点评或评论接口
	public Result addComment(int send_user, int about_id, int type, String content)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// content is forwarded as is, without length or empty checks.
		return bayingheHttp.addComment(send_user, about_id, type, content);
	}
	// 信件接口
	public Result sendLetter(int user_id, int receiver_id, String text)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// text is forwarded as is.
		return bayingheHttp.sendLetter(user_id, receiver_id, text);
	}
	// 添加收藏接口
	public Result addCollectionJob(int user_id, int collect_id, int type)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// addCollectionJob and delCollectionJob take identical arguments and differ only in which
		// HTTP method they reach.
		return bayingheHttp.addCollectionJob(user_id, collect_id, type);
	}
	// 删除收藏接口
	public Result delCollectionJob(int user_id, int collect_id, int type)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// The arguments mirror addCollectionJob exactly.
		return bayingheHttp.delCollectionJob(user_id, collect_id, type);
	}
	// 查询个人收藏列表
	public HrContent getCollectionList(int user_id, int type,int pagesize, int page)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// This returns HrContent, whereas getPeopleCollectionList with the same parameters returns
		// User.
		return bayingheHttp.getCollectionList(user_id, type, pagesize, page);
	}
	// 查询人脉收藏列表
	public User getPeopleCollectionList(int user_id, int type,int pagesize, int page)
            throws BaYingHeCredentialsException, BaYingHeParseException,
            BaYingHeException, IOException, JSONException {
        // The parameters are the same as getCollectionList, but the result is a User bean.
        return bayingheHttp.getPeopleCollectionList(user_id, type, pagesize, page);
    }
	// 找回密码接口
	public Result findPass(int type, String email)
	throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// type is an int and email a String, both forwarded unchanged.
		return bayingheHttp.findPass(type, email);
	}
	// 批量删除相册图片
	public Result deletePhotoItem(int user_id, int album_id, String[] del_id)
			throws Exception {
		// album_id scopes the batch, and the del_id array is passed as is under a broad Exception
		// signature.
		return bayingheHttp.deletePhotoItem(user_id, album_id, del_id);
	}
	// 创建简历接口
	public Resume createResume(int user_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// This returns a Resume bean rather than a Result.
		return bayingheHttp.createResume(user_id);
	}
	// 添加工作经验接口
	public Result addExperience(int user_id, long start_time, long end_time,
			int job_id, String depict)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// start_time and end_time are longs, forwarded without checking that start precedes end.
		return bayingheHttp.addExperience(user_id, start_time, end_time, job_id,
				depict);
	}
	/**
	 * 公司发布影音项目
	 * @param item_name 影音项目名称
	 * @param item_info 影音项目简介
	 * @param item_start 开始时间
	 * @param item_end 结束时间
	 * @param item_pic 影音效果图片地址
	 */
	public Result comReleasePro(int user_id, String item_name, String item_info,
			long item_start, long item_end, String item_pic)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// item_start and item_end are longs, forwarded without an order check.
		return bayingheHttp.comReleasePro(user_id, item_name, item_info, item_start,
				item_end, item_pic);
	}
	/**
	 * 人才布告列表接口
	 * @param user_id 公司或者婚庆公司的ID
	 * @param pagesize 每页数量
	 * @param page 页码
	 */
	public HrContent  getCompanyRecruitRecord(int user_id, int pagesize, int page)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// user_id comes first, then pagesize and page.
		return bayingheHttp.getCompanyRecruitRecord(user_id, pagesize, page);
	}
	/**
	 * 人才布告流程进度查询
	 * @param hr_id 某个项目ID
	 */
	public HrContent getProcessList(int pagesize, int page, int job_id,
			int state, int item_id, int hr_id, int process_type)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// Seven ints are forwarded in a row, with the paging values first, unlike most list
		// methods here.
		return bayingheHttp.getProcessList(pagesize, page, job_id, state,
				item_id, hr_id, process_type);
	}
	// 获取注册验证码及邮箱验证接口
	public Result sendVcode(String mobile, int mailmatch) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// mailmatch is an int forwarded unchanged.
		return bayingheHttp.sendVcode(mobile, mailmatch);
	}
	/**
	 * 投递记录
	 * @param user_id 自己的ID
	 * @param hr_id 对应的职位ID
	 * @param invite_type 进度
	 */
	public Result sign(int user_id, int hr_id, int invite_type, int send_id,
			int item_id, int job_id)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// Six ints are forwarded by position, so a transposed id compiles silently.
		return bayingheHttp.sign(user_id, hr_id, invite_type, send_id,
				item_id, job_id);
	}
	/**
	 * 邀约接口
	 * @param process_type 更新进度
	 * @param invites_time 面试时间戳
	 * @param address 面试详细地址
	 * @param main_info 其他
	 * @param tel 电话
	 * @param contacts 联系人
	 * @param hr_id 岗位ID
	 */
	public Result invite(int process_type, int send_id, int user_id, long invites_time,
			String process_message, int city_id, String address, String main_info,
			String tel, String contacts, int item_id, int hr_id)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// Twelve arguments mix ints, one long (invites_time) and several Strings, and all are
		// forwarded in this order.
		return bayingheHttp.invite(process_type, send_id, user_id, invites_time,
				process_message, city_id, address, main_info, tel, contacts, item_id, hr_id);
	}
	/**
	 * 投递邀约投递详情接口
	 * @param user_id 自己ID
	 * @param is_read 是否阅读 1为已读
	 */
	public Message getInviteMsg(int pagesize, int page, int user_id,
			int send_id, int is_read)
					throws BaYingHeCredentialsException, BaYingHeParseException,
					BaYingHeException, IOException, JSONException {
		// The paging values come first, then the ids and is_read.
		return bayingheHttp.getInviteMsg(pagesize, page, user_id, send_id,
				is_read);
	}
	/**
	 * 反馈详情
	 */
	public Result feedBack(int feedback_state, int feedback_id)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Both ints are forwarded unchanged.
		return bayingheHttp.feedBack(feedback_state, feedback_id);
	}
	/**
	 * 更新个人进度，转面试，继续工作，谢谢接口 
	 * @param process_type 个人流程更新进度
	 */
	public Result updateProcess(int id, int process_type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Both ints are forwarded unchanged.
		return bayingheHttp.updateProcess(id, process_type);
	}
	/**
	 * 找回密码
	 * @param key 账号或者邮箱
	 * @param oldPassword 原密码
	 * @param password 新密码
	 */
	public Result resetPass(String key, String oldPassword, String password, int id)
			throws Exception {
		// id comes last after the three Strings, and failures surface as a plain Exception.
		return bayingheHttp.resetPass(key, oldPassword, password, id);
	}
	/**
	 * 点赞
	 * @param type 人才布告1，影音2
	 */
	public String dianZan(int about_id, int user_id, int type)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// Unlike the other write methods, this returns a String rather than a Result bean.
		return bayingheHttp.dianZan(about_id, user_id, type);
	}
	public Result delJob(String hr_id) throws BaYingHeCredentialsException, BaYingHeParseException,
	BaYingHeException, IOException, JSONException {
		// hr_id is a String here, while other methods take hr_id as an int, so callers convert
		// before calling.
		return bayingheHttp.delJob(hr_id);
	}
	public News getNewsList(int category) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// category is forwarded unchanged, and the result is a News bean.
		return bayingheHttp.getNewsList(category);
	}
	public News getNews(int news_id) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// This uses the same News bean type as getNewsList, looked up by a single id.
		return bayingheHttp.getNews(news_id);
	}
	
	public Result sendEmail(String username,String email) throws Exception {
		// Failures surface as a plain Exception, unlike checkemail.
		return bayingheHttp.sendEmail(username,email);
	}
	public Result checkemail(String username, String code)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// username and code are forwarded unchanged.
		return bayingheHttp.checkemail(username, code);
	}
	
	//校验手机验证码
	public Result check(String username,String mobile,String code) throws BaYingHeCredentialsException,
	BaYingHeParseException, BaYingHeException, IOException, JSONException {
		// All three Strings are forwarded in this order.
		return bayingheHttp.check(username,mobile, code);
	}
	
	//获取活动入选名单
	public User enrolllist()
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// This forwards to getenrollList with no arguments and returns a User bean.
		return bayingheHttp.getenrollList();
	}
	//获取活动报名名单
	public User enroll(int user_id)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// This forwards to getenroll and returns a User bean.
		return bayingheHttp.getenroll(user_id);
	}
	//活动投票
	public User vote(int vote_user_id)
			throws BaYingHeCredentialsException, BaYingHeParseException,
			BaYingHeException, IOException, JSONException {
		// This forwards to getVote, and the result is a User bean rather than a Result.
		return bayingheHttp.getVote(vote_user_id);
	}
	
}
