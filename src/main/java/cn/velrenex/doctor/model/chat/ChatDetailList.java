/*
 * Extends BaseResponse with a list of ChatDetail messages and a QuestionExtra. data is public and
 * also has accessors, while extra is read-only here.
 */
package cn.velrenex.doctor.model.chat;

import java.util.List;
import renmetia.ChatDetail;
import totem.net.BaseResponse;

/**
 * Chat message list (sent or loaded); extra carries the consult state of the session.
 */
public class ChatDetailList extends BaseResponse {
    public List<ChatDetail> data;
    private QuestionExtra extra;

    public List<ChatDetail> getData() { return data; }
    public void setData(List<ChatDetail> data) { this.data = data; }
    public QuestionExtra getExtra() { return extra; }
}
