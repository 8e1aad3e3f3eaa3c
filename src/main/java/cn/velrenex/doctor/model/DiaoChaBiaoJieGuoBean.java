/*
 * Holds nine public String fields about one user's survey entry: name, sex, age, id, creation
 * time, group and three more references; Surveysid keeps its capital S.
 */
package cn.velrenex.doctor.model;

public class DiaoChaBiaoJieGuoBean {
    public String username;
    public String sex;
    public String createtime;
    public String age;
    public String userid;
    public String huidaid;
    public String Surveysid;
    public String group;
    public String huidaurl;

}
