/*
 * Serializable record of seven private fields: questionnairename, questionnaire, file, content,
 * rec_date, usernames and a list of QunFaUserBean users. Unlike its neighbours it does not extend
 * BaseResponse.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.QunFaUserBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes users, so QunFaUserBean must itself be serializable for
 * that to succeed.
 */
public class HistoryResponse implements Serializable {

    private String questionnairename;

    public String getQuestionnairename() {
        return questionnairename;
    }

    public void setQuestionnairename(String questionnairename) {
        this.questionnairename = questionnairename;
    }

    private String questionnaire;

    public String getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(String questionnaire) {
        this.questionnaire = questionnaire;
    }

    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Kept as ArrayList; getUsers returns this same list, not a copy.
     */
    private ArrayList<QunFaUserBean> users;

    public ArrayList<QunFaUserBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<QunFaUserBean> users) {
        this.users = users;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Held as a plain String; no date parsing happens here.
     */
    private String rec_date;

    public String getRec_date() {
        return rec_date;
    }

    public void setRec_date(String rec_date) {
        this.rec_date = rec_date;
    }

    /**
     * A String separate from users; nothing here keeps the two in step.
     */
    private String usernames;

    public String getUsernames() {
        return usernames;
    }

    public void setUsernames(String usernames) {
        this.usernames = usernames;
    }
}
