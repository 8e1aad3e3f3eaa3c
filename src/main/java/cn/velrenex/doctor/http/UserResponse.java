/*
 * Response envelope whose User object sits under the user key, read through getUser.
 */
package cn.velrenex.doctor.http;

import cn.velrenex.doctor.model.User;
import totem.net.BaseResponse;

/**
 * Login/register result; payload under user.
 */
public class UserResponse extends BaseResponse {
    private User user;

    public User getUser() { return user; }
}
