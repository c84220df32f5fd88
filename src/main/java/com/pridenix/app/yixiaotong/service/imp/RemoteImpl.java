/*
 * Client for the app's server API. Every method except testParas packs its arguments into a
 * string-keyed HashMap, posts it through ConnectionUtil.post to one fixed action path, and turns
 * the JSON reply into a bean with fastjson's JSON.parseObject. Callers share one eagerly built
 * instance through getInstance. A few calls take values from the static FlyApplication fields
 * (login name, role, grade id) instead of from their arguments, so those fields must already hold
 * the current user's data. No exceptions are caught here; anything thrown by the post or the parse
 * passes to the caller through the throws Exception clauses.
 */
package com.pridenix.app.yixiaotong.service.imp;

import com.alibaba.fastjson.JSON;
import com.pridenix.app.yixiaotong.activity.FlyApplication;
import com.pridenix.app.yixiaotong.beans.AllGradeClassListVo;
import com.pridenix.app.yixiaotong.beans.AppMenuListVo;
import com.pridenix.app.yixiaotong.beans.BaseVo;
import com.pridenix.app.yixiaotong.beans.CommentVo;
import com.pridenix.app.yixiaotong.beans.CourseEvaContentVo;
import com.pridenix.app.yixiaotong.beans.CourseEvaVo;
import com.pridenix.app.yixiaotong.beans.CourseVo;
import com.pridenix.app.yixiaotong.beans.EvaluationVo;
import com.pridenix.app.yixiaotong.beans.FoodNewsListVo;
import com.pridenix.app.yixiaotong.beans.InitVo;
import com.pridenix.app.yixiaotong.beans.InteractTypeVo;
import com.pridenix.app.yixiaotong.beans.InteractiveListVo;
import com.pridenix.app.yixiaotong.beans.KeMuListVo;
import com.pridenix.app.yixiaotong.beans.KuMuPIngJiaListVo;
import com.pridenix.app.yixiaotong.beans.KuMuPingJiaDetailVo;
import com.pridenix.app.yixiaotong.beans.LoopImageResultVo;
import com.pridenix.app.yixiaotong.beans.PingjiaVo;
import com.pridenix.app.yixiaotong.beans.SchoolFoodListVo;
import com.pridenix.app.yixiaotong.beans.SchoolNewsAllListVo;
import com.pridenix.app.yixiaotong.beans.ShouYePingYu;
import com.pridenix.app.yixiaotong.beans.StudyItemListVo;
import com.pridenix.app.yixiaotong.beans.UserMessageDetailVo;
import com.pridenix.app.yixiaotong.beans.UserMessageListVo;
import com.pridenix.app.yixiaotong.beans.UserVo;
import com.pridenix.app.yixiaotong.beans.VersionVo;
import com.pridenix.app.yixiaotong.beans.VideoDetailVo;
import com.pridenix.app.yixiaotong.beans.VideoListVo;
import com.pridenix.app.yixiaotong.service.api.IRemote;
import com.pridenix.app.yixiaotong.util.http.ConnectionUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteImpl implements IRemote {
	/**
	 * Built when the class is initialised, so getInstance never returns null and needs no locking
	 * or lazy check.
	 */
	private static IRemote remote = new RemoteImpl();

	/**
	 * Private, so the static field holds the only instance that ordinary code can create.
	 */
	private RemoteImpl() {

	}

	public static IRemote getInstance() {
		return remote;
	}

	@Override
	public InitVo getInitVo() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// mobileType is always the fixed string "0" here, and getNewVersion sends the same value;
		// keep the two in step if it ever changes.
		map.put("mobileType", "0");
		String json = ConnectionUtil.post(map, "homepage/homepage_getInit.action");
		return JSON.parseObject(json, InitVo.class);
	}

	@Override
	public LoopImageResultVo getLoopImage() throws Exception {
		// Takes no parameters, so an empty map is posted rather than null, and the request carries
		// no parameters.
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "loopImage/loopImage_getLoopImage.action");
		return JSON.parseObject(json, LoopImageResultVo.class);
	}

	@Override
	public BaseVo submitFeedBack(String content) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The feedback text is sent exactly as given, with no trimming or length check.
		map.put("content", content);
		String json = ConnectionUtil.post(map, "feedback/feedback_saveFeedback.action");
		return JSON.parseObject(json, BaseVo.class);
	}

	@Override
	public VersionVo getNewVersion() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobileType", "0");
		String json = ConnectionUtil.post(map, "version/version_getVersion.action");
		return JSON.parseObject(json, VersionVo.class);
	}

	String arrival;
	String endDay;
	@Override
	public BaseVo EditPw(String loginName, String password, String newPassword)throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// The login name and role are read from the static FlyApplication.login_name and
		// FlyApplication.role fields rather than from the arguments. Only the old and new
		// passwords come from the caller.
		map.put("loginName",FlyApplication.login_name);
		map.put("password",password);
		map.put("newPassword",newPassword);
		map.put("role", FlyApplication.role);
		String json = ConnectionUtil.post(map,"sysAdmin/user_editPwd.action");
		return JSON.parseObject(json, BaseVo.class);
	}

	@Override
	public UserVo doLogin(String loginName, String password, String rolerFlag) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("loginName", loginName);
		map.put("password", password);
		// platformFlag is always "1". rolerFlag is passed through from the caller, and the parsed
		// UserVo is returned as is, with nothing stored here.
		map.put("platformFlag", "1");
		map.put("rolerFlag", rolerFlag);
		String json = ConnectionUtil.post(map, "sysAdmin/user_loginUser.action");
		return JSON.parseObject(json, UserVo.class);
	}

	@Override
	public VideoListVo getVideo(String type, String page, String rows, String classesId, String gradeId) throws Exception {
		// Paging and filter values are all strings, so a caller holding ints must convert them
		// first, for example String.valueOf(2) for page 2. classesId and gradeId go into the map
		// even when they are null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("page", page);
		map.put("rows", rows);
		map.put("classesId", classesId);
		map.put("gradeId", gradeId);
		String json = ConnectionUtil.post(map, "media/media_getMediaList.action");
		return JSON.parseObject(json, VideoListVo.class);
	}

	@Override
	public InteractiveListVo getInteractions(String interactionTypeId, String page, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Lists one interaction type page by page. The ids for interactionTypeId come from the
		// same kind of reply that getInteractType parses.
		map.put("interactionTypeId", interactionTypeId);
		map.put("page", page);
		map.put("rows", rows);
		String json = ConnectionUtil.post(map, "interaction/interaction_getInteractions.action");
		return JSON.parseObject(json, InteractiveListVo.class);
	}

	@Override
	public BaseVo publishInfo(String interactionTitle, String interactionContent, String interactionTypeId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Title, content and type id are sent unchanged; the reply only reports the outcome as a
		// BaseVo.
		map.put("interactionTitle", interactionTitle);
		map.put("interactionContent", interactionContent);
		map.put("interactionTypeId", interactionTypeId);
		String json = ConnectionUtil.post(map, "interaction/interaction_saveInteractionInfo.action");
		return JSON.parseObject(json, BaseVo.class);
	}

	@Override
	public InteractTypeVo getInteractType() throws Exception {
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "interactiontype/interactiontype_queryInteractionTypes.action");
		return JSON.parseObject(json, InteractTypeVo.class);
	}

	@Override
	public EvaluationVo getEvaluateDetail(String evaluateId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Looks up one evaluation by id and returns it as an EvaluationVo.
		map.put("evaluateId", evaluateId);
		String json = ConnectionUtil.post(map, "evaluate/evaluate_getEvaluateDetail.action");
		return JSON.parseObject(json, EvaluationVo.class);
	}

	@Override
	public SchoolNewsAllListVo getnews(String page, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike getFoodNews, the caller chooses the page size through rows.
		map.put("page", page);
		map.put("rows", rows);
		String json = ConnectionUtil.post(map, "news/news_getSchoolNews.action");
		return JSON.parseObject(json, SchoolNewsAllListVo.class);
	}

	

	@Override
	public CourseEvaVo getCourseEva(String courseId, String page, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("courseId", courseId);
		map.put("page", page);
		map.put("rows", rows);
		String json = ConnectionUtil.post(map, "evaluate/evaluate_getCourseEvaluateList.action");
		return JSON.parseObject(json, CourseEvaVo.class);
	}

	@Override
	public CourseEvaContentVo getCourseEvaContent(String evaluateId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("evaluateId", evaluateId);
		String json = ConnectionUtil.post(map, "evaluate/evaluate_getCourseEvaluateDetail.action");
		return JSON.parseObject(json, CourseEvaContentVo.class);
	}

	@Override
	public BaseVo publishComment(String parentId, String commentFlag, String commentContent) throws Exception {
		// Sends the same parentId and commentFlag keys that getCommentList queries by, so a caller
		// can post with one pair and reload with the same pair.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentId", parentId);
		map.put("commentFlag", commentFlag);
		map.put("commentContent", commentContent);
		String json = ConnectionUtil.post(map, "comment/comment_saveComment.action");
		return JSON.parseObject(json, BaseVo.class);
	}

	@Override
	public FoodNewsListVo getFoodNews(String page) throws Exception {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("page", page);
		// Page size is fixed at "10" here, so a caller chooses only the page number.
		map.put("rows", "10");
		String json = ConnectionUtil.post(map, "news/news_getFoodNews.action");
		return JSON.parseObject(json, FoodNewsListVo.class);
	}

	@Override
	public PingjiaVo getPingjia(String screenTime, String page, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// screenTime is forwarded unchanged as a string; its format is not checked here.
		map.put("screenTime", screenTime);
		map.put("page", page);
		map.put("rows", rows);
		String json = ConnectionUtil.post(map, "evaluate/evaluate_getEvaluateDList.action");

		return JSON.parseObject(json, PingjiaVo.class);
	}

	@Override
	public KeMuListVo getKeMu() throws Exception {
		// Same action as getCourseList but parsed into KeMuListVo. The two beans read one reply
		// shape.
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "course/course_getCourse.action");
		return JSON.parseObject(json, KeMuListVo.class);
	}

	@Override
	public AllGradeClassListVo getGradeAndClass() throws Exception {
		// Fetches grades and classes together in one call with no parameters.
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "school/school_getSchoolGradeClasses.action");
		return JSON.parseObject(json, AllGradeClassListVo.class);
	}

	@Override
	public CommentVo getCommentList(String parentId, String commentFlag, String page) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parentId", parentId);
		map.put("commentFlag", commentFlag);
		// Only page is sent, with no rows value, unlike the other paged calls in this class.
		map.put("page", page);
		String json = ConnectionUtil.post(map, "comment/comment_getComment.action");
		return JSON.parseObject(json, CommentVo.class);
	}

	@Override
	public KuMuPIngJiaListVo getCourseEvaluateList(String courseId, String page, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("courseId", courseId);
		map.put("page", page);
		map.put("rows", rows);
		String json = ConnectionUtil.post(map, "evaluate/evaluate_getCourseEvaluateList.action");
		return JSON.parseObject(json, KuMuPIngJiaListVo.class);
	}

	@Override
	public KuMuPingJiaDetailVo getCourseEvaluateDetail(String evaluateId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("evaluateId", evaluateId);
		String json = ConnectionUtil.post(map, "evaluate/evaluate_getCourseEvaluateDetail.action");
		return JSON.parseObject(json, KuMuPingJiaDetailVo.class);
	}

	@Override
	public AppMenuListVo getAppMenuList() throws Exception {
		// Posts an empty map; the reply bean carries the menu list.
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "appMenu/appMenu_getAppMenu.action");
		return JSON.parseObject(json, AppMenuListVo.class);
	}

	@Override
	public StudyItemListVo queryStuday(String channelId,String appMenuI,String courseId, String classesId, String time, String page
			, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channelId", channelId);
		// The parameter appMenuI is sent under the key "appMenuId".
		map.put("appMenuId", appMenuI);
		map.put("courseId", courseId);
		// The class id is the caller's; the grade id comes from the static FlyApplication.grade_id.
		map.put("classesId", classesId);
		map.put("time", time);
		map.put("page", page);
		map.put("rows", rows);
		map.put("gradeId", FlyApplication.grade_id);
		String json = ConnectionUtil.post(map, "studayManager/studay_queryStuday.action");
		return JSON.parseObject(json, StudyItemListVo.class);
	}

	@Override
	public UserMessageListVo getUserMessageList(String page, String rows) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Paged the same way as getnews, with the caller choosing page and rows.
		map.put("page", page);
		map.put("rows", rows);
		String json = ConnectionUtil.post(map, "userMessage/userMessage_getUserMessageList.action");
		return JSON.parseObject(json, UserMessageListVo.class);
	}

	@Override
	public UserMessageDetailVo getUserMessageDetail(String userMessageId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Needs only the message id, which callers would take from a getUserMessageList reply.
		map.put("userMessageId", userMessageId);
		String json = ConnectionUtil.post(map, "userMessage/userMessage_getUserMessageDetail.action");
		return JSON.parseObject(json, UserMessageDetailVo.class);
	}

	@Override
	public BaseVo deleteUserMessage(String userMessageId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Sends the same userMessageId key as getUserMessageDetail; the reply only reports the
		// outcome.
		map.put("userMessageId", userMessageId);
		String json = ConnectionUtil.post(map, "userMessage/userMessage_deleteUserMessage.action");
		return JSON.parseObject(json, BaseVo.class);
	}

	@Override
	public BaseVo testParas(String url, HashMap<String, Object> param, String empty) throws Exception {
		ConnectionUtil.post(param, url, "");
		return null;
	}

	@Override
	public SchoolFoodListVo getSchoolFood() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// channelId "1" and appMenuId "10" are fixed here instead of coming from arguments, as
		// they do in queryStuday, and the grade is read from FlyApplication.grade_id. No paging
		// values are sent.
		map.put("channelId", "1");
		map.put("appMenuId", "10");
		map.put("gradeId", FlyApplication.grade_id);
		String json = ConnectionUtil.post(map, "dining/dining_IQueryDining.action");
		return JSON.parseObject(json, SchoolFoodListVo.class);
	}

	@Override
	public VideoDetailVo getVideoDetail(String mediaId) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// Looks up one media item by mediaId, the same media area that getVideo lists.
		map.put("mediaId", mediaId);
		String json = ConnectionUtil.post(map, "media/media_getMediaDetail.action");
		return JSON.parseObject(json, VideoDetailVo.class);
	}

	@Override
	public CourseVo getCourseList() throws Exception {
		// Posts to the same course action as getKeMu and parses the reply into CourseVo.
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "course/course_getCourse.action");
		return JSON.parseObject(json, CourseVo.class);
	}

	@Override
	public ShouYePingYu getShouyepingyu() throws Exception {
		
		// Posts an empty map and parses the reply into ShouYePingYu.
		String json = ConnectionUtil.post(new HashMap<String, Object>(), "evaluate/evaluate_getEvaluateTeacher.action");
		
		return JSON.parseObject(json, ShouYePingYu.class);
	}

	@Override
	public BaseVo setPushState(String pushState) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		// pushState is passed through as a string with no check of its value; the reply only
		// reports the outcome.
		map.put("pushState", pushState);
		String json = ConnectionUtil.post(map, "sysAdmin/user_updatePushState.action");
		return JSON.parseObject(json, BaseVo.class);
	}

}
