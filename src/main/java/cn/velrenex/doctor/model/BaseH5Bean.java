/*
 * Bundles what a web page view needs: its url and title, collection details, share images and a
 * reward amount.
 */
package cn.velrenex.doctor.model;

public class BaseH5Bean {

    /**
     * tag, url, title, rightString and imgUrls start as empty strings rather than null, while the
     * collection fields, imageUrl and pay_money start null.
     */
    public String tag = "";
    public String url = "";
    public boolean add_uid = false;//是否增加uid
    //头部部分
    public String title = "";
    public String rightString = "";
    public String collectionId;
    public String collectionTitlte;
    public String collectionType;
    public String collectionUrl;
    public String collectionContent;
    public String imageUrl;
    //以上是收听数据，以下是分享数据
    public String imgUrls ="";//分享的图片地址
    public int imgSelectIndex =0;//默认选中第几个
    //打赏
    public String pay_money;//打赏金额
}
