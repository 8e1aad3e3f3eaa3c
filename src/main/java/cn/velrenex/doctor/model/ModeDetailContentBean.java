package cn.velrenex.doctor.model;

/**
 * One template cell. Each field can be an empty string or a blank.
 */
public class ModeDetailContentBean {

  /**
   * unit :
   * name : 体重
   * record_date :
   * date : 1月
   */
    public String unit;
    public String name;
   public String record_date;
  public  String date;
}
