// Stand-in for the app's server: routes of the account screens (register, password, verification, log out, ad, links) (same form as StubServer.routes()).
package stubserver;

class AccountRoutes {
    static void add(StubServer s) {
        // register: the code sent to the mobile, then a new unverified account with its own token and an id no record uses
        s.route("F user/register", "user=add:doctors?unique=mobile&refuse=该手机号已注册&code=verify_code&token&id=user_id&fresh=user_id,uid,doct_id"
                + "&only=mobile,mobile:username,password,login_type&set.isvaild=0&set.is_valid=0");
        s.route("F user/register_new", "=sms:sms_codes"); // the register screen's own "get code" (type 0)
        s.route("F user/resetPwd", "data=update:doctors?id=mobile&code=verify_code&only=password&missing=该手机号未注册");
        s.route("F user/updatePwd", "data=save:doctors?owner=user_id&check=password:oldpass&refuse=原密码错误&only=pwd1:password&auth");
        // verification: the submission is kept per doctor, the account is under review (2) until checked
        s.route("C doctor/doctor/{userid}/baseInfo", "data=one:identifications?where=id:userid&auth");
        s.route("C doctor/doctor/edit", "data=save:identifications?owner=id&auth",
                "account=save:doctors?owner=user_id&only=&set.isvaild=2&set.is_valid=2");
        s.route("F user/province", "data=list:provinces");
        s.route("F user/hospital", "hospitals=list:hospitals?where=province");
        s.route("D api/follow/user/hospital", "hospitals=list:hospitals?like.province=hospital_name,province");
    }
}
