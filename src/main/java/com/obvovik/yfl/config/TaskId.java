/*
 * Holds numeric ids as public static int fields whose names join a prefix, an underscore and the
 * rest of the name; callers read them directly, so TaskId.login gives 102. The fields are static
 * but not final, so they are not compile-time constants: they cannot appear as switch case labels,
 * and an assignment anywhere changes the value every later reader sees. No two fields share a
 * value, so an id maps back to exactly one name.
 */
package com.obvovik.yfl.config;

public class TaskId {

   /**
    * Ids 100 to 116 run without gaps; 117 to 129 belong to no field, and numbering resumes at 130.
    */
   public static int sms_getSmsVerificationCode=100;
   public static int account_registerUser=101;
   public static int login=102;
   public static int usercenter_getAllCollectionCount=103;
   public static int usercenter_getCollectionNews=104;
   public static int usercenter_getCollectionActivtyList=105;
   public static int usercenter_getAllFollowCount=106;
   public static int usercenter_getFollowFashiList=107;
   public static int usercenter_getFollowTempleList=108;
   public static int usercenter_getFollowFoTempleList=109;
   public static int usercenter_getAllCommentList=110;
   public static int usercenter_getCollectMonkApocalypses=111;
   public static int qiniu_getUpToken=112;
   public static int account_saveUserInfo=113;
   public static int account_updatePassword=114;
   public static int account_lostPassword=115;
   public static int account_lostUpdatePassword=116;
   public static int account_getUserCert=130;
   public static int account_saveUserCert=131;
   public static int common_getFeedBackList=132;
   public static int common_insertFeedBack=133;
   public static int usercenter_getAllAccountActivtyCount=134;
   public static int usercenter_getAccountActivtyChanxiuList=135;
   public static int usercenter_getAccountActivtyChaoshanList=136;
   public static int usercenter_getAccountActivtyFahuiList=137;
   public static int usercenter_getAllAccountActivtyList=138;
   public static int common_insertNewsReport=139;
   public static int common_insertReplayComment=140;

   /**
    * The 200 block holds one calendar_ id at 201 followed by news_ ids 202 to 206.
    */
   public static int calendar_getToDay=201;
   public static int news_getRecommendNews=202;
   public static int news_getFollow=203;
   public static int news_getLocalNews=204;
   public static int news_getNews=205;
   public static int news_getStatueNews=206;

   /**
    * 301 to 310 mix temple_, templeleader_ and common_ prefixes, so the hundreds digit does not
    * fix the prefix.
    */
   public static int temple_getTempleList=301;
   public static int templeleader_getTempleMasterList=302;
   public static int temple_getFoTempleList=303;
   public static int temple_getTemple=304;
   public static int templeleader_getTempleMaster=305;
   public static int temple_getFoTemple=306;
   public static int common_getTempleCommonList=307;
   public static int common_insertCommentTemple=308;
   public static int common_insertCommentFoTemple=309;
   public static int common_getFoTempleCommonList=310;

   /**
    * Three List ids come first, then the three Detail ids in the same order, so each Detail id is
    * its List id plus 3, e.g. 401 and 404.
    */
   public static int templeActivty_getActivtyChanxiuList=401;
   public static int templeActivty_getActivtyChaoshanList=402;
   public static int templeActivty_getActivtyFahuiList=403;
   public static int templeActivty_getActivityChanxiuDetail=404;
   public static int templeActivty_getActivityChaoshanDetail=405;
   public static int templeActivty_getActivityFahuiDetail=406;

   /**
    * 503 has a news_ prefix yet sits with the support_ ids in the 500 block.
    */
   public static int support_getSupportTempleList=501;
   public static int support_getSupportFashiList=502;
   public static int news_getStatueNewsList=503;

   /**
    * 601 to 606 interleave buddha_ and supplication_ ids instead of grouping each prefix together.
    */
   public static int buddha_getBuddhasList=601;
   public static int supplication_getSupplicationList=602;
   public static int supplication_insertSupplication=603;
   public static int supplication_getApiSupplicationDetail=604;
   public static int supplication_insertSupplicationed=605;
   public static int buddha_getOrdinaryBuddhasList=606;

   /**
    * These ids come in insert/delete pairs where each delete id is its insert id plus one, e.g.
    * 701 and 702.
    */
   public static int common_insertPraiseNews=701;
   public static int common_deletePraiseNews=702;
   public static int common_insertCollectNews=703;
   public static int common_deleteCollectNews=704;

   /**
    * The same pairing holds for 801 to 806: praise, collect and follow each get an insert, then a
    * delete.
    */
   public static int common_insertPraiseAccount=801;
   public static int common_deletePraiseAccount=802;
   public static int common_insertCollectAccount=803;
   public static int common_deleteCollectAccount=804;
   public static int common_insertFollowAccount=805;
   public static int common_deleteFollowAccount=806;

   /**
    * monkApocalypseAction_ ids at 807, 808 and 814 surround the common_ pairs 809 to 812 and a
    * comment insert at 813.
    */
   public static int monkApocalypseAction_getMonkApocalypsesApi=807;
   public static int monkApocalypseAction_getMonkApocalypseDetailApi=808;
   public static int common_insertPraiseMonkApocalypse=809;
   public static int common_deletePraiseMonkApocalypse=810;
   public static int common_insertCollectMonkApocalypse=811;
   public static int common_deleteCollectMonkApocalypse=812;
   public static int common_insertCommentMonkApocalypse=813;
   public static int monkApocalypseAction_insertMonkApocalypse=814;

   /**
    * 901 to 904 repeat the insert/delete pairing for praise and follow, with no collect pair; 1001
    * to 1004 use the same layout.
    */
   public static int common_insertPraiseTemple=901;
   public static int common_deletePraiseTemple=902;
   public static int common_insertFollowTemple=903;
   public static int common_deleteFollowTemple=904;

   public static int common_insertPraiseFoTemple=1001;
   public static int common_deletePraiseFoTemple=1002;
   public static int common_insertFollowFoTemple=1003;
   public static int common_deleteFollowFoTemple=1004;

   /**
    * The 1100, 1200 and 1300 blocks share one order (praise pair, collect pair, comment insert,
    * comment list), so 1105, 1205 and 1305 are all comment inserts; only the 1100 block adds a
    * seventh id, 1107.
    */
   public static int common_insertPraiseChanxiu=1101;
   public static int common_deletePraiseChanxiu=1102;
   public static int common_insertCollectChanxiu=1103;
   public static int common_deleteCollectChanxiu=1104;
   public static int common_insertCommentChanxiu=1105;
   public static int common_getChanxiuCommonList=1106;
   public static int activtyEnroll_insertActivtyEnroll=1107;

   public static int common_insertPraiseChaoshan=1201;
   public static int common_deletePraiseChaoshan=1202;
   public static int common_insertCollectChaoshan=1203;
   public static int common_deleteCollectChaoshan=1204;
   public static int common_insertCommentChaoshan=1205;
   public static int common_getChaoshanCommonList=1206;

   public static int common_insertPraiseFahui=1301;
   public static int common_deletePraiseFahui=1302;
   public static int common_insertCollectFahui=1303;
   public static int common_deleteCollectFahui=1304;
   public static int common_insertCommentFahui=1305;
   public static int common_getFahuiCommonList=1306;

   /**
    * 1401 to 1405 follow that same five-entry order, but 1406 to 1408 switch to support_ ids.
    */
   public static int common_insertPraiseZaoxiang=1401;
   public static int common_deletePraiseZaoxiang=1402;
   public static int common_insertCollectZaoxiang=1403;
   public static int common_deleteCollectZaoxiang=1404;
   public static int common_insertCommentZaoxiang=1405;
   public static int support_getSupportDetailVo=1406;
   public static int support_getSupportGroupTempleList=1407;
   public static int support_getSupportGroupFashiList=1408;

   /**
    * 1409 belongs to no field; the support_ insert ids continue at 1410.
    */
   public static int support_insertGroup=1410;
   public static int support_insertSupportTemple=1411;
   public static int support_insertSupportFashi=1412;
}
