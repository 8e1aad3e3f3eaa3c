/*
 * Carries one ranking row: reply and adoption counts as ints, an Author, and sort and month as
 * Strings, all mutable through getter and setter pairs with no checks.
 */
package cn.velrenex.doctor.model;

public class SeekHelpRankBean {

    private int reply;
    /**
     * Held as free text; the class never parses or validates it.
     */
    private String sort;
    private int adoption;
    private Author author;
    private String month;

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getAdoption() {
        return adoption;
    }

    public void setAdoption(int adoption) {
        this.adoption = adoption;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
