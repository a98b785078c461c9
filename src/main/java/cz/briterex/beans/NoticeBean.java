package cz.briterex.beans;

/*
id	string	消息id
title	string	消息标题
content	string	消息内容
admin_id	string	发送者id
admin	string	发送者名称
is_read	int	是否已读
created_at	string	创建时间
*/

public class NoticeBean {

    public String id;
    public String title;
    public String content;
    public String admin_id;
    public String admin;
    public String created_at;
    public String updated_at;
    /**
     * is_read and platform are ints, so absent values read as 0.
     */
    public int is_read;
    public int platform;
}
