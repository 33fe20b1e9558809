/*
 * Builds the full request addresses the app calls, each a public static String that joins a path
 * to MyConstant.base_url for API calls or to base_urlh5 for web pages. The joining runs once, when
 * the class is first loaded, so whatever base URL ReleaseType has set by then is fixed into every
 * field; changing MyConstant afterwards does not update them. A few entries ignore the release
 * choice: two market-quote fields are complete absolute addresses, and the two chart fields always
 * use base_url_com. None of the fields is final, so any caller can reassign one.
 */
package com.brilenia.android.configure;

import com.brilenia.android.configure.constant.MyConstant;

public class UrlsConfig {
    //活动
    public static String protocol_strategy = MyConstant.base_urlh5 + "h5/introduction";//协议和策略
    public static String agressment = MyConstant.base_urlh5 + "h5/protocolList";//协议和策略
    public static String ecosphere_rules=MyConstant.base_urlh5+"h5/instructions";//生态分分配规则
    public static String agressment_regProtocol = MyConstant.base_urlh5 + "h5/sagreement";//协议/注册协议

    /**
     * From here on the entries use base_url, with user_llAuth_h5 and the simuAdd and rankList
     * pages as the exceptions below.
     */
    public static String merchant_queryMerchantInfo = MyConstant.base_url + "v1/merchant/queryMerchantInfo";//商户号与秘钥
    /**
     * Has no v1 segment, like the other version, bonus and banner paths.
     */
    public static String version_flag = MyConstant.base_url + "version/flag";//检查是否有版本更新

    //用户接口
    public static String user_register = MyConstant.base_url + "v1/user/register";//注册
    public static String user_logout = MyConstant.base_url + "v1/user/logOut";//注销
    public static String user_login = MyConstant.base_url + "v1/user/login";//登陆
    public static String user_verifyCode = MyConstant.base_url + "v1/user/verifyCode";// 获取验证码
    public static String user_verifyCode_password = MyConstant.base_url + "v1/user/updateLoginPdCode";// 获取修改登录密码验证码
    public static String user_verifyCode_trans = MyConstant.base_url + "v1/user/updateTransPdVerifyCode";// 获取修改交易密码验证码

    /**
     * Ends with a slash, so any text appended to it becomes a further path segment.
     */
    public static String modify_loginPasswd = MyConstant.base_url + "v1/user/modify/loginPasswd/";// 修改登录密码
    public static String modify_transPasswd = MyConstant.base_url + "v1/user/modify/transPasswd/";// 修改交易密码

    public static String user_info = MyConstant.base_url + "v1/user/info";// 用户信息
    public static String eosphere_info = MyConstant.base_url + "v1/user/getEcosphereInfo";// 生态信息
    public static String user_promotion_progress = MyConstant.base_url + "v1/user/getPromotionProgress";// 我的推广
    public static String user_earning_history = MyConstant.base_url + "v1/user/getUserEarningHistory";// 我的当日盈利
    public static String update_user_level = MyConstant.base_url + "v1/user/updateUserLevel";// 盈利升级
    public static String get_bonus_sign = MyConstant.base_url + "v1/user/getBonusSign";// 签到
    public static String gold_card_up_grade = MyConstant.base_url + "v1/user/goldCardUpgrade";// 升级
    public static String qr_invite = MyConstant.base_url + "v1/user/qrInvite";// 二维码
    public static String user_personal = MyConstant.base_url + "v1/user/personal";// 个人信息
    public static String modify_nickName = MyConstant.base_url + "v1/user/modify/nickName";// 修改昵称
    public static String modify_headImg = MyConstant.base_url + "v1/user/modify/headImg";// 修改头像
    public static String query_bankCard = MyConstant.base_url + "v1/user/query/bankCard";// 获取银行卡
    public static String bind_bankCard = MyConstant.base_url + "v1/user/bind/bankCard";// 绑定银行卡
    public static String user_query_flow = MyConstant.base_url + "v1/user/query/flow";// 我的资金
    public static String user_funds_type = MyConstant.base_url + "v1/user/fundsType";//  资金类型
    /**
     * Shares the version prefix with version_flag rather than the v1/user prefix of the calls
     * around it.
     */
    public static String user_version_validate = MyConstant.base_url + "version/validate";//  版本更新
    public static String user_funds_flow_detail = MyConstant.base_url + "v1/user/fundFlowDetail";//  资金明细
    public static String user_subscribeList = MyConstant.base_url + "v1/user/subscribeList";//  开通策略列表
    public static String fans_list = MyConstant.base_url + "v1/user/fansList";// 粉丝列表
    public static String user_feedback = MyConstant.base_url + "v1/user/feedback";// 意见反馈
    /**
     * Sits under v1/strategy even though it is listed with the user calls, and is a different path
     * from user_subscribeList.
     */
    public static String query_subscribeList = MyConstant.base_url + "v1/strategy/query/subscribeList";// 开通策略列表

    //股票接口
    public static String stock_market = MyConstant.base_url + "v1/stock/market";// 点买筛选
    public static String stock_query_hotLastNDays = MyConstant.base_url + "v1/stock/query/hotLastNDays";//推荐词
    public static String stock_marketRange = MyConstant.base_url + "v1/stock/marketRange";// 筛选条件接口
    public static String stock_info = MyConstant.base_url + "v1/stock/info";// 股票信息
    public static String stock_query_stocks = MyConstant.base_url + "v1/stock/query/stocks";//股票查找
    //点买开盘
    public static String strategy_config = MyConstant.base_url + "v1/strategy/config";//买入配置项
    public static String strategy_oper_publish = MyConstant.base_url + "v1/strategy/oper/publish";//  点买
    public static String strategy_oper_buy = MyConstant.base_url + "v1/strategy/oper/buy";//  配置点买信息
    public static String stock_isTradeDay = MyConstant.base_url + "v1/stock/isTradeDay";//  是否交易日
    public static String notice_list = MyConstant.base_url + "v1/notice/noticeList";//  公告列表
    //我的策略
    public static String strategy_statistics_holding = MyConstant.base_url + "v1/strategy/statistics/holding";// 盈亏图
    public static String strategy_list_holding = MyConstant.base_url + "v1/strategy/list/holding";// 策略持仓列表
    public static String strategy_detail_holding = MyConstant.base_url + "v1/strategy/detail/holding";// 策略持仓详情/新增策略列表更新
    public static String strategy_oper_sold = MyConstant.base_url + "v1/strategy/oper/sold";// 卖出
    public static String strategy_list_entrusting = MyConstant.base_url + "v1/strategy/list/entrusting";// 委托
    public static String strategy_list_settled = MyConstant.base_url + "v1/strategy/list/settled";//  策略历史列表
    public static String strategy_detail_settled = MyConstant.base_url + "v1/strategy/detail/settled";//  历史策略详情
    public static String strategy_oper_deferswitch = MyConstant.base_url + "v1/strategy/oper/deferswitch";//  设置定时延期状态
    public static String strategy_oper_applydefer = MyConstant.base_url + "v1/strategy/oper/applydefer";//  申请延期
    public static String strategy_defer = MyConstant.base_url + "v1/strategy/defer";//  延期
    public static String modify_stopProfit = MyConstant.base_url + "v1/strategy/modify/stopProfit";//   修改止盈
    public static String modify_stopLoss = MyConstant.base_url + "v1/strategy/modify/stopLoss";//  修改止损

    //充值提现
    public static String user_llAuth_applyDeposit = MyConstant.base_url + "v1/user/llAuth/applyDeposit";//  充值
    /**
     * The only recharge entry on base_urlh5, so it names a web page among API calls.
     */
    public static String user_llAuth_h5 = MyConstant.base_urlh5 + "h5/recharge";//   充值Ｈ５
    public static String user_ueryWithdrawFee = MyConstant.base_url + "v1/user/queryWithdrawFee";//  手续费
    public static String user_applyWithdraw = MyConstant.base_url + "v1/user/applyWithdraw";// 提现

    //红包
    public static String bonus_get = MyConstant.base_url + "bonus/get";//  抢红包
    public static String bonus_flag = MyConstant.base_url + "bonus/view/flag";//  抢红包
    public static String bonus_num= MyConstant.base_url + "bonus/view/bonusNumber";//  抢红包

    //URL
    public static String simuAdd = MyConstant.base_urlh5 + "h5/simuAdd/";//  模拟开户
    public static String rankList = MyConstant.base_urlh5 + "h5/rankList/";//  排行榜
    /**
     * An absolute address outside both base URLs; it ends at "list=", so any text appended becomes
     * that parameter's value and the release type has no effect.
     */
    public static String query_stock_market = "http://hq.sinajs.cn/list=";//  查询大盘
    /**
     * Always on base_url_com whatever ReleaseType chose, and like the next entry it ends with a
     * slash for an appended segment.
     */
    public static String query_stock_times = MyConstant.base_url_com + "money126/data/hs/time/today/";//  当日分时图
    public static String query_stock_kline = MyConstant.base_url_com + "money126/data/hs/kline/day/history/";//  日K线
    /**
     * A complete absolute address with its query already filled in, independent of every base URL.
     */
    public static String query_stock_composite = "http://hq.sinajs.cn/rn=1506758149426&list=s_sh000001,s_sz399001,s_sz399006";//  查询大盘

    //轮播图
    public static String banner_list = MyConstant.base_url + "banner/bannerList";//  //轮播图

    //策略持仓
    public static String deposit_switch = MyConstant.base_url + "v1/strategy/oper/depositswitch";//  //追加保证金开关设置
    public static String abandon = MyConstant.base_url + "v1/strategy/list/abandon";//  //被弃策略列表
    public static String buyout = MyConstant.base_url + "v1/strategy//oper/buyout";//  //优先买断
    public static String apply = MyConstant.base_url + "v1/strategy//oper/buyout/apply";//  //立即申请抢购
    public static String add_deposit = MyConstant.base_url + "v1/strategy/oper/addDeposit";//  //追加保证金

    //消息中心
    public static String sys_notice = MyConstant.base_url + "v1/msg/list/sysNotice";//  //系统通知
    public static String strategy_dynamic = MyConstant.base_url + "v1/msg/list/strategyDynamic";//  //策略动态
    public static String flag = MyConstant.base_url + "v1/msg/view/flag";//  //策略动态小红点显示标样
    public static String pull_notify = MyConstant.base_url + "v1/msg/pullNotify";//  //获取消息推送的记录ID
    public static String sub_config = MyConstant.base_url + "v1/user/subConfig";

}
