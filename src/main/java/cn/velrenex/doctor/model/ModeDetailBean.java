package cn.velrenex.doctor.model;

import java.util.List;

/**
 * Template detail. content holds one entry per item and period, and the same name can repeat.
 */
public class ModeDetailBean {

  /**
   * type : 儿科模板
   * tpl_category : 1
   * create_time : 2017-11-05
   * tpl_state : 启用
   * doct_id : 1
   * tpl_name : 佳宝模板测试
   * visit_time : 2017-11-07
   * content : [{"unit":" ","name":"体重","record_date":"","date":"1月"},{"unit":"kg","name":"体重","record_date":"1月","date":""},{"unit":" ","name":"身高 ","record_date":"","date":"1月"},{"unit":" ","name":"头围","record_date":"","date":"1月"},{"unit":" ","name":"体重","record_date":"","date":"2月"},{"unit":"kg","name":"体重","record_date":"","date":"2月"},{"unit":" ","name":"身高 ","record_date":"","date":"2月"},{"unit":" ","name":"头围","record_date":"","date":"2月"}]
   */
   public   String type;
   public   String tpl_category;
   public   String create_time;
   public   String tpl_state;
   public   String doct_id;
   public   String tpl_name;
   public   String visit_time;
   /**
    * Null when it is not set. The items follow the example above.
    */
   public   List<ModeDetailContentBean> content;
}
