/*
 * Public-field holder for one submitted task result, with its owner ids, media paths, evaluation
 * fields, timestamps, and a user name and avatar.
 */
package cz.briterex.beans;

import java.util.List;

public class TaskDetailBean {

    public String id;
    public String task_id;
    public String class_id;
    public String teacher_id;
    public String user_id;
    public String video_cover;
    public int status;
    public String created_at;
    public String updated_at;
    public String eva_text;//老师给的点评
    public String eva_voice;//老师给的点评语音
    public int is_del;
    public String eva_time;
    public String comment_time;
    public String introduction;
    public String video;//视频
    public String voices;//语音
    public String showimages;
    public String submit_time;//提交时间
    public String created_time;
    /**
     * An int here, while TaskBean keeps flower as a String.
     */
    public int flower;
    public String uName;
    public String uAvater;
    public String formatedRecordTime;

    /**
     * List of media entries, null until filled, because no default list is set.
     */
    public List<TaskMediaBean> task_result_video_obj;

}
