/*
 * Defines the success callbacks that each view must implement to receive the results of server
 * requests, grouped as nested interfaces of one contract. Every nested interface extends BaseView
 * and declares only result methods. Each method takes a BaseModel that wraps the expected payload:
 * a single bean, a plain List, a CefaModel or TaskModel wrapper, or Object or String when no typed
 * data is promised. A presenter typed on one of these interfaces sends a request and calls the
 * matching method when it succeeds; in the presenters shown, failures go to BaseView.showError
 * instead. Several interfaces declare identical signatures, such as
 * onGetOssTokenSuccess(BaseModel<OssTokenBean>), so one implementing class can satisfy several
 * contracts with a single method.
 */
package cz.briterex.cefa.vp;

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
import cz.briterex.http.mvp.BaseView;

import java.util.List;

/**
 * Holds no methods of its own; it only namespaces the view contracts, which presenters use as the
 * type argument of BasePresenter, for example BasePresenter<IContract.JoinCombineView>.
 */
public interface IContract {

    //首页
    interface HomeFragmentView extends BaseView {
        /**
         * The banner result arrives as one HomeBean rather than as a List.
         */
        void onGetBannerSuccess(BaseModel<HomeBean> baseModel);
    }

    //获取舞蹈种类成功回调
    interface DanceListView extends BaseView
    {
        /**
         * Dance types come as a plain List with no CefaModel wrapper; ClassListView,
         * ClassDetailView and ExaminerTaskListFragmentView declare the same payload type under
         * their own method names.
         */
        void onGetDanceTypeListSuccess(BaseModel<List<DanceTypeBean>> baseModel);
    }

    //获取课程列表
    interface CourseListView extends BaseView
    {
        /**
         * Both course callbacks take the same CefaModel<CourseBean> type, so the argument cannot
         * tell the two lists apart; only the method that was called does.
         */
        void onGetCourseListSuccess(BaseModel<CefaModel<CourseBean>> baseModel);
        /**
         * Same signature as the method in MyCourseListView, so a class implementing both
         * interfaces answers both with one method.
         */
        void onGetMyCourseListSuccess(BaseModel<CefaModel<CourseBean>> baseModel);
    }

    interface CourseDetailView extends BaseView
    {
        void onGetCourseDetailSuccess(BaseModel<CourseDetailBean> baseModel);
    }

    /**
     * One callback per payment channel, each with its own bean type; TeacherJoinView and
     * OrderListView repeat this pair with identical payload types.
     */
    interface CoursePayView extends BaseView
    {
        void onPayByWechatSuccess(BaseModel<WechatBean> wechatBeanBaseModel);
        void onPayByAliPaySuccess(BaseModel<AliPayBean> apayBeanBaseModel);
    }

    interface CoursePaySuccessView extends BaseView
    {
        void onGetPaySuccess(BaseModel<PaySuccessBean> baseModel);
    }

    //我的课程列表
    interface MyCourseListView extends BaseView
    {
        void onGetMyCourseListSuccess(BaseModel<CefaModel<CourseBean>> baseModel);
    }

    //我的fragment
    interface MineFragmentView extends BaseView
    {
        void onGetUserSuccess(BaseModel<UserBean> baseModel);
    }

    /**
     * The modify callback here receives a BaseModel<UserBean>, while TeacherJoinView and
     * ClassJoinView declare the same name with BaseModel<String>. Both erase to the same type, so
     * a single class cannot implement this contract together with either of those.
     */
    interface  UserInfoView extends BaseView {
        void onModifyUserInfoSuccess(BaseModel<UserBean> baseModel);
        /**
         * Nine other contracts declare this exact signature, including MainView and the three Join
         * views whose presenters appear below.
         */
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
    }

    //重置密码
    interface PasswordResetView extends BaseView
    {
        /**
         * The payload is typed Object, so no typed data is promised; the call itself is the
         * success signal.
         */
        void onPasswordResetSuccess(BaseModel<Object> baseModel);
        /**
         * The SMS-code and code requests are separate and use separate bean types; the same pair
         * recurs in PhoneResetView, PhoneBindView and RegistView.
         */
        void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> baseModel);
        void onGetCodeSuccess(BaseModel<CodeBean> baseModel);
    }

    //修改密码
    interface PasswordUpdateView extends BaseView
    {
        /**
         * Only the SMS-code callback is declared here, with no onGetCodeSuccess, unlike
         * PasswordResetView.
         */
        void onPasswordUpdateSuccess(BaseModel<Object> baseModel);
        void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> baseModel);
    }

    //修改手机号码（上、下）
    interface PhoneResetView extends BaseView
    {
        void onPhoneResetSuccess(BaseModel<Object> baseModel);
        void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> baseModel);
        void onGetCodeSuccess(BaseModel<CodeBean> baseModel);
    }

    //修改（重新绑定）新手机号码
    interface PhoneBindView extends BaseView
    {
        /**
         * Binding returns a List<UserBean>, the same shape as onLoginSuccess, not the single
         * UserBean that onRegistSuccess gets.
         */
        void onBindSuccess(BaseModel<List<UserBean>> baseModel);
        void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> baseModel);
        void onGetCodeSuccess(BaseModel<CodeBean> baseModel);
    }

    //注册
    interface RegistView extends BaseView
    {
        void onRegistSuccess(BaseModel<UserBean> baseModel);
        void onGetSmsCodeSuccess(BaseModel<SmsCodeBean> baseModel);
        void onGetCodeSuccess(BaseModel<CodeBean> baseModel);
    }

    //登录
    interface LoginView extends BaseView
    {
        /**
         * LoginPresenter.onLogin delivers here. The result is a List, so an implementation that
         * expects one user has to decide what an empty or multi-element list means.
         */
        void onLoginSuccess(BaseModel<List<UserBean>> baseModel);
    }

    //启动页面
    interface SplashView extends BaseView
    {
        void onUpdateSuccess(BaseModel<UpdateBean> baseModel);
    }

    //主页
    interface MainView extends BaseView
    {
        /**
         * MainPresenter.onJudgeUserInfo calls this with a payload typed only as Object.
         */
        void onJudgeUserInfoSuccess(BaseModel<Object> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
    }

    //教师班级列表
    interface ClassListView extends BaseView
    {
        /**
         * The class list is wrapped in CefaModel, while the level, education and dance lookups
         * below are plain Lists.
         */
        void onGetClassListSuccess(BaseModel<CefaModel<ClassBean>> baseModel);
        void onGetLevelListSuccess(BaseModel<List<ClassLevelBean>> baseModel);
        void onGetEduListSuccess(BaseModel<List<EduBean>> baseModel);
        void onGetDanceListSuccess(BaseModel<List<DanceTypeBean>> baseModel);
        /**
         * Create, update and delete each return a single ClassBean.
         */
        void onGetClassCreateSuccess(BaseModel<ClassBean> baseModel);
        void onGetClassUpdateSuccess(BaseModel<ClassBean> baseModel);
        void onGetClassDelSuccess(BaseModel<ClassBean> baseModel);
    }

    //教师班级台账
    interface ClassDetailView extends BaseView
    {
        /**
         * Shares the dance, level, update and delete signatures with ClassListView and adds only
         * onEndClassSuccess.
         */
        void onGetDanceListSuccess(BaseModel<List<DanceTypeBean>> baseModel);
        void onGetLevelListSuccess(BaseModel<List<ClassLevelBean>> baseModel);
        void onGetClassUpdateSuccess(BaseModel<ClassBean> baseModel);
        void onGetClassDelSuccess(BaseModel<ClassBean> baseModel);
        void onEndClassSuccess(BaseModel<ClassBean> baseModel);
    }

    //教师班级的学生列表
    interface ClassDetailStuListView extends BaseView
    {
        void onGetClassStuListSuccess(BaseModel<CefaModel<StudentBean>> baseModel);
        void onClassQuitSuccess(BaseModel<Object> baseModel);
    }

    //教师班级课程列表
    interface ClassDetailLessonView extends BaseView
    {
        /**
         * Lessons come wrapped as CefaModel<ClassLessonParentBean>.
         */
        void onGetClassLessonSuccess(BaseModel<CefaModel<ClassLessonParentBean>> baseModel);
        /**
         * StudentClassDetailView declares this same summary-list signature.
         */
        void onGetSummaryListSuccess(BaseModel<CefaModel<ClassSummaryBean>> baseModel);
        /**
         * Create, delete and edit each return one ClassSummaryBean, not a list.
         */
        void onCreateSummarySuccess(BaseModel<ClassSummaryBean> baseModel);
        void onDelSummarySuccess(BaseModel<ClassSummaryBean> baseModel);
        void onEditSummarySuccess(BaseModel<ClassSummaryBean> baseModel);
    }

    //教师班级加入
    interface TeacherJoinView extends BaseView
    {
        /**
         * This contract's class info is a ClassInfoBean, but ClassJoinView's method of the same
         * name takes ClassJoinBean. The two erase alike, so one class cannot implement both
         * contracts.
         */
        void onGetClassInfoSuccess(BaseModel<ClassInfoBean> baseModel);
        void onPayByWechatSuccess(BaseModel<WechatBean> baseModel);
        void onPayByAliPaySuccess(BaseModel<AliPayBean> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
        void onModifyUserInfoSuccess(BaseModel<String> baseModel);
    }

    //完成年限教师继续教育的地点
    interface TeacherTrainView extends BaseView
    {
        void onGetTeacherTrainListSuccess(BaseModel<CefaModel<TeacherTrainBean>> baseModel);
    }

    //通知列表
    interface NoticeListView extends BaseView
    {
        void onGetNoticeListSuccess(BaseModel<CefaModel<NoticeBean>> baseModel);
    }

    //通知详情
    interface NoticeDetailView extends BaseView
    {
        /**
         * The detail is a single NoticeBean, while the list above wraps the same bean in
         * CefaModel.
         */
        void onGetNoticeDetailSuccess(BaseModel<NoticeBean> baseModel);
    }

    //教师的单位列表
    interface CompanyListFragmentView extends BaseView
    {
        void onGetCompanyListSuccess(BaseModel<CefaModel<CompanyBean>> baseModel);
        /**
         * Provinces are a plain List, while companies above are wrapped in CefaModel.
         */
        void onGetProvinceListSuccess(BaseModel<List<ProvinceBean>> baseModel);
    }

    //教师的单位类型列表
    interface CompanyListView extends BaseView
    {
        void onGetCompanyTypeListSuccess(BaseModel<List<CompanyTypeBean>> baseModel);
    }

    //教师的单位内的班级列表
    interface CompanyClassListView extends BaseView
    {
        /**
         * A plain List, not a CefaModel like most other list callbacks.
         */
        void onGetCompanyClassSuccess(BaseModel<List<CompanyClassBean>> baseModel);
    }

    //教师的单位内的班级内的学生的评级情况
    interface CompanyStudentLevelView extends BaseView
    {

    }

    //教师的作业列表
    interface TaskListView extends BaseView
    {
        /**
         * Takes the same CefaModel<TaskBean> type as StudentTaskListView and
         * ExaminerTaskListFragmentView.
         */
        void getTaskListSuccess(BaseModel<CefaModel<TaskBean>> baseModel);
    }


    //教师作业详情
    interface TaskDetailView extends BaseView
    {
        /**
         * The detail arrives wrapped in CefaModel, like a list, rather than as a single bean.
         */
        void getTaskDetailSuccess(BaseModel<CefaModel<TaskDetailBean>> baseModel);
        void onFlowerSuccess(BaseModel<Object> baseModel);
    }

    //教师课件视频列表
    interface CourseVideosView extends BaseView
    {
        void onGetMediasSuccess(BaseModel<CefaModel<TaskMediaBean>> baseModel);
    }

    //教师作业批改
    interface TaskMarkView extends BaseView
    {
        /**
         * This pair matches ExaminerTaskMarkView's signatures exactly.
         */
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> tokenBeanBaseModel);
        void commentTaskResultSuccess(BaseModel<Object> objectBaseModel);
    }

    //教师作业首页
    interface TeacherTaskListView extends BaseView
    {
        /**
         * ExaminerStudentTaskListView declares this signature too, and ExaminerTaskFragmentView
         * declares the same payload as onGetTaskTypeSuccess.
         */
        void onGetHomeworkTypeSuccess(BaseModel<List<TaskTypeBean>> baseModel);
    }

    //教师的加入班级，和问卷调查作业列表
    interface TeacherTaskListFragmentView extends BaseView
    {
        /**
         * Uses the TaskModel wrapper instead of CefaModel, as does
         * getExaminerStudentHomeworkSuccess.
         */
        void onGetHomeworkListSuccess(BaseModel<TaskModel<TaskBean>> baseModel);
    }

    //学生班级列表
    interface StudentClassListView extends BaseView
    {
        void onGetClassListSuccess(BaseModel<CefaModel<StudentClassBean>> baseModel);
    }

    //学生班级的详情，来显示上课的头像们
    interface StudentClassDetailView extends BaseView
    {
        void onGetSummaryListSuccess(BaseModel<CefaModel<ClassSummaryBean>> baseModel);
    }

    //学生的作业列表
    interface StudentTaskListView extends BaseView
    {
        void onGetStudentTaskListSuccess(BaseModel<CefaModel<TaskBean>> baseModel);
    }

    //加入班级
    interface ClassJoinView extends BaseView
    {
        void onGetClassInfoSuccess(BaseModel<ClassJoinBean> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
        void onModifyUserInfoSuccess(BaseModel<String> baseModel);
    }

    //审核员的班级列表
    interface ExaminerClassListView extends BaseView
    {
        /**
         * ExaminerClassHistoryView receives the same CefaModel<ExaminerClassBean> through
         * getClassHistorySuccess.
         */
        void onGetExaminerClassListSuccess(BaseModel<CefaModel<ExaminerClassBean>> baseModel);
    }

    //审核员的班级内的学生列表
    interface ExaminerStudentListView extends BaseView
    {
        void onGetExaminerStudentListSuccess(BaseModel<CefaModel<ExaminerStudentBean>> baseModel);
        /**
         * The statistics come as one bean; the end and achievement results below are typed only as
         * Object.
         */
        void onGetClassExamStaticsSuccess(BaseModel<ClassExamStaticsBean> baseModel);
        void onEndClassListSuccess(BaseModel<Object> baseModel);
        void onSetStudentAchievementSuccess(BaseModel<Object> baseModel);
    }

    //审核员的作业列表
    interface ExaminerStudentTaskListView extends BaseView
    {
        void onGetHomeworkTypeSuccess(BaseModel<List<TaskTypeBean>> baseModel);
    }

    //审核员的作业列表
    interface ExaminerStudentTaskListFragmentView extends BaseView
    {
        void getExaminerStudentHomeworkSuccess(BaseModel<TaskModel<TaskBean>> baseModel);
    }

    //审核员的教师作业列表
    interface ExaminerTaskFragmentView extends BaseView
    {
        void onGetTaskTypeSuccess(BaseModel<List<TaskTypeBean>> baseModel);
    }

    //审核员的教师作业列表（主页）
    interface ExaminerHomeFragmentView extends BaseView
    {
        void onGetTermListSuccess(BaseModel<CefaModel<TermBean>> baseModel);
    }

    //审核员的教师作业列表
    interface ExaminerTaskListFragmentView extends BaseView
    {
        void onGetTaskListSuccess(BaseModel<CefaModel<TaskBean>> baseModel);
        void onGetDanceTypeListSuccess(BaseModel<List<DanceTypeBean>> baseModel);
    }

    //审核员的老师批改作业
    interface ExaminerTaskMarkView extends BaseView
    {
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> tokenBeanBaseModel);
        void commentTaskResultSuccess(BaseModel<Object> objectBaseModel);
    }

    //审核员的客户自己的审核班级列表
    interface ExaminerClassHistoryView extends BaseView
    {
        void getClassHistorySuccess(BaseModel<CefaModel<ExaminerClassBean>> baseModel);
    }

    //审核员，客户老师的列表
    interface TeacherListView extends BaseView
    {
        void getTeacherListSuccess(BaseModel<CefaModel<TeacherBean>> baseModel);
    }

    //审核联合会评定
    interface CombineListView extends BaseView
    {
        void onGetCombineListSuccess(BaseModel<CefaModel<CombineBean>> baseModel);
    }

    //审核员参加联合会评定
    interface JoinCombineView extends BaseView
    {
        /**
         * JoinCombinePresenter.getCombineInfo delivers here, while the list view above gets the
         * same bean wrapped in CefaModel.
         */
        void onGetCombineInfoSuccess(BaseModel<CombineBean> baseModel);
        void onSignUpCombineSuccess(BaseModel<Object> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
    }

    //考级事件
    interface GradingTestListView extends BaseView
    {
        void onGetGradingTestListSuccess(BaseModel<CefaModel<GradingTestBean>> baseModel);
    }

    //参加考级事件
    interface JoinGradingTestView extends BaseView
    {
        /**
         * JoinGradingTestPresenter calls these three methods; the info bean is the same type that
         * the list view receives wrapped.
         */
        void onGetGradingTestInfoSuccess(BaseModel<GradingTestBean> baseModel);
        void onSignUpGradingTestSuccess(BaseModel<Object> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
    }

    //评定事件
    interface PerformanceListView extends BaseView
    {
        void onGetPerformanceListSuccess(BaseModel<CefaModel<PerformanceBean>> baseModel);
    }

    //参加评定事件
    interface JoinPerformanceView extends BaseView
    {
        /**
         * JoinPerformancePresenter calls these three methods, following the same info, sign-up and
         * token pattern as the combine and grading contracts.
         */
        void onGetPerformanceInfoSuccess(BaseModel<PerformanceBean> baseModel);
        void onSignUpPerformanceSuccess(BaseModel<Object> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
    }

    //发布作业
    interface TaskPublishSubmitView extends BaseView
    {
        void onTaskPublishSubmitSuccess(BaseModel<Object> baseModel);
        void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel);
    }

    //订单列表
    interface OrderListView extends BaseView
    {
        /**
         * The list is a CefaModel, and the cancel and delete results carry only an Object payload.
         */
        void onGetOrderListSuccess(BaseModel<CefaModel<OrderBean>> baseModel);
        void onPayByWechatSuccess(BaseModel<WechatBean> baseModel);
        void onPayByAliPaySuccess(BaseModel<AliPayBean> baseModel);
        void cancelOrderSuccess(BaseModel<Object> baseModel);
        void deleteOrderSuccess(BaseModel<Object> baseModel);
    }
}
