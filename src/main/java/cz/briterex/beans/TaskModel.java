/*
 * Generic page holder: a list of T entries plus total, per_page, submitted and unsubmitted counts,
 * a status, and evaluation text, voice and times, each read and written through a plain getter and
 * setter. Because it implements Serializable, serializing it also serializes the list and its
 * entries, and if the list type or T is not serializable, serialization fails at runtime with
 * NotSerializableException.
 */
package cz.briterex.beans;

import java.io.Serializable;
import java.util.List;

public class TaskModel<T> implements Serializable {

    /**
     * The getter returns the same reference passed to setList, with no copy, and null until it is
     * set.
     */
    private List<T> list;
    /**
     * total and per_page are stored independently, and nothing here computes a page count; total
     * 25 with per_page 10 means three pages only if the caller works out ceil(25/10).
     */
    private int total;
    private int per_page;
    /**
     * submit_count and unsubmit_count are separate values, and nothing here checks that they add
     * up to total or to the list size.
     */
    private int submit_count;
    private int unsubmit_count;
    private String eva_text;
    private String eva_voice;
    private String eva_time;
    private String comment_time;
    private int status;

    public int getUnsubmit_count() {
        return unsubmit_count;
    }

    public void setUnsubmit_count(int unsubmit_count) {
        this.unsubmit_count = unsubmit_count;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getSubmit_count() {
        return submit_count;
    }

    public void setSubmit_count(int submit_count) {
        this.submit_count = submit_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEva_text() {
        return eva_text;
    }

    public void setEva_text(String eva_text) {
        this.eva_text = eva_text;
    }

    public String getEva_voice() {
        return eva_voice;
    }

    public void setEva_voice(String eva_voice) {
        this.eva_voice = eva_voice;
    }

    public String getEva_time() {
        return eva_time;
    }

    public void setEva_time(String eva_time) {
        this.eva_time = eva_time;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }
}
