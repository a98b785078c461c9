/*
 * Public-field holder for a teacher's profile, where getSchoolName builds a display label from
 * school and the education code.
 */
package cz.briterex.beans;

import android.text.TextUtils;

public class TeacherBean {

    public String id;
    public String phone;
    public String name;
    public int sex;
    public String grade;//年级
    public String describe;
    public String avater;
    public String education;//学历
    public String school;//毕业学校
    public String level_name;//等级名
    public int class_count;//担任班级数量
    public int number;

    /*  0 专科
        1 专科
        2 本科
        3 研究生
        4 博士*/
    public String getSchoolName() {
        // Starts empty, so a null or empty education, or an unlisted code such as "5", gives no
        // label.
        String education_ = "";
        if (!TextUtils.isEmpty(education)) {
            switch (education) {
                case "0":
                case "1":
                    education_ = "专科";
                    break;
                case "2":
                    education_ = "本科";
                    break;
                case "3":
                    education_ = "研究生";
                    break;
                case "4":
                    education_ = "博士";
                    break;
            }
        }

        // With no school, only the label is returned, which may be empty. With no label, only the
        // school is returned. Otherwise the two are joined by a middle dot, so school "A" and
        // education "2" give "A·本科".
        if (TextUtils.isEmpty(school)) {
            return education_;
        }else if(TextUtils.isEmpty(education_)) {
            return school;
        }
        return school + "·" + education_;
    }
}
