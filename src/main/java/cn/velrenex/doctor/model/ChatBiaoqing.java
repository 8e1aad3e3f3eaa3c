/*
 * Mutable pair of drawable id and text code. Both fields have setters, so an instance is filled
 * one field at a time.
 */
package cn.velrenex.doctor.model;

/**
 * Emoji item: id is the drawable resource, character the text code such as [微笑].
 */
public class ChatBiaoqing {
    private int id;
    private String character;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCharacter() { return character; }
    public void setCharacter(String character) { this.character = character; }
}
