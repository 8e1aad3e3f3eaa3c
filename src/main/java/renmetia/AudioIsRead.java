/*
 * Plain record that its DAO stores as one row: a Long key, a tag string that is unique in the
 * table, and an Integer flag, each nullable.
 */
package renmetia;

/**
 * 语音是否已听。Entity handled by {@link AudioIsReadDao}; autdio_tag is the voice URL (unique), is_read 0 = 未听, 1 = 已听.
 */
public class AudioIsRead {

    /**
     * Null until the row is inserted; the DAO then writes the generated rowid back here.
     */
    private Long id;
    private String autdio_tag;
    private Integer is_read;

    public AudioIsRead() {
    }

    public AudioIsRead(Long id) {
        this.id = id;
    }

    public AudioIsRead(Long id, String autdio_tag, Integer is_read) {
        this.id = id;
        this.autdio_tag = autdio_tag;
        this.is_read = is_read;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAutdio_tag() {
        return autdio_tag;
    }

    public void setAutdio_tag(String autdio_tag) {
        this.autdio_tag = autdio_tag;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }

}
