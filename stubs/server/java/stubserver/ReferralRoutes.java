// Stand-in for the app's server: routes of the referral and plus-number screens (same form as StubServer.routes()).
package stubserver;

class ReferralRoutes {
    static void add(StubServer s) {
        // Referral: filter lists, doctors who take referrals (filters, search text), a doctor's booking info or
        // one referral, sent / received lists, new referral (option 0) or the receiver's answer (option n).
        s.route("S api/v1/doctor/zhuanchang", "data=one:zhuanzhen_filters?auth");
        s.route("S api/follow/zhuanzhen/doctor/search",
                "data=list:zhuanzhen_doctors?where=location,hospital&like.search=doct_name,doct_hospital,doct_pro,service&is.zhuanzhen=1&auth");
        s.route("S api/follow/zhuanzhen/info",
                "data=one:referrals?if=order_id&where=order_id&auth",
                "data=one:zhuanzhen_doctors?unless=order_id&where=doct_id&auth" // three weeks from his hours, less what is booked
                        + "&slots.choice_dates=zhuanzhen_date,3>referrals.to_id=doct_id,state!='2>to_date,to_date_time");
        s.route("S api/follow/zhuanzhen/list",
                "data=list:referrals?if=type:from&owner=from_id&order=desc&auth",
                "data=list:referrals?if=type:to&owner=to_id&order=desc&auth");
        s.route("S api/follow/zhuanzhen/save",
                "data=update:referrals?if=order_id&id=order_id&owner=to_id&copy=option:state&auth",
                "data=add:referrals?unless=order_id&id=order_id&owner=from_id&date=record_date"
                        + "&copy=option:state,to_id:doct_id,uid:user_id"
                        + "&join=zhuanzhen_doctors.doct_id=to_id:doct_name>to_name,doct_name,doct_pro,doct_hospital,avatar,doct_mobile;"
                        + "zhuanzhen_doctors.doct_id=from_id:doct_name>from_name&auth");
        // The doctor's own referral settings live on his record of the doctors who take referrals.
        s.route("S api/follow/zhuanzhen/config/info", "data=one:zhuanzhen_doctors?owner=doct_id&auth");
        s.route("S api/follow/zhuanzhen/config/save",
                "data=save:zhuanzhen_doctors?owner=doct_id&json=zhuanzhen_date&copy=zhuanzhen_service:services&auth");
        // Plus-number (加号): the doctor's settings and the patients' requests to him.
        s.route("S api/follow/jiahao/config/info", "data=one:jiahao_configs?owner=doct_id&auth");
        s.route("S api/follow/jiahao/config/save", "data=save:jiahao_configs?owner=doct_id&json=treat_date&auth");
        s.route("S api/follow/jiahao/list", "data=list:jiahao_orders?owner=doct_id&order=desc&auth");
    }
}
