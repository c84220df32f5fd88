/*
 * Declares the calls the app makes for login, news, courses, grades, interactions, comments,
 * messages, videos, evaluations and food, each returning a bean from the beans package. Many list
 * queries are paged with page and rows Strings, and some single-item lookups take only an id. No
 * method here shares state with another; any needed call order is left to implementations.
 */
package com.pridenix.app.yixiaotong.service.api;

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

import java.util.HashMap;

/**
 * Every method declares throws Exception, so each call site must catch or rethrow it, even for
 * calls with no arguments.
 */
public interface IRemote {
	
	//获取初始化信息对象
	InitVo getInitVo() throws Exception;
	// 执行登录
	UserVo doLogin(String loginName, String password, String rolerFlag)throws Exception;
	
	//获取所有轮播图数据
	LoopImageResultVo getLoopImage() throws Exception;
	//获取所有新闻与公告
	SchoolNewsAllListVo getnews(String page,String pagesize) throws Exception;
	
	/**
	 * Takes no arguments, so which ShouYePingYu is returned is decided entirely by the
	 * implementation.
	 */
	ShouYePingYu getShouyepingyu() throws Exception;
	//获取课程列表信息
	CourseVo getCourseList()throws Exception;
	//获取用户的成绩
	StudyItemListVo queryStuday(String channelId, String appMenuI, String courseId, String classesId, String time, String page, String rows)throws Exception;
	//添加互动
	BaseVo publishInfo(String interactionTitle,String interactionContent, String interactionTypeId)throws Exception;
	//获取互动列表
	InteractiveListVo getInteractions(String interactionTypeId,String page, String rows)throws Exception;
	//发表评论
	BaseVo publishComment(String parentId,String commentFlag, String commentContent)throws Exception;
	//获取评论列表
	CommentVo getCommentList(String parentId,String commentFlag, String page)throws Exception;
	
	/**
	 * getCourseEvaluateDetail and getCourseEvaContent also take a String evaluateId, so passing an
	 * id meant for one of them here still compiles.
	 */
	EvaluationVo getEvaluateDetail(String evaluateId)throws Exception;
	//提交反馈意见
	BaseVo submitFeedBack(String content)throws Exception;
	//查询互动类型
	InteractTypeVo getInteractType()throws Exception;
	//获取版本信息
	VersionVo getNewVersion()throws Exception;
	
	/**
	 * page comes before rows (the page size), as in every paged query here. Both are String, so
	 * swapping them still compiles.
	 */
	VideoListVo getVideo(String type, String page, String rows, String classesId, String gradeId)throws Exception;
	//修改密码
	BaseVo EditPw(String loginName, String password, String newPassword)throws Exception;
	//查询所有消息
	UserMessageListVo getUserMessageList(String page, String rows)throws Exception;
	
	/**
	 * pushState is a plain String, so any value compiles; which values are accepted is left to the
	 * implementation, and only a BaseVo comes back.
	 */
	BaseVo setPushState(String pushState)throws Exception;
	
	/**
	 * msgId is the same String key that deleteUserMessage takes, typically one taken from a
	 * getUserMessageList result.
	 */
	UserMessageDetailVo getUserMessageDetail(String msgId)throws Exception;
	
	/**
	 * Returns only a BaseVo, not the removed message.
	 */
	BaseVo deleteUserMessage(String msgId)throws Exception;
	
	/**
	 * Looked up by mediaId rather than by the type, class or grade filters that getVideo uses.
	 */
	VideoDetailVo getVideoDetail(String mediaId)throws Exception;
	//测试
	BaseVo testParas(String url, HashMap<String, Object> paramsMap, String classname)throws Exception;
	
	/**
	 * Takes no parameters, so the menu list is not filtered by anything passed in.
	 */
	AppMenuListVo getAppMenuList()throws Exception;
	
	//课程评价列表
	KuMuPIngJiaListVo getCourseEvaluateList(String courseId, String page, String rows)throws Exception;
	//课程评价详情
	KuMuPingJiaDetailVo getCourseEvaluateDetail(String evaluateId)throws Exception;
	//服务点评列表
	PingjiaVo getPingjia(String screenTime, String page, String rows)throws Exception;
	//获取年级班级列表
	AllGradeClassListVo getGradeAndClass()throws Exception;
	
	/**
	 * Takes no parameters, unlike getCourseEva, which narrows its result by courseId.
	 */
	KeMuListVo getKeMu() throws Exception;
	//获取课程评价列表
	CourseEvaVo getCourseEva(String courseId, String page, String rows) throws Exception;
	//获取课程评价详情
	CourseEvaContentVo getCourseEvaContent(String evaluateId) throws Exception;
	
	/**
	 * Not paged: it takes no page or rows.
	 */
	SchoolFoodListVo getSchoolFood()throws Exception;
	
	/**
	 * Takes a page but no rows, so the page size is not set by the caller here, unlike getnews and
	 * the other paged queries.
	 */
	FoodNewsListVo getFoodNews(String page) throws Exception;
}
