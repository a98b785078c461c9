/*
 * Declares the app's HTTP calls as form-encoded POSTs under the "user/" path, for Retrofit to turn
 * into a proxy. Each call returns an RxJava Observable of BaseModel wrapping the decoded payload:
 * one bean, a plain List, or a CefaModel or TaskModel holding beans. Callers pass form fields as a
 * String-to-String map and subscribe to run the request. Several paths are shared, such as
 * user/getClassInfo, user/getClass, user/getClassTaskList, user/getLevelList, user/payUserOrder
 * and user/placeOrder. For these, the method picked decides which type the same response is parsed
 * into.
 */
package cz.briterex.http.api;

import cz.briterex.beans.AliPayBean;
import cz.briterex.beans.CefaModel;
import cz.briterex.beans.ClassBean;
import cz.briterex.beans.ClassExamStaticsBean;
import cz.briterex.beans.ClassInfoBean;
import cz.briterex.beans.ClassJoinBean;
import cz.briterex.beans.ClassLessonParentBean;
import cz.briterex.beans.ClassLevelBean;
import cz.briterex.beans.ClassSummaryBean;
import cz.briterex.beans.CodeBean;
import cz.briterex.beans.CombineBean;
import cz.briterex.beans.CompanyBean;
import cz.briterex.beans.CompanyClassBean;
import cz.briterex.beans.CompanyTypeBean;
import cz.briterex.beans.CourseBean;
import cz.briterex.beans.CourseDetailBean;
import cz.briterex.beans.DanceTypeBean;
import cz.briterex.beans.EduBean;
import cz.briterex.beans.ExaminerClassBean;
import cz.briterex.beans.ExaminerStudentBean;
import cz.briterex.beans.GradingTestBean;
import cz.briterex.beans.HomeBean;
import cz.briterex.beans.NoticeBean;
import cz.briterex.beans.OrderBean;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.PaySuccessBean;
import cz.briterex.beans.PerformanceBean;
import cz.briterex.beans.ProvinceBean;
import cz.briterex.beans.SmsCodeBean;
import cz.briterex.beans.StudentBean;
import cz.briterex.beans.StudentClassBean;
import cz.briterex.beans.TaskBean;
import cz.briterex.beans.TaskDetailBean;
import cz.briterex.beans.TaskMediaBean;
import cz.briterex.beans.TaskModel;
import cz.briterex.beans.TaskTypeBean;
import cz.briterex.beans.TeacherBean;
import cz.briterex.beans.TeacherTrainBean;
import cz.briterex.beans.TermBean;
import cz.briterex.beans.UpdateBean;
import cz.briterex.beans.UserBean;
import cz.briterex.beans.WechatBean;
import cz.briterex.http.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiServer {

    /**
     * 修改密码
     */
    @POST("user/updatePassword")
    @FormUrlEncoded
    Observable<BaseModel<Object>> UpdatePassWordReuqest(@FieldMap Map<String, String> params);

    /**
     * 第三方登录后，绑定手机号
     */
    @POST("user/bindingPhone")
    @FormUrlEncoded
    Observable<BaseModel<List<UserBean>>> bindingPhoneRequest(@FieldMap Map<String, String> params);

    /**
     * 用户取消订单
     */
    @POST("user/cancelOrder")
    @FormUrlEncoded
    Observable<BaseModel<Object>> cancelOrderRequest(@FieldMap Map<String, String> params);

    /**
     * 学生评论历史提交的作业
     */
    @POST("user/commentTaskResult")
    @FormUrlEncoded
    Observable<BaseModel<Object>> commentTaskResultRequest(@FieldMap Map<String, String> params);

    /**
     * 刪除订单
     */
    @POST("user/deleteOrder")
    @FormUrlEncoded
    Observable<BaseModel<Object>> deleteOrderRequest(@FieldMap Map<String, String> params);

    /**
     * 用户创建班级
     */
    @POST("user/createClass")
    @FormUrlEncoded
    Observable<BaseModel<ClassBean>> getClassCreateRequest(@FieldMap Map<String, String> params);

    /**
     * 用户删除班级
     */
    @POST("user/userDeleteClass")
    @FormUrlEncoded
    Observable<BaseModel<ClassBean>> getClassDelRequest(@FieldMap Map<String, String> params);

    /**
     * 获取班级考级统计信息
     */
    @POST("user/getClassExamStatics")
    @FormUrlEncoded
    Observable<BaseModel<ClassExamStaticsBean>> getClassExamStaticsRequest(@FieldMap Map<String, String> params);

    /**
     * 用户获取课程学习中的班级信息
     */
    @POST("user/getClassInfo")
    @FormUrlEncoded
    Observable<BaseModel<ClassJoinBean>> getClassInfoRequest(@FieldMap Map<String, String> params);

    /**
     * 获取班级信息
     */
    @POST("user/getClassInfo")
    @FormUrlEncoded
    Observable<BaseModel<ClassInfoBean>> getClassInfoRequest1(@FieldMap Map<String, String> params);

    /**
     * 获取班级列表
     */
    @POST("user/getClassList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ClassBean>>> getClassListRequest(@FieldMap Map<String, String> params);

    /**
     * 老师获取某班级中的所有学生信息
     */
    @POST("user/getClassStudentList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<StudentBean>>> getClassStuListRequest(@FieldMap Map<String, String> params);

    /**
     * 用户更新班级信息
     */
    @POST("user/editClass")
    @FormUrlEncoded
    Observable<BaseModel<ClassBean>> getClassUpdateRequest(@FieldMap Map<String, String> params);

    /**
     * 获取验证码
     */
    @POST("user/getCaptcha")
    @FormUrlEncoded
    Observable<BaseModel<CodeBean>> getCodeRequest(@FieldMap Map<String, String> params);

    /**
     * 获取联考信息
     */
    @POST("user/getCombineInfo")
    @FormUrlEncoded
    Observable<BaseModel<CombineBean>> getCombineInfoRequest(@FieldMap Map<String, String> params);

    /**
     * 获取联考信息列表
     */
    @POST("user/getCombineList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<CombineBean>>> getCombineListRequest(@FieldMap Map<String, String> params);

    /**
     * 用户获取该公司的课程班级列表
     */
    @POST("user/getCompanyClass")
    @FormUrlEncoded
    Observable<BaseModel<List<CompanyClassBean>>> getCompanyClassRequest(@FieldMap Map<String, String> params);

    /**
     * 用户获取企业课程列表
     */
    @POST("user/getCompanyList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<CompanyBean>>> getCompanyListRequest(@FieldMap Map<String, String> params);

    /**
     * 公共获取企业类型接口
     */
    @POST("user/getCompanyType")
    @FormUrlEncoded
    Observable<BaseModel<List<CompanyTypeBean>>> getCompanyTypeListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取课程详情
     */
    @POST("user/getIssueDetail")
    @FormUrlEncoded
    Observable<BaseModel<CourseDetailBean>> getCourseDetailRequest(@FieldMap Map<String, String> params);

    /**
     * 获取某班级的课程列表信息
     */
    @POST("user/getIssueList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<CourseBean>>> getCourseListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取舞种
     */
    @POST("user/getDanceList")
    @FormUrlEncoded
    Observable<BaseModel<List<DanceTypeBean>>> getDanceListRequest(@FieldMap Map<String, String> params);

    /**
     * 公共获取学历列表接口
     */
    @POST("user/getEduList")
    @FormUrlEncoded
    Observable<BaseModel<List<EduBean>>> getEduListRequest(@FieldMap Map<String, String> params);

    /**
     * 考官历史考级
     */
    @POST("user/getClass")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ExaminerClassBean>>> getExaminerClassHistoryRequest(@FieldMap Map<String, String> params);

    /**
     * 考官获取本级下的所有班级
     */
    @POST("user/getClass")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ExaminerClassBean>>> getExaminerClassListRequest(@FieldMap Map<String, String> params);

    /**
     * 考官获取学生的作业信息
     */
    @POST("user/getUserTaskMsg")
    @FormUrlEncoded
    Observable<BaseModel<TaskModel<TaskBean>>> getExaminerStudentHomeworkRequest(@FieldMap Map<String, String> params);

    /**
     * 考官获取作业批改列表
     */
    @POST("user/getTaskList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TaskBean>>> getExaminerTaskkListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取升降级信息
     */
    @POST("user/getGradingTestInfo")
    @FormUrlEncoded
    Observable<BaseModel<GradingTestBean>> getGradingTestInfoRequest(@FieldMap Map<String, String> params);

    /**
     * 获取升降级列表
     */
    @POST("user/getGradingTestList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<GradingTestBean>>> getGradingTestListRequest(@FieldMap Map<String, String> params);

    /**
     * 用户根据班级号获取该班级的老师作业信息
     */
    @POST("user/getClassTaskList")
    @FormUrlEncoded
    Observable<BaseModel<TaskModel<TaskBean>>> getHomeworkListRequest(@FieldMap Map<String, String> params);

    /**
     * 公共获取等级
     */
    @POST("user/getLevelList")
    @FormUrlEncoded
    Observable<BaseModel<List<ClassLevelBean>>> getLevelListRequest(@FieldMap Map<String, String> params);

    /**
     * 用户获取我的订单列表
     */
    @POST("user/getMyOrderList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<OrderBean>>> getMyOrderListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取通知详情
     */
    @POST("user/getNoticeDetail")
    @FormUrlEncoded
    Observable<BaseModel<NoticeBean>> getNoticeDetailRequest(@FieldMap Map<String, String> params);

    /**
     * 获取通知列表
     */
    @POST("user/getNoticeList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<NoticeBean>>> getNoticeListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取阿里云OSS的token
     */
    @POST("user/policyAction")
    Observable<BaseModel<OssTokenBean>> getOssToken();

    /**
     * 获取阿里云OSS的token
     */
    @POST("user/policyAction")
    @FormUrlEncoded
    Observable<BaseModel<OssTokenBean>> getOssToken(@FieldMap Map<String, String> params);

    /**
     * 支付成功状态
     */
    @POST("user/getPaySuccess")
    @FormUrlEncoded
    Observable<BaseModel<PaySuccessBean>> getPaySuccessRequest(@FieldMap Map<String, String> params);

    /**
     * 获取公演列表
     */
    @POST("user/getPerformanceList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<PerformanceBean>>> getPerformanceListRequest(@FieldMap Map<String, String> params);

    /**
     * 公共获取省市区信息
     */
    @POST("user/getProvinceList")
    @FormUrlEncoded
    Observable<BaseModel<List<ProvinceBean>>> getProvinceListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取短信验证码
     */
    @POST("user/getSmsCode")
    @FormUrlEncoded
    Observable<BaseModel<SmsCodeBean>> getSmsCodeRequest(@FieldMap Map<String, String> params);

    /**
     * 获取考官“我的考生”信息
     */
    @POST("user/getStudent")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ExaminerStudentBean>>> getStudentRequest(@FieldMap Map<String, String> params);

    /**
     * 用户根据班级号获取该班级的所有老师布置列表信息
     */
    @POST("user/getClassTaskList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TaskBean>>> getStudentTaskListRequest(@FieldMap Map<String, String> params);

    /**
     * 学生获取该学生的老师作业信息
     */
    @POST("user/getStudentTask")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TaskDetailBean>>> getTaskDetailRequest(@FieldMap Map<String, String> params);

    /**
     * 获取老师布置作业信息
     */
    @POST("user/getTask")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TaskBean>>> getTaskListRequest(@FieldMap Map<String, String> params);

    /**
     * 老师获取每次上传的作业分析列表信息
     */
    @POST("user/getTaskMedia")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TaskMediaBean>>> getTaskMediasRequest(@FieldMap Map<String, String> params);

    /**
     * 公共获取舞种及等级
     */
    @POST("user/getLevelList")
    @FormUrlEncoded
    Observable<BaseModel<List<TaskTypeBean>>> getTaskTypeRequest(@FieldMap Map<String, String> params);

    /**
     * 获取教师列表
     */
    @POST("user/getAllTeacher")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TeacherBean>>> getTeacherListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取培训列表
     */
    @POST("user/trainings")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TeacherTrainBean>>> getTeacherTrainListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取考级时间列表
     */
    @POST("user/getTermList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<TermBean>>> getTermListRequest(@FieldMap Map<String, String> params);

    /**
     * 查询更新内容接口
     */
    @POST("user/getUpdateLogList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<NoticeBean>>> getUpdateLogListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取用户课程列表
     */
    @POST("user/getMyIssue")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<CourseBean>>> getUserCourse(@FieldMap Map<String, String> params);

    /**
     * 判断用户信息
     */
    @POST("user/judgeUserInfo")
    Observable<BaseModel<Object>> judgeUserInfoRequest();

    /**
     * 登录
     */
    @POST("user/authorizations")
    @FormUrlEncoded
    Observable<BaseModel<List<UserBean>>> loginRequest(@FieldMap Map<String, String> params);

    /**
     * 用户退出班级
     */
    @POST("user/removeClassUser")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onClassQuitRequest(@FieldMap Map<String, String> params);

    /**
     * 老师创建点评
     */
    @POST("user/createSummary")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ClassSummaryBean>>> onCreateSummaryRequest(@FieldMap Map<String, String> params);

    /**
     * 老师删除点评
     */
    @POST("user/removeSummary")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ClassSummaryBean>>> onDelSummaryRequest(@FieldMap Map<String, String> params);

    /**
     * 老师修改点评
     */
    @POST("user/editSummary")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ClassSummaryBean>>> onEditSummaryRequest(@FieldMap Map<String, String> params);

    /**
     * 用戶結束班級
     */
    @POST("user/userEndClass")
    @FormUrlEncoded
    Observable<BaseModel<ClassBean>> onEndClassRequest(@FieldMap Map<String, String> params);

    /**
     * 考官结束班级
     */
    @POST("user/endClass")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onExaminerEndClassRequest(@FieldMap Map<String, String> params);

    /**
     * 老师给学生送小红花
     */
    @POST("user/teacherRedFlower")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onFlowerRequest(@FieldMap Map<String, String> params);

    /**
     * 获取该学生下的所有班级信息
     */
    @POST("user/getAllClass")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<StudentClassBean>>> onGetAllClassRequest(@FieldMap Map<String, String> params);

    /**
     * 获取首页的推荐内容
     */
    @POST("user/getRecommendList")
    @FormUrlEncoded
    Observable<BaseModel<HomeBean>> onGetBannerRequest(@FieldMap Map<String, String> params);

    /**
     * 用户获取该班级的所有课程签到列表
     */
    @POST("user/getClassIssueTableList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ClassLessonParentBean>>> onGetClassIssueTableListRequest(@FieldMap Map<String, String> params);

    /**
     * 获取公演信息详情
     */
    @POST("user/getPerformanceInfo")
    @FormUrlEncoded
    Observable<BaseModel<PerformanceBean>> onGetPerformanceInfoRequest(@FieldMap Map<String, String> params);

    /**
     * 获取课时点评
     */
    @POST("user/getSummaryList")
    @FormUrlEncoded
    Observable<BaseModel<CefaModel<ClassSummaryBean>>> onGetSummaryListRequest(@FieldMap Map<String, String> params);

    /**
     * 设置学生成绩
     */
    @POST("user/setStudentAchievement")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onSetStudentAchievementRequest(@FieldMap Map<String, String> params);

    /**
     * 学生作业提交接口
     */
    @POST("user/studentSubmitTask")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onStudentTaskSubmitRequest(@FieldMap Map<String, String> params);

    /**
     * 老师布置作業
     */
    @POST("user/createTask")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onTaskPublishRequest(@FieldMap Map<String, String> params);

    /**
     * 老师提交作业信息
     */
    @POST("user/submitTask")
    @FormUrlEncoded
    Observable<BaseModel<Object>> onTeacherTaskSubmitRequest(@FieldMap Map<String, String> params);

    /**
     * 检查更新
     */
    @POST("user/isGetOn")
    @FormUrlEncoded
    Observable<BaseModel<UpdateBean>> onUpdateRequest(@FieldMap Map<String, String> params);

    /**
     * 我的订单支付宝支付
     */
    @POST("user/payUserOrder")
    @FormUrlEncoded
    Observable<BaseModel<AliPayBean>> orderPayByAliPayRequest(@FieldMap Map<String, String> params);

    /**
     * 我的订单微信支付
     */
    @POST("user/payUserOrder")
    @FormUrlEncoded
    Observable<BaseModel<WechatBean>> orderPayByWechatRequest(@FieldMap Map<String, String> params);

    /**
     * 支付宝支付
     */
    @POST("user/placeOrder")
    @FormUrlEncoded
    Observable<BaseModel<AliPayBean>> payByAliPayRequest(@FieldMap Map<String, String> params);

    /**
     * 微信支付
     */
    @POST("user/placeOrder")
    @FormUrlEncoded
    Observable<BaseModel<WechatBean>> payByWechatRequest(@FieldMap Map<String, String> params);

    /**
     * 公共手机号更新
     */
    @POST("user/updatePhone")
    @FormUrlEncoded
    Observable<BaseModel<Object>> phoneResetRequest(@FieldMap Map<String, String> params);

    /**
     * 注册
     */
    @POST("user/register")
    @FormUrlEncoded
    Observable<BaseModel<UserBean>> registerReuqest(@FieldMap Map<String, String> params);

    /**
     * 密码找回
     */
    @POST("user/findback")
    @FormUrlEncoded
    Observable<BaseModel<Object>> restPassWordReuqest(@FieldMap Map<String, String> params);

    /**
     * 联考活动报名
     */
    @POST("user/signUpCombine")
    @FormUrlEncoded
    Observable<BaseModel<Object>> signUpCombineRequest(@FieldMap Map<String, String> params);

    /**
     * 升降级活动报名
     */
    @POST("user/signUpGradingTest")
    @FormUrlEncoded
    Observable<BaseModel<Object>> signUpGradingTestRequest(@FieldMap Map<String, String> params);

    /**
     * 公演活动报名
     */
    @POST("user/signUpPerformance")
    @FormUrlEncoded
    Observable<BaseModel<Object>> signUpPerformanceRequest(@FieldMap Map<String, String> params);

    /**
     * 活动报名
     */
    @POST("user/signUp")
    @FormUrlEncoded
    Observable<BaseModel<Object>> signUpRequest(@FieldMap Map<String, String> params);

    /**
     * 错误信息上传
     */
    @POST("user/sysError")
    @FormUrlEncoded
    Observable<BaseModel<Object>> sysErrorRequest(@FieldMap Map<String, String> params);

    /**
     * 老师点评学生作业
     */
    @POST("user/teacherCommentTask")
    @FormUrlEncoded
    Observable<BaseModel<Object>> teacherCommentTaskRequest(@FieldMap Map<String, String> params);

    /**
     * 用户信息更新
     */
    @POST("user/updateUserInfo")
    @FormUrlEncoded
    Observable<BaseModel<UserBean>> updataUserMessege(@FieldMap Map<String, String> params);

    /**
     * 获取用户信息
     */
    @POST("user/getUserInfo")
    @FormUrlEncoded
    Observable<BaseModel<UserBean>> userMessege(@FieldMap Map<String, String> params);

    /**
     * 微信登录
     */
    @POST("user/wechatLogin")
    @FormUrlEncoded
    Observable<BaseModel<List<UserBean>>> wechatLoginRequest(@FieldMap Map<String, String> params);

}
