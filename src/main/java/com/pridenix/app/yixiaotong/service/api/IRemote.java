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
 * Every method declares throws Exception, so callers must catch or rethrow it. Paging values and
 * ids are passed as Strings and are not parsed or checked by this interface.
 */
public interface IRemote {
	
	//获取初始化信息对象
	InitVo getInitVo() throws Exception;
	// 执行登录
	UserVo doLogin(String loginName, String passWord, String deviceToken)throws Exception;
	
	//获取所有轮播图数据
	LoopImageResultVo getLoopImage() throws Exception;
	//获取所有新闻与公告
	SchoolNewsAllListVo getnews(String page,String pagesize) throws Exception;
	
	ShouYePingYu getShouyepingyu() throws Exception;
	//获取课程列表信息
	CourseVo getCourseList()throws Exception;
	//获取用户的成绩
	StudyItemListVo queryStuday(String userId, String courseId, String classId, String year, String term, String startdate, String endDate)throws Exception;
	//添加互动
	BaseVo publishInfo(String userId,String concent, String type)throws Exception;
	//获取互动列表
	InteractiveListVo getInteractions(String userId,String pageSize, String page)throws Exception;
	//点赞或者取消点赞
	BaseVo publishComment(String userId,String status, String interactionId)throws Exception;
	//获取评论列表
	CommentVo getCommentList(String interactionId,String pageSize, String page)throws Exception;
	
	EvaluationVo getEvaluateDetail(String courseId)throws Exception;
	//提交反馈意见
	BaseVo submitFeedBack(String mobile)throws Exception;
	//查询互动类型
	InteractTypeVo getInteractType()throws Exception;
	//获取版本信息
	VersionVo getNewVersion()throws Exception;
	
	/**
	 * pageSize comes before page here, as in getInteractions and getCommentList, while getnews
	 * takes page first. Both are String, so swapping them still compiles.
	 */
	VideoListVo getVideo(String keMuId, String courseId, String pageSize, String page, String userName)throws Exception;
	//修改密码
	BaseVo EditPw(String oldPassWord, String newPassWord, String tonken)throws Exception;
	//查询所有消息
	UserMessageListVo getUserMessageList(String userId, String uuId)throws Exception;
	
	BaseVo setPushState(String loginName)throws Exception;
	
	/**
	 * The same msgId is passed to getUserMessageDetail and deleteUserMessage.
	 */
	UserMessageDetailVo getUserMessageDetail(String msgId)throws Exception;
	
	BaseVo deleteUserMessage(String msgId)throws Exception;
	
	VideoDetailVo getVideoDetail(String url)throws Exception;
	//测试
	BaseVo testParas(String url, HashMap<String, Object> paramsMap, String classname)throws Exception;
	
	/**
	 * These no-argument queries take no user, page or id, so the caller cannot narrow or page
	 * their result.
	 */
	AppMenuListVo getAppMenuList()throws Exception;
	
	//课程评价列表
	KuMuPIngJiaListVo getCourseEvaluateList(String type, String courseId, String pageSize)throws Exception;
	//课程评价详情
	KuMuPingJiaDetailVo getCourseEvaluateDetail(String studentId)throws Exception;
	//服务点评列表
	PingjiaVo getPingjia(String courseId, String studentId, String userName)throws Exception;
	//获取年级班级列表
	AllGradeClassListVo getGradeAndClass()throws Exception;
	
	KeMuListVo getKeMu() throws Exception;
	//获取课程评价详情
	CourseEvaVo getCourseEva(String pjId, String sdId, String studentId) throws Exception;
	//获取课程列表详情
	CourseEvaContentVo getCourseEvaContent(String videoId) throws Exception;
	
	SchoolFoodListVo getSchoolFood()throws Exception;
	
	FoodNewsListVo getFoodNews(String titleId) throws Exception;
}
