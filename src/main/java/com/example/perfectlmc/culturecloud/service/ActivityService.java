/*
 * Client for the activity features: banner, filter lists, paged activity search, details, likes,
 * comments, favourites, booking times and the user's own bookings. Every method posts the same
 * os/ver/cmd envelope, sometimes with a nested data object, through AppHttpNetUtils.postData to
 * one endpoint. Each call names the class the reply is parsed into and the callback that receives
 * it. The singleton keeps the Context from initialize, which must be set before any request.
 * Parameterless filter lookups share getActivitiesFilters, while calls that need arguments build
 * their own envelope.
 */
package com.example.perfectlmc.culturecloud.service;

import android.content.Context;

import com.example.perfectlmc.culturecloud.core.model.BaseBean;
import com.example.perfectlmc.culturecloud.model.act.ActBannerResult;
import com.example.perfectlmc.culturecloud.model.act.ActCollectionNumResult;
import com.example.perfectlmc.culturecloud.model.act.ActCommentResult;
import com.example.perfectlmc.culturecloud.model.act.ActDetailResult;
import com.example.perfectlmc.culturecloud.model.act.ActFilterResult;
import com.example.perfectlmc.culturecloud.model.act.ActLikeResult;
import com.example.perfectlmc.culturecloud.model.act.ActListResult;
import com.example.perfectlmc.culturecloud.model.act.ActTimeResult;
import com.example.perfectlmc.culturecloud.model.act.ActUrlResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityDetailResult;
import com.example.perfectlmc.culturecloud.model.myactivity.ActivityResult;
import com.example.perfectlmc.culturecloud.model.myactivity.SignUpDetailResult;
import com.example.perfectlmc.culturecloud.utils.AppHttpNetUtils;
import com.example.perfectlmc.culturecloud.utils.HttpNetUtils;

import org.json.JSONObject;

/**
 * 活动Service
 */
public class ActivityService {

	/**
	 * Null until initialize is called. Each request passes it to postData without checking it.
	 */
	private Context mContext;
	private static ActivityService instance = null;

	/**
	 * Lazy singleton. The method is synchronized so that concurrent first calls create only one
	 * instance. No Context is set here.
	 */
	public synchronized static ActivityService getInstance() {
		if (instance == null) {
			instance = new ActivityService();
		}
		return instance;
	}

	public void initialize(Context context) {
		mContext = context;
	}

	/**
	 * 活动页面_banner及消息
	 */
	public void getBanner(HttpNetUtils.HttpJsonRequest<ActBannerResult> request) {

		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "195");//（必填）
			JSONObject dataObj = new JSONObject();
			// An empty data object is still attached here. The parameterless filter requests and
			// getMyActivitiesList send no data key at all.
			requestParams.put("data", dataObj);
		} catch (Exception e) {
			// As everywhere in this class, a JSON error is only printed, and the request is still
			// posted with whatever was added.
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActBannerResult.class, request);
	}

	/**
	 * 活动筛选_类型
	 */
	public void getActFilterType(HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {
		// Thin wrapper that passes cmd 123 to getActivitiesFilters. The time, area and venue-type
		// wrappers below work the same way with 124, 119 and 192.
		getActivitiesFilters("123", request);
	}

	/**
	 * 活动筛选_时间
	 */
	public void getActFilterTime(HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {
		getActivitiesFilters("124", request);
	}

	/**
	 * 活动筛选_区域
	 */
	public void getActFilterPlace(HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {
		getActivitiesFilters("119", request);
	}

	/**
	 * 活动筛选_区域_场馆
	 * 
	 * @param placeId
	 *            —— 区域id
	 */
	public void getActFilterPlaceVenue(long placeId,
			HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {
		// Venue lists need an id, so they build their own envelope instead of using
		// getActivitiesFilters, which sends no data.
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "136");//（必填）
			JSONObject data = new JSONObject();
			// placeId is sent under the key "disrictId", spelled exactly that way.
			data.put("disrictId", placeId);
			requestParams.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActFilterResult.class, request);
	}

	/**
	 * 活动筛选_场馆类型
	 */
	public void getActFilterVenueType(HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {
		getActivitiesFilters("192", request);
	}

	/**
	 * 活动筛选_场馆类型_场馆
	 * 
	 * @param venueTypeId
	 *            —— 场馆类型id
	 */
	public void getActFilterVenueTypeVenue(long venueTypeId,
			HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "193");//（必填）
			JSONObject data = new JSONObject();
			// venueTypeId travels under "categoryId" with cmd 193. cmd 192, through
			// getActFilterVenueType, fetches the venue types themselves.
			data.put("categoryId", venueTypeId);
			requestParams.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActFilterResult.class, request);
	}

	/**
	 * 活动筛选
	 * 
	 * @param cmd
	 *            119:区域 123:活动类型 124:时间 192:场馆类型
	 * @param request
	 */
	public void getActivitiesFilters(String cmd,
			HttpNetUtils.HttpJsonRequest<ActFilterResult> request) {

		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			// cmd is inserted as given with no check, so any string reaches the server. The reply
			// is always parsed as ActFilterResult.
			requestParams.put("cmd", cmd);//（必填）
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActFilterResult.class, request);
	}

	/**
	 * 活动列表
	 * 
	 * @param lng
	 *            经度
	 * @param lat
	 *            纬度
	 * @param venuesId
	 *            场馆
	 * @param timeId
	 *            时间
	 * @param keyword
	 *            关键字
	 * @param pageIndex
	 *            第几页
	 * @param pageSize
	 *            每页条数
	 */
	public void getActivitiesList(Double lat, Double lng, Long regionId,
			Long categoryId, Long venueCategoryId, Long venuesId, Long timeId,
			String keyword, int pageIndex, int pageSize, Integer orderType,
			HttpNetUtils.HttpJsonRequest<ActListResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "110");//（必填）
			// Null filter ids become 0L and a null keyword becomes an empty string, so those keys
			// are always present. lat and lng are put as boxed Doubles, and org.json leaves a key
			// out when its value is null.
			JSONObject data = new JSONObject();
			data.put("lat", lat);
			data.put("lng", lng);
			data.put("regionId", regionId == null ? 0L : regionId.longValue());
			data.put("categoryId", categoryId == null ? 0L : categoryId.longValue());
			data.put("venuecategoryid",
					venueCategoryId == null ? 0L : venueCategoryId.longValue());
			// venuesId is preset to 0 so that the key exists even when a location is present and
			// the caller's value goes to radiusId instead.
			data.put("venuesId", 0L);
			// 有定位时venuesId作为距离范围传递
			if (lat == null) {
				data.put("venuesId", venuesId == null ? 0L : venuesId.longValue());
			} else {
				data.put("radiusId", venuesId == null ? 0L : venuesId.longValue());
			}
			data.put("timeId", timeId == null ? 0L : timeId.longValue());
			data.put("keyword", keyword == null ? "" : keyword);
			data.put("orderType", orderType == null ? 0 : orderType.intValue());// 1:时间;或者不填
			// Paging values are passed unchanged, with no range check.
			data.put("pageIndex", pageIndex);
			data.put("pageSize", pageSize);
			requestParams.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActListResult.class, request);
	}
	
	
	/**
	 * 活动详情
	 * 
	 * @param id
	 *            活动ID
	 */
	public void getActivityDetail(long id,
			HttpNetUtils.HttpJsonRequest<ActDetailResult> request) {

		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "100");//（必填）
			JSONObject data = new JSONObject();
			// The activity id goes under "eventId". The detail, count, like, comment, similar,
			// favourite and time requests in this class all use that key.
			data.put("eventId", id);
			requestParams.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActDetailResult.class, request);
	}
	
	/**
	 * 
	 * 我要预约url链接
	 * @param request
	 */
	public void getActivityReserveUrl(HttpNetUtils.HttpJsonRequest<ActUrlResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "194");//（必填）
			JSONObject data = new JSONObject();
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActUrlResult.class, request);
	}

	/**
	 * 查询活动的收藏人数
	 * 
	 * @param id
	 *            活动ID
	 */
	public void getActivityCollectionNum(long id,
			HttpNetUtils.HttpJsonRequest<ActCollectionNumResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "126");//（必填）
			JSONObject data = new JSONObject();
			data.put("eventId", id);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActCollectionNumResult.class, request);
	}

	/**
	 * 点赞活动
	 * 
	 * @param id
	 *            活动ID
	 */
	public void getLikeActivity(long id,
			HttpNetUtils.HttpJsonRequest<ActLikeResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "103");//（必填）
			JSONObject data = new JSONObject();
			// Each call sends one like request. This class keeps no local state that would stop
			// repeated likes.
			data.put("eventId", id);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActLikeResult.class, request);
	}

	/**
	 * 活动评论获取
	 * 
	 * @param id
	 *            活动ID
	 */
	public void getActivityComments(long id, int pageIndex, int pageSize,
			HttpNetUtils.HttpJsonRequest<ActCommentResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "106");//（必填）
			JSONObject data = new JSONObject();
			data.put("eventId", id);
			// Uses the same pageIndex and pageSize keys as getActivitiesList, passed unchanged.
			data.put("pageIndex", pageIndex);
			data.put("pageSize", pageSize);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActCommentResult.class, request);
	}

	/**
	 * 评论活动
	 * 
	 * @param id
	 *            活动ID
	 * @param content
	 *            评论内容
	 * @param request
	 */
	public void comment(long id, String content,
			HttpNetUtils.HttpJsonRequest<BaseBean> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "107");//（必填）
			JSONObject data = new JSONObject();
			data.put("eventId", id);
			// content is sent as given, with no length check. A null content leaves the key out
			// under org.json.
			data.put("content", content);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}

	/**
	 * 相似活动
	 * 
	 * @param id
	 *            活动ID
	 */
	public void getSimilarActivity(long id,
			HttpNetUtils.HttpJsonRequest<ActLikeResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "102");//（必填）
			JSONObject data = new JSONObject();
			data.put("eventId", id);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply is parsed as ActLikeResult, the same class getLikeActivity uses, although the
		// cmd here is 102.
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActLikeResult.class, request);
	}

	/**
	 * 活动收藏
	 * 
	 * @param id
	 *            活动ID
	 * @param type
	 *            收藏状态:1为收藏,0为取消收藏
	 * @param request
	 */
	public void collectionActivity(long id, int type,
			HttpNetUtils.HttpJsonRequest<BaseBean> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "104");//（必填）
			JSONObject data = new JSONObject();
			data.put("eventId", id);
			// type is sent as attentionType without any check that it is 0 or 1.
			data.put("attentionType", type);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}
	
	
	/**
	 * 预定时间
	 * 
	 * @param id
	 *            活动ID
	 */
	public void getActivityTime(long id,
			HttpNetUtils.HttpJsonRequest<ActTimeResult> request) {
		JSONObject requestParams = new JSONObject();

		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "133");//（必填）
			JSONObject data = new JSONObject();
			data.put("eventId", id);
			requestParams.put("data", data);

		} catch (Exception e) {
			e.printStackTrace();
		}

		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActTimeResult.class, request);
	}
	
	
	/**
	 * 我的活动列表
	 */
	public void getMyActivitiesList(HttpNetUtils.HttpJsonRequest<ActivityResult> request) {
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			// No data object and no paging parameters are sent.
			requestParams.put("cmd", "173");//（必填）
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActivityResult.class, request);
	}

	/**
	 * 活动详情
	 * @param id   活动id
	 * @param type    活动类型
	 */
	public void getMyActivityDetail(int id,int type,HttpNetUtils.HttpJsonRequest<ActivityDetailResult> request){
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "174");//（必填）
			JSONObject dataObj = new JSONObject();
			// id and type are ints here, while the activity search and detail methods above take
			// long ids.
			dataObj.put("id",id);
			dataObj.put("type",type);
			requestParams.put("data",dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, ActivityDetailResult.class, request);
	}


	/**
	 * 活动预定记录详情
	 * @param id    记录id
	 * @param type    活动类型
	 */
	public void getSignUpDetail(int id,int type,HttpNetUtils.HttpJsonRequest<SignUpDetailResult> request){
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			// Same cmd 174 and same data keys as getMyActivityDetail. The two calls differ only in
			// parsing the reply as SignUpDetailResult instead of ActivityDetailResult.
			requestParams.put("cmd", "174");//（必填）
			JSONObject dataObj = new JSONObject();
			dataObj.put("id",id);
			dataObj.put("type",type);
			requestParams.put("data",dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, SignUpDetailResult.class, request);
	}
	
	
	/**
	 * 取消活动预定
	 * @param id  预定id
	 */
	public void sendToCancel(int id,HttpNetUtils.HttpJsonRequest<BaseBean> request){
		JSONObject requestParams = new JSONObject();
		try {
			requestParams.put("os", "android");
			requestParams.put("ver", "1_2");//（必填）
			requestParams.put("cmd", "175");//（必填）
			JSONObject dataObj = new JSONObject();
			// Only the id is sent. No type accompanies it, unlike the two cmd 174 requests.
			dataObj.put("id",id);
			requestParams.put("data",dataObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppHttpNetUtils.postData(mContext, "https://api.example/app/mobile/webservice",
				requestParams, BaseBean.class, request);
	}
	


}
