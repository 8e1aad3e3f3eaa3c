package cn.velrenex.doctor.model;

/**
 * One score entry for a day. day_tag is a date string and score_type tells the kind of action.
 */
public class MyVelrenexBean {

      /**  day_tag日期（2017-03-11）,score 分数，score_type操作类型（reply_qa  回复提问  reg_day 连续在线时间），score_desc 操作描述*/
    public   String day_tag;
    public   int score;
    public   String score_type;
       public String score_name;
    public   String score_desc;
}
