/*
 * Mutable record of an app update entry, with platform, download URL, level, update notes and
 * version as Strings, each with a getter and setter.
 */
package cn.velrenex.doctor.model;

/**
 * @desc app 升级数据
 */

public class UpdateData {

    private String platform;
    private String downloadurl;
    /**
     * level and version are text, so any comparison, such as deciding whether an update is newer
     * or required, has to parse them outside this class.
     */
    private String level;
    private String updatecontent;
    private String version;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
