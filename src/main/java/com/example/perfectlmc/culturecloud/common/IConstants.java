/*
 * Holds the app's shared constants, grouped into nested interfaces by topic: server base
 * addresses, integer request codes, an intent extra key, version and operating-system strings, a
 * payment type, a log path and string command codes. Fields declared in an interface are
 * implicitly public, static and final, so each is a compile-time constant read as
 * IConstants.Group.NAME.
 */
package com.example.perfectlmc.culturecloud.common;

/**
 * 新文化云常用常量
 */
public interface IConstants {
    /**
     * 是否beta维护状态，true beta维护中，false已上线
     */
    boolean isBeta = true;


    /**
     * Both addresses share the same path after the host, so only the host part differs between
     * them.
     */
    interface Server {
        /**
         * 线上地址
         */
        String BASE_ADDRESS = "https://api.example/why-mobile/mobile/webservice";

        /**
         * 测试地址
         */
        String TEST = "http://10.1.43.75:8080/why-mobile/mobile/webservice";
    }

    /**
     * Codes run from 0 to 18 with no repeats, so each can be told apart when matched against a
     * returned code; adding one means picking an unused number.
     */
    interface RequestCode {
        int REQUEST_TAKE_PHOTO_FROM_CAMERA = 0;
        int REQUEST_TAKE_PHOTO_FROM_ALBUM = 1;
        int REQUEST_SHOW_PHOTO = 2;
        // 提交个人ID和密码，注册(第二步，个人用户)
        int REQUEST_REGISTER_ID = 3;
        // 重置密码
        int REQUEST_RESET_PSW = 4;
        // 登录
        int REQUEST_LOGIN = 5;
        // 修改个人信息
        int REQUEST_MODIFY_INFO = 6;
        //评论列表
        int REQUEST_COMMENT_LIST = 7;
        //选中优惠券
        int REQUEST_CHOICE_COUPON = 8;
        //获取预约信息
        int REQUEST_ACT_RESERVE = 9;
        //提交订单成功
        int REQUEST_ACT_SUBMIT_ORDER = 10;
        //支付结果成功
        int REQUEST_ACT_ORDER_PAY_RESULT_SUCCESS = 11;
        //支付结果失败
        int REQUEST_ACT_ORDER_PAY_RESULT_FAIL = 12;
        //选座成功
        int REQUEST_ACT_ORDER_OK = 13;
        //提交订单，返回去选优惠券
        int REQUEST_ACT_COUPON_LIST = 14;
        //优惠券结果返回
        int REQUEST_ACT_COUPON_RESULT = 15;
        //活动详情请求
        int REQUEST_ACT_DETAIL = 16;
        //活动预订
        int REQUEST_ACT_RESERVE_HTML = 17;
        //发现详情
        int REQUEST_FOUND_DETAIL = 18;
    }

    interface Extra {
        /**
         * The key's string value is the same as its constant name.
         */
        String EXTRA_PHOTO_LIST = "EXTRA_PHOTO_LIST";
    }

    /**
     * 版本号
     */
    interface Version {
        String V1_2 = "1_2";
        String V1_3 = "1_3";
        /**
         * VERSION is an alias of V1_2; pointing it at V1_3 changes the value every reader of
         * VERSION sees.
         */
        String VERSION = V1_2;
    }

    /**
     * 支付类型
     */
    interface Payment {
        /**
         * The explicit modifiers repeat what every interface field already has.
         */
        public static final int ALIPAY = 1;
    }

    /**
     * 操作系统
     */
    interface OS {
        String ANDROID = "android";
        String IOS = "ios";
        /**
         * OS is fixed to ANDROID; IOS is declared alongside it but OS does not use it.
         */
        String OS = ANDROID;
    }

    interface Path {
        // 错误日志文件路径
        String LOG_PATH = "/log/";
    }


    /**
     * 接口
     */
    interface Cmd {
        /**
         * Each command name maps to a distinct numeric string, and the names do not follow the
         * numeric order.
         */
        String ACT_LIST = "110";//活动列表
        String ACT_DETAIL = "100";//活动详情
        String ACT_SEARCH = "168";//活动搜索
        String ACT_FILTER_TYPE = "123";//活动分类筛选
        String ACT_FILTER_VENUE_TYPE = "192";//场馆分类筛选
        String ACT_FILTER_VENUE_TYPE_VENUE = "193";//场馆分类筛选下的场馆
        String ACT_FILTER_PLACE = "119";//活动区域筛选
        String ACT_FILTER_PLACE_VENUE = "136";//区域筛选下的场馆
        String ACT_FILTER_TIME = "124";//活动时间筛选
        String ACT_COLLECTION_NUM = "126";//收藏的文化活动个数
        String ACT_COLLECTION = "104";//文化活动收藏列表
        String HOT_KEYWORD = "134";//热门关键字
        String ORDER_PAY = "170";//文化活动订单支付
        String ACT_SIMILAR = "102";//通过活动ID获取同类活动
        String ACT_LIKE = "103";//文化活动点赞
        String ACT_COMMENT = "106";//活动评论列表
        String ACT_BANNER = "195";//活动banner列表接口
        String ACT_TIME = "133";// 文化活动时间筛选
        String ORDER_FREE = "105";// 创建免费活动订单
        String SUBMIT_COMMENT = "107";// 提交活动评论
        String SHARE_URL = "161";// 分享活动时获取url
        String COUPON_LIST = "162";// 获取优惠券列表
        String OPEN_COUPON = "163";// 领取优惠券
        String ADD_COUPON_TIMES = "164";// 优惠券使用次数累计
        String MY_COUPON = "165";// 我的优惠券
        String CHOICE_COUPON = "171";// 选择优惠券
        String ORDER_COURSES = "198";// 微课购买

        String ACT_RESERVE_URL = "194";// 预订
    }
}
