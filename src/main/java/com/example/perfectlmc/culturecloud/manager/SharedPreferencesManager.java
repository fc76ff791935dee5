/*
 * Keeps the signed-in user's profile fields and a login flag in persistent key-value storage
 * through SharedPreferencesUtil, behind one lazily created shared instance. initialize must
 * receive a Context before any other call, because every getter and setter passes the stored
 * mContext on. Each setter writes one key. Each getter casts the value it reads to String and gets
 * "" when the key is absent. clear overwrites every key with "" rather than removing it.
 */
package com.example.perfectlmc.culturecloud.manager;

import android.content.Context;

import com.example.perfectlmc.culturecloud.utils.SharedPreferencesUtil;
import com.example.perfectlmc.culturecloud.utils.StringUtils;

public class SharedPreferencesManager {
    private static SharedPreferencesManager instance;

    private Context mContext;

    /**
     * Synchronized so that two threads calling it for the first time at once cannot each create
     * their own instance.
     */
    public synchronized static SharedPreferencesManager getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesManager();
        }
        return instance;
    }

    /**
     * Must run before any getter or setter, because until then mContext is null.
     */
    public void initialize(Context context) {
        this.mContext = context;
    }

    /**
     * Null is written as "", so once one of these profile keys is set, its getter never returns
     * null.
     */
    public void setUserId(String userId) {
        SharedPreferencesUtil.put(mContext, "userId", userId == null ? "" : userId);
    }

    public String getUserId() {
        return (String) SharedPreferencesUtil.get(mContext, "userId", "");
    }

    public void setMobile(String mobile) {
        SharedPreferencesUtil.put(mContext, "mobileNum", mobile == null ? "" : mobile);
    }

    public String getMobile() {
        return (String) SharedPreferencesUtil.get(mContext, "mobileNum", "");
    }

    public void setPwd(String pwd) {
        SharedPreferencesUtil.put(mContext, "pwdNum", pwd == null ? "" : pwd);
    }


    public String getPwd() {
        return (String) SharedPreferencesUtil.get(mContext, "pwdNum", "");
    }

    public void setNickname(String nickName) {
        SharedPreferencesUtil.put(mContext, "nickName", nickName == null ? "" : nickName);
    }

    public String getNickname() {
        return (String) SharedPreferencesUtil.get(mContext, "nickName", "");
    }

    public void setSex(String sex) {
        SharedPreferencesUtil.put(mContext, "sex", sex == null ? "" : sex);
    }

    public String getSex() {
        return (String) SharedPreferencesUtil.get(mContext, "sex", "");
    }

    public void setProvince(String province) {
        SharedPreferencesUtil.put(mContext, "province", province == null ? "" : province);
    }

    public String getProvince() {
        return (String) SharedPreferencesUtil.get(mContext, "province", "");
    }

    public void setCity(String city) {
        SharedPreferencesUtil.put(mContext, "city", city == null ? "" : city);
    }

    public String getCity() {
        return (String) SharedPreferencesUtil.get(mContext, "city", "");
    }

    public void setHeadpic(String headpic) {
        SharedPreferencesUtil.put(mContext, "headpic", headpic == null ? "" : headpic);
    }

    public String getHeadpic() {
        return (String) SharedPreferencesUtil.get(mContext, "headpic", "");
    }

    /**
     * True only when the stored flag is exactly "1", so an absent key, or the "" that clear
     * writes, gives false.
     */
    public boolean isLogin() {
        return StringUtils.equals(getIsLogin(), "1");
    }

    public void setIsLogin(String isLogin) {
        SharedPreferencesUtil.put(mContext, "isLogin", isLogin);
    }

    public String getIsLogin() {
        return (String) SharedPreferencesUtil.get(mContext, "isLogin", "");
    }

    /**
     * Writes "" instead of deleting keys, so afterwards every getter returns "" and isLogin
     * returns false.
     */
    public void clear() {
        setUserId("");
        setMobile("");
        setPwd("");
        setNickname("");
        setSex("");
        setProvince("");
        setCity("");
        setHeadpic("");
        setIsLogin("");
    }
}
