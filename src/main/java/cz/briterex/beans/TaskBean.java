/*
 * Public-field holder for one task: ids, text, media paths, counts, evaluation data and the fields
 * of the submitted task result.
 */
package cz.briterex.beans;

import java.util.List;

public class TaskBean {

    public String id;
    public String class_id;
    public String tag;
    public String manager_id;
    public String level_id;
    public String tag_level_id;
    public String name;
    public String introduction;
    public String showimages;
    public String created_at;
    public String updated_at;
    public int status;
    public int cur_num;
    public String summary_id;
    public int tsort;

    public int red_flower_count;
    public int push_task_count;

    //课后评语
    public String eva_text;
    //课后评语语音路径
    public String eva_voice;
    public String eva_time;

    public String publish_time;
    public String video;
    public String level;

    public String video_cover;
    /**
     * Held as a String, unlike int counts such as red_flower_count.
     */
    public String flower;

    //我的作品id
    public String task_result_id;
    public String task_result_introduction;
    public String task_result_showimages;
    public String task_result_submit_time;
    public String task_result_video;
    /**
     * Stays null when not filled, because no default empty list is set here.
     */
    public List<TaskMediaBean> task_result_video_obj;

    public String music;
    public String result_cover;
}
