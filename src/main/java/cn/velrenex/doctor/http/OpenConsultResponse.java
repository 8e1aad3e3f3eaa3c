/*
 * Response carrying only the int is_recomm, which reads as 0 until it is set.
 */
package cn.velrenex.doctor.http;

import totem.net.BaseResponse;

public class OpenConsultResponse extends BaseResponse {
    private int is_recomm;

    public int getIs_recomm() {
        return is_recomm;
    }

    public void setIs_recomm(int is_recomm) {
        this.is_recomm = is_recomm;
    }
}
