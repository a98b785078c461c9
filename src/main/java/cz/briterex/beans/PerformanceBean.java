package cz.briterex.beans;

import java.util.ArrayList;
import java.util.List;

public class PerformanceBean {

    //id	string	节目id
    //name	string	节目名称
    //group	int	群演人数
    //category_id	string	节目列表ID
    //director	string	导演
    //teacher	string	编导
    //master	string	美术
    //area	string	属地
    //mechanism	string	单位

    //group_id	string	群演id
    //group_name	string	群演名
    //performance_category_name	string	节目列表名字

    //created_at
    //updated_at
    //student_names	string	老师给学生选的名单
    //performance_id	string	节目老师布置的任务id
    //performance_name	string	演出名字
    //performance_group_name	string	演出组名称
    //status	int	状态

    public String id;
    public String name;
    public int group;
    public String category_id;
    public String director;
    public String teacher;
    public String master;
    public String area;
    public String mechanism;
    public String introduce;
    public String phone;
    /**
     * program_name, introduce, phone, people_num, start_date and end_date have no entry in the key
     * list above.
     */
    public int people_num;

    public String end_date;
    public String start_date;
    public String group_id;
    public String group_name;
    public String performance_category_name;

    public String created_at;
    public String updated_at;
    public String student_names;
    public String performance_id;
    public String program_name;
    public String performance_name;
    public String performance_group_name;
    public int status;

    public List<PerformanceCategoryBean> performance_category;
    public List<PerformanceGroupBean> performance_group;


    /**
     * Never returns null: a missing list yields a fresh empty ArrayList, so items added to it are
     * not stored back in the bean.
     */
    public List<PerformanceCategoryBean> getPerformance_category() {
        return performance_category == null ? new ArrayList<>() : performance_category;
    }

    /**
     * Same null guard as above; the field itself can still be null, so read it through the getter.
     */
    public List<PerformanceGroupBean> getPerformance_group() {
        return performance_group == null ? new ArrayList<>() : performance_group;
    }
}
