/*
 * Sends account requests to one web-service endpoint: registration, login, logout, profile and
 * avatar updates, verification codes and password changes. Each method builds a JSON envelope with
 * os, ver and a cmd code. It adds a nested data object when the command takes arguments. It then
 * hands the envelope to AppHttpNetUtils, together with the class the reply is parsed into and the
 * caller's callback. The shared singleton keeps the Context given to initialize, and every call
 * passes that Context on, so initialize must run before any request.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.account.Account;
import com.example.perfectlmc.culturecloud.model.account.LoginResult;
import com.example.perfectlmc.culturecloud.model.account.RegisterResult;
import com.example.perfectlmc.culturecloud.model.account.ResetpwdResult;
import com.example.perfectlmc.culturecloud.model.account.SaveheadResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Account相关Service
 * Account related Service
 */
public class AccountsService {
	
	/**
	 * Null until initialize is called. Every request method passes it to AppHttpNetUtils without
	 * checking it.
	 */
	private Context mContext;
	private static AccountsService instance = null;
	
	/**
	 * Lazily creates the single shared instance. The method is synchronized so that two threads
	 * calling it at once cannot each create one. No Context is set here.
	 */
	public synchronized static AccountsService getInstance(){
		if (instance == null) {
			instance = new AccountsService();
		}
		return instance;
	}
	
	/**
	 * Replaces the stored Context, so a later call changes the Context used by all subsequent
	 * requests.
	 */
	public void initialize(Context context){
		mContext = context;
	}
	
	/**
	 * 注册
	 * @param mobile:手机号
	 * @param checkcode:手机验证码
	 * @param password:密码
	 */
	public void register(String mobile, String checkcode, String password,
			HttpNetUtils.HttpJsonRequest<BaseBean> request) {

		JSONObject requestParams = new JSONObject();
		// If building the envelope throws, the exception is only printed. The partly filled
		// requestParams is still posted below, possibly without cmd or data. The other methods
		// here follow the same pattern, except modifyPersonalInfoAll.
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "114");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobile", mobile);
			dataObj.put("code", checkcode);
			dataObj.put("pwd", password);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}
	
	/**
	 * 登陆
	 * @param mobile:手机号
	 * @param password:密码
	 */
	public void login(String mobile, String password,
			HttpNetUtils.HttpJsonRequest<LoginResult> request) {

		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "111");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobile", mobile);
			dataObj.put("pwd", password);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Login is the only call in this class routed through postLoginData instead of postData.
		// Its reply is parsed as LoginResult.
		AppHttpNetUtils.postLoginData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, LoginResult.class, request);
	}
	
	/**
	 * 退出
	 */
	public void logout(HttpNetUtils.HttpJsonRequest<BaseBean> request) {
		// Logout attaches no data object, only the three envelope keys.
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "166");//（必填）
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}

	/**
	 * 更改用户信息
	 * @param personalInfo —— Account 用户信息
	 * @param request
	 * @throws org.json.JSONException
	 */
	public void modifyPersonalInfoAll(Account personalInfo, HttpNetUtils.HttpJsonRequest<BaseBean> request) throws JSONException {
		// JSON errors are not caught here: a JSONException from any put propagates to the caller,
		// and no request is sent. personalInfo must be non-null, because its getters are called
		// directly.
		JSONObject requestParams = new JSONObject();
		requestParams.put("os", "android");
		requestParams.put("ver", "1_2");//（必填）
		requestParams.put("cmd", "115");//（必填）

		JSONObject dataObj = new JSONObject();
		// Every profile field is sent on each call, whatever its getter returns. With org.json,
		// putting a null value leaves that key out of data.
		dataObj.put("mobile",personalInfo.getMobile());
		dataObj.put("nickname",personalInfo.getNickname());
		dataObj.put("sex", personalInfo.getSex());
		dataObj.put("province",personalInfo.getProvince());
		dataObj.put("city",personalInfo.getCity());
		dataObj.put("headpic",personalInfo.getHeadpic());
		requestParams.put("data", dataObj);

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}

	/**
	 * 头像_保存
	 * @param img —— 头像图片Base64格式
	 * @param request
	 */
	public void saveHeadImg(String img,HttpNetUtils.HttpJsonRequest<SaveheadResult> request){
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "160");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("image", img);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, SaveheadResult.class, request);
	}

	/**
	 * 忘记密码_发验证码
	 * @param mobile —— 手机号
	 */
	public void sendAuthCode(String mobile,
			HttpNetUtils.HttpJsonRequest<ResetpwdResult> request) {
		// Forgot-password code is cmd 112 and is parsed as ResetpwdResult. Registration and
		// binding use sendRegisterAuthCode with cmd 137.
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "112");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobile", mobile);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ResetpwdResult.class, request);
	}

	/**
	 * 注册/绑定手机号_发验证码
	 * @param mobile —— 手机号
	 */
	public void sendRegisterAuthCode(String mobile,
			  HttpNetUtils.HttpJsonRequest<RegisterResult> request) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			// cmd is put before ver here. Key order in a JSONObject carries no meaning, so this
			// envelope matches the others.
			requestParams.put("cmd", "137");
			requestParams.put("ver", "1_2");
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobile", mobile);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, RegisterResult.class, request);
	}

	/**
	 * 修改密码
	 * @param mobile —— 手机号
	 * @param oldpwd —— 原密码
	 * @param newpwd —— 新密码
	 */
	public void changePwd(String mobile, String oldpwd, String newpwd,
			HttpNetUtils.HttpJsonRequest<BaseBean> request) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "116");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobile", mobile);
			// The current password goes under "pwd" and the new one under "newpwd". Swapping the
			// arguments would send the new password as the current one.
			dataObj.put("pwd", oldpwd);
			dataObj.put("newpwd", newpwd);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}

	/**
	 * 忘记密码_修改密码
	 * @param mobile —— 手机号
	 * @param checkcode —— 验证码
	 * @param pwd  —— 新密码
	 */
	public void resetpwd(String mobile, String checkcode, String pwd,
			HttpNetUtils.HttpJsonRequest<BaseBean> request) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			// Sends the same mobile, code and pwd data keys as register. Only cmd 113
			// distinguishes the two requests.
			requestParams.put("cmd", "113");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("mobile", mobile);
			dataObj.put("code", checkcode);
			dataObj.put("pwd", pwd);
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}

}
