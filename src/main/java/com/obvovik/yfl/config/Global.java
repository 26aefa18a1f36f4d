/*
 * Collects the relative request paths of the server interface as string constants, grouped by
 * their first segment, plus two base addresses and a camera folder name. Each path has the form
 * segment/method without a leading slash; login is the one path with no segment. Paired actions
 * such as collect, praise and follow appear as insert and delete paths that differ only in that
 * verb. Field names mostly repeat the path with the slash turned into an underscore, which makes
 * it easy to find a field from a path seen in a request.
 */
package com.obvovik.yfl.config;

public class Global {


    // 宗教
    public static final String temple_getFoTemple = "temple/getFoTemple";  //获取寺院详情
    /**
     * Single-item paths and list paths differ by a List suffix, and the two pairs here differ by
     * Fo in the method name.
     */
    public static final String temple_getFoTempleList = "temple/getFoTempleList";//获取寺院列表
    public static final String temple_getTemple = "temple/getTemple";//获取道观信息
    public static final String temple_getTempleList = "temple/getTempleList";//获取道观信息

    //高僧
    public static final String buddha_getBuddhasList = "buddha/getBuddhasList"; // 获取高僧列表
    /**
     * Both buddha paths end in List and differ only by the Ordinary prefix in the method part.
     */
    public static final String buddha_getOrdinaryBuddhasList = "buddha/getOrdinaryBuddhasList"; // 获取高僧列表


    //日历
    public static final String calendar_getToDay = "calendar/getToDay";  // 日历

    //公用
    public static final String common_getChaoshanCommonList = "common/getChaoshanCommonList";  // 获取朝山评论列表
    /**
     * Every path from here down to the feedback entries starts with common/, so one segment covers
     * comments, praise, collection and follow for several content kinds.
     */
    public static final String common_getChanxiuCommonList = "common/getChanxiuCommonList";  // 获取禅修评论列表
    public static final String common_getFahuiCommonList = "common/getFahuiCommonList";  //获取法会评论列表

    public static final String common_getTempleCommonList = "common/getTempleCommonList";  //获取寺院评论列表
    public static final String common_getFoTempleCommonList = "common/getFoTempleCommonList";// 获取道观评论列表

    /**
     * From here on, toggle actions come as insert/delete pairs whose paths differ only in that
     * verb, as with insertCollectAccount and deleteCollectAccount.
     */
    public static final String common_insertCollectAccount = "common/insertCollectAccount";  // 收藏用户
    public static final String common_deleteCollectAccount = "common/deleteCollectAccount";  // 取消收藏用户

    public static final String common_insertPraiseAccount = "common/insertPraiseAccount";  // 点赞用户
    public static final String common_deletePraiseAccount = "common/deletePraiseAccount";  // 取消点赞用户

    /**
     * Each content kind has its own comment-insert path, with the kind built into the method name,
     * as in insertCommentFahui.
     */
    public static final String common_insertCommentChanxiu = "common/insertCommentChanxiu";  //添加禅修评论
    public static final String common_insertCommentChaoshan = "common/insertCommentChaoshan";  //添加朝山评论
    public static final String common_insertCommentFahui = "common/insertCommentFahui";  //添加法会评论
    public static final String common_insertCommentMonkApocalypse = "common/insertCommentMonkApocalypse";  //添加修行评论
    public static final String common_insertCommentZaoxiang = "common/insertCommentZaoxiang";//添加造像评论

    // 寺庙评论
    public static final String common_insertCommentTemple = "common/insertCommentTemple";//添加寺院评论
    public static final String common_insertCommentFoTemple = "common/insertCommentFoTemple";//添加道观评论


    /**
     * Praise and collect are separate pairs. Chanxiu, fahui, monk apocalypse, chaoshan, zaoxiang
     * and news have both, while temple and fo temple have praise and follow instead of collect.
     */
    public static final String common_insertPraiseChanxiu = "common/insertPraiseChanxiu";//禅修点赞
    public static final String common_deletePraiseChanxiu = "common/deletePraiseChanxiu";//禅修取消点赞

    public static final String common_insertCollectChanxiu = "common/insertCollectChanxiu";//收藏禅修
    public static final String common_deleteCollectChanxiu = "common/deleteCollectChanxiu";//取消禅修

    public static final String common_insertPraiseFahui = "common/insertPraiseFahui";//法会点赞
    public static final String common_deletePraiseFahui = "common/deletePraiseFahui";//法会取消点赞

    public static final String common_insertCollectFahui = "common/insertCollectFahui";//收藏法会
    public static final String common_deleteCollectFahui = "common/deleteCollectFahui";//取消法会

    public static final String common_insertCollectMonkApocalypse = "common/insertCollectMonkApocalypse";//收藏修行
    public static final String common_deleteCollectMonkApocalypse = "common/deleteCollectMonkApocalypse";//取消修行

    public static final String common_insertPraiseMonkApocalypse = "common/insertPraiseMonkApocalypse";//修行点赞
    public static final String common_deletePraiseMonkApocalypse = "common/deletePraiseMonkApocalypse";//修行取消点赞

    public static final String common_insertCollectChaoshan = "common/insertCollectChaoshan";//收藏朝山
    public static final String common_deleteCollectChaoshan = "common/deleteCollectChaoshan";//取消朝山


    public static final String common_insertPraiseChaoshan = "common/insertPraiseChaoshan";//朝山点赞
    public static final String common_deletePraiseChaoshan = "common/deletePraiseChaoshan";//朝山取消点赞


    public static final String common_insertPraiseNews = "common/insertPraiseNews";//新闻点赞
    public static final String common_deletePraiseNews = "common/deletePraiseNews";//新闻取消点赞

    public static final String common_insertPraiseTemple = "common/insertPraiseTemple";//寺院点赞
    public static final String common_deletePraiseTemple = "common/deletePraiseTemple";//寺院取消点赞

    public static final String common_insertFollowTemple = "common/insertFollowTemple";//寺院关注
    public static final String common_deleteFollowTemple = "common/deleteFollowTemple";//寺院取消关注

    public static final String common_insertFollowFoTemple = "common/insertFollowFoTemple";//道观关注
    public static final String common_deleteFollowFoTemple = "common/deleteFollowFoTemple";//道观取消关注

    /**
     * The field name and the path share the spelling Replay, so a search for either finds the
     * other.
     */
    public static final String common_insertReplayComment = "common/insertReplayComment";  // 评论回复

    public static final String common_insertPraiseZaoxiang = "common/insertPraiseZaoxiang";//造像点赞
    public static final String common_deletePraiseZaoxiang = "common/deletePraiseZaoxiang";//造像取消点赞

    public static final String common_insertCollectZaoxiang = "common/insertCollectZaoxiang";//收藏造像
    public static final String common_deleteCollectZaoxiang = "common/deleteCollectZaoxiang";//取消造像



    public static final String common_insertCollectNews = "common/insertCollectNews";//收藏新闻
    public static final String common_deleteCollectNews = "common/deleteCollectNews";//取消新闻

    /**
     * In this pair the delete constant is declared before its insert, the reverse of the order
     * used by the other pairs.
     */
    public static final String common_deletePraiseFoTemple = "common/deletePraiseFoTemple";//道观取消点赞
    public static final String common_insertPraiseFoTemple = "common/insertPraiseFoTemple";//道观点赞
    public static final String common_getFeedBackList = "common/getFeedBackList";//意见建议列表
    public static final String common_insertNewsReport = "common/insertNewsReport"; // 提交举报
    public static final String common_insertFeedBack = "common/insertFeedBack"; // 提交意见反馈

    //功德
    public static final String supplication_insertSupplicationed = "supplication/insertSupplicationed";  // 功德消耗
    /**
     * All four supplication paths share one segment; only getApiSupplicationDetail carries an Api
     * prefix in the method part.
     */
    public static final String supplication_getSupplicationList = "supplication/getSupplicationList";  // 功德列表
    public static final String supplication_getApiSupplicationDetail = "supplication/getApiSupplicationDetail";  //功德详情信息
    public static final String supplication_insertSupplication = "supplication/insertSupplication";  // 功德添加

    //动态
    public static final String news_getLocalNews = "news/getLocalNews";  // 本地资讯
    /**
     * The field name news_getFollow does not match its path, which ends in getFollowNews, so trace
     * server calls by the string value rather than the field name.
     */
    public static final String news_getFollow = "news/getFollowNews";  // 关注的资讯
    public static final String news_getRecommendNews = "news/getRecommendNews";  // 推荐咨询列表
    public static final String news_getNews = "news/getNews";  //  圣者列表
    public static final String news_getStatueNews = "news/getStatueNews";  // 智慧箴言
    public static final String news_getStatueNewsList = "news/getStatueNewsList";  //智慧箴言列表

    //七星转运法
    public static final String monkApocalypseAction_getMonkApocalypsesApi = "monkApocalypseAction/getMonkApocalypsesApi";  //转运法列表
    /**
     * These three share a segment that itself ends in Action; the detail path adds Detail before
     * the Api suffix.
     */
    public static final String monkApocalypseAction_getMonkApocalypseDetailApi = "monkApocalypseAction/getMonkApocalypseDetailApi";//转运法详情
    public static final String monkApocalypseAction_insertMonkApocalypse = "monkApocalypseAction/insertMonkApocalypse";//修行，顶礼

    //自动发送验证码
    public static final String sms_getSmsVerificationCode = "sms/getSmsVerificationCode";  //验证码发送


    //注册
    public static final String account_registerUser = "account/registerUser"; // 用户注册


    //忘记密码
    public static final String account_lostPassword = "account/lostPassword"; // 忘记密码
    /**
     * The forgot-password case uses two separate paths under account/, distinct from
     * updatePassword further down.
     */
    public static final String account_lostUpdatePassword = "account/lostUpdatePassword"; // 忘记密码修改

    //保存个人资料
    //资料更新
    public static final String account_saveUserInfo = "account/saveUserInfo"; // 保存个人资料

    //保存证书
    public static final String account_saveUserCert = "account/saveUserCert"; // 保存证书


    public static final String account_updatePassword = "account/updatePassword"; // 密码修改

    //获取证书认证信息
    public static final String account_getUserCert = "account/getUserCert"; // 获取证书认证信息

    //登陆
    public static final String login = "login"; // 登录


    //法会内容列表
    public static final String templeActivty_getActivtyFahuiList = "templeActivty/getActivtyFahuiList"; //法会列表
    /**
     * The list and detail groups both use the segment templeActivty, and the field names keep that
     * spelling. In the method part, the list paths use Activty while the detail paths use
     * Activity.
     */
    public static final String templeActivty_getActivtyChanxiuList = "templeActivty/getActivtyChanxiuList";//禅修列表
    public static final String templeActivty_getActivtyChaoshanList = "templeActivty/getActivtyChaoshanList";//朝山列表


    //法会内容详情
    public static final String templeActivty_getActivityFahuiDetail = "templeActivty/getActivityFahuiDetail"; //法会详情
    public static final String templeActivty_getActivityChanxiuDetail = "templeActivty/getActivityChanxiuDetail";//禅修详情
    public static final String templeActivty_getActivityChaoshanDetail = "templeActivty/getActivityChaoshanDetail";//朝山详情

    //高僧
    public static final String templeleader_getTempleMasterList = "templeleader/getTempleMasterList";//高僧信息列表
    /**
     * The master list and detail paths follow the same getX and getXList naming as the temple
     * paths.
     */
    public static final String templeleader_getTempleMaster = "templeleader/getTempleMaster";//高僧详情

    //活动
    public static final String activtyEnroll_insertActivtyEnroll = "activtyEnroll/insertActivtyEnroll"; //报名接口

    //个人资料
    public static final String usercenter_getAllAccountActivtyList = "usercenter/getAllAccountActivtyList";//获取用户禅修，法会，朝山信息
    /**
     * Count paths and list paths for the same section sit side by side under usercenter/, for
     * example getAllAccountActivtyCount next to getAllAccountActivtyList.
     */
    public static final String usercenter_getCollectionActivtyList = "usercenter/getCollectionActivtyList";//获取个人中心信息
    public static final String usercenter_getAllCollectionCount = "usercenter/getAllCollectionCount";//获取个人中心信息数目
    public static final String usercenter_getAllAccountActivtyCount = "usercenter/getAllAccountActivtyCount";//获取个人中心信息数目
    public static final String usercenter_getAllCommentList = "usercenter/getAllCommentList";//获取个人中心评论列表


    /**
     * There is one list path per activity kind, matching the three templeActivty list paths by
     * kind.
     */
    public static final String usercenter_getAccountActivtyChanxiuList = "usercenter/getAccountActivtyChanxiuList";//获取个人禅修列表
    public static final String usercenter_getAccountActivtyChaoshanList = "usercenter/getAccountActivtyChaoshanList";//获取个人朝山列表
    public static final String usercenter_getAccountActivtyFahuiList = "usercenter/getAccountActivtyFahuiList";//获取个人法会列表

    /**
     * The collection and follow lists here line up by name with the insert/delete pairs in the
     * common group, for example getFollowTempleList beside insertFollowTemple.
     */
    public static final String usercenter_getCollectionNews = "usercenter/getCollectionNews"; // 获取收藏新闻列表
    public static final String usercenter_getCollectMonkApocalypses = "usercenter/getCollectMonkApocalypses";// 获取收藏修行列表
    public static final String usercenter_getFollowTempleList = "usercenter/getFollowTempleList";// 获取关注寺院列表
    public static final String usercenter_getFollowFashiList = "usercenter/getFollowFashiList";// 获取关注法师列表
    public static final String usercenter_getFollowFoTempleList = "usercenter/getFollowFoTempleList";// 获取关注道观列表
    public static final String usercenter_getAllFollowCount = "usercenter/getAllFollowCount";// 获取所有关注的数量


    //闻法云

    public static final String support_insertSupportTemple = "support/insertSupportTemple";  // 开通寺院
    /**
     * Every path in this group starts with support/; the Group list paths and the plain Fashi and
     * Temple list paths are separate constants.
     */
    public static final String support_insertGroup = "support/insertGroup"; // 添加闻法云供养
    public static final String support_getSupportGroupFashiList = "support/getSupportGroupFashiList";  // 获取供养法师列表
    public static final String support_getSupportGroupTempleList = "support/getSupportGroupTempleList";// 获取供养寺院列表
    public static final String support_getSupportDetailVo = "support/getSupportDetailVo";//获取供养详情
    // 法师
    public static final String support_getSupportFashiList = "support/getSupportFashiList";//获取供养法师
    public static final String support_getSupportTempleList = "support/getSupportTempleList";//获取供养寺院
    public static final String support_insertSupportFashi = "support/insertSupportFashi";//供养法师


    // 共用地址
    public static final String addressapi = "http://api.sample-host.example/";
    /**
     * Both base addresses end with a slash, so appending a relative path such as login leaves
     * exactly one separator; a path that began with a slash would produce two.
     */
    public static final String addressmobile = "http://www.sample-host.example/mobile-Portal/";


    /**
     * Shares its field name with the camera folder in Config but carries a leading slash as well
     * as a trailing one, so the two values are not interchangeable when building paths.
     */
    public static final String YIFOLI_DATA_CAMERA_PATH = "/camera/";



    /**
     * The only constant under its segment, declared after the base addresses rather than among the
     * other paths.
     */
    public static final String qiniu_getUpToken = "qiniu/getUpToken"; // 获取上传七牛云token
}
