/*
 * Holds a user account: id, nickname, avatar and login type. Every field has both a getter and a
 * setter, so an instance can be built or edited in code and not only parsed.
 */
package com.android.nengjian.bean;

/**
 * 用户账号 {accountId, nickname, avatar, type}
 */
public class UserSubItemBean {
    private String accountId;
    private String nickname;
    private String avatar;
    /**
     * As a primitive it defaults to 0, so an instance whose type was never set reads as a
     * phone-number account.
     */
    private int type;// 0 手机号，其它为第三方登录

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
