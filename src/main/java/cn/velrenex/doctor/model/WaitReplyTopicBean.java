/*
 * Read-only topic awaiting a reply: topicId and commentId identify it, and the nested Author holds
 * the asker's name, avatar and phaseName.
 */
package cn.velrenex.doctor.model;

/**
 * Help topic waiting for the doctor's reply (keys in camelCase).
 */
public class WaitReplyTopicBean {
    private String topicId;
    private String commentId;
    private String friendlyDate;
    private String title;
    private Author author;

    public String getTopicId() { return topicId; }
    public String getCommentId() { return commentId; }
    public String getFriendlyDate() { return friendlyDate; }
    public String getTitle() { return title; }
    public Author getAuthor() { return author; }

    /**
     * Static nested class, so it needs no outer instance and a parser can create it on its own for
     * the author object.
     */
    public static class Author {
        private String name;
        private String avatar;
        private String phaseName;

        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getPhaseName() { return phaseName; }
    }
}
