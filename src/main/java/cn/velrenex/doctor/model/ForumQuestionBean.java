/*
 * Read-only pairing of a question with its answer in the room given by chatroom_id. create_time is
 * a long, and the answer uses the same ForumMessageBean type as the question.
 */
package cn.velrenex.doctor.model;

/**
 * Question of a forum (讲座) room with its answer, both as ForumMessageBean.
 */
public class ForumQuestionBean {
    private String id;
    private String chatroom_id;
    private long create_time;
    private ForumMessageBean question;
    private ForumMessageBean answer;

    public String getId() { return id; }
    public String getChatroom_id() { return chatroom_id; }
    public long getCreate_time() { return create_time; }
    public ForumMessageBean getQuestion() { return question; }
    public ForumMessageBean getAnswer() { return answer; }
}
