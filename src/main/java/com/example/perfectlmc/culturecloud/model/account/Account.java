/*
 * Holds a user profile: id, mobile, nickname, sex, province, city and head picture address. Every
 * field except id has a setter, so edits can be applied to an existing object while the id stays
 * as loaded.
 */
package com.example.perfectlmc.culturecloud.model.account;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * A fixed serial id keeps serialized copies readable after compatible changes such as added
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String mobile;
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String headpic;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }
}
