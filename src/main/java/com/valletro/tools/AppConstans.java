/*
 * Holds the app's constants: server endpoint URLs, update-manifest and about-page URLs, local
 * storage paths, database settings and a few fixed strings. Most endpoints are HTTP_HOST followed
 * by an action name and ".action". Classes such as ReadingExpansion implement the interface so
 * they can use the names unqualified. All fields are implicitly public, static and final.
 */
package com.valletro.tools;

public interface AppConstans {
	public final static int TIME_OUT = 6000;
	/**
	 * Ends with a slash, so action names are appended directly; every string here is a
	 * compile-time constant, so classes that use it keep their own copy of the value and must be
	 * recompiled after a change.
	 */
	public final static String HTTP_HOST = "http://service.reader.example:8080/reader/";
		
	/**
	 * Full URLs independent of HTTP_HOST; the second points to a separate manifest under a
	 * politics path.
	 */
	public final static String CHECK_UPDATA = "http://update.reader.example/app/reader/MobileAppVersiondxb.xml";
	public final static String CHECK_UPDATA_DXB = "http://update.reader.example/app/reader/politics/MobileAppVersion7108.xml";
	
	/**
	 * Used by SettingAboutActivity, which appends "?dt=" and the current time.
	 */
	public final static String MORE_URL = "http://www.reader.example/app/dxb.php";	
	public final static String DES_KEY = "CHANGEME";
	public final static String BOOK_CASE_DB_NAME = "kxx_read";
		
	public final static int DB_VERSION = 2;
	public final static String Read_BookList_V3 = HTTP_HOST+"Read_BookList_V3.action";
	/**
	 * The Java name need not match the action: this one resolves to HTTP_HOST +
	 * "StuCir_GetStudyCircleList.action", without the underscore before List.
	 */
	public final static String StuCir_GetStudyCircle_List = HTTP_HOST+"StuCir_GetStudyCircleList.action";
	public final static String Read_PartList_V3 = HTTP_HOST+"Read_PartList_V3.action";	
	/**获取数据学习圈数据 （即获取留言相关信息）*/
	public final static String StuCir_GetStudyCircle = HTTP_HOST+"StuCir_GetStudyCircle.action";
	
	/**
	 * A separate action from StuCir_GetStudyCircle, not a parameter of it.
	 */
	public final static String StuCir_GetStudyCircle_V2 = HTTP_HOST+"StuCir_GetStudyCircle_V2.action";
	
	/**保存留言的数据*/
	public final static String StuCir_StudyFeedback = HTTP_HOST+"StuCir_StudyFeedback.action";
	public final static String VERSION = "140829";
	/**
	 * Paths are relative to the external storage root, and each starts with a slash so it can
	 * follow that root's path directly.
	 */
	public final static String UPDATA_PATH = "/KXX_7108/updata";
	public final static String BOOK_IMAGE_PATH = "/KXX_7108/book_download";
	/**
	 * Same directory as BOOK_IMAGE_PATH but with a trailing slash, so a book id can be appended as
	 * ReadingExpansion does; that class also repeats the slash-less form as a literal.
	 */
	public final static String BOOK_DOWNLOAD_PATH = "/KXX_7108/book_download/";
	public final static String Read_UserAddBook_V3 = HTTP_HOST+"Read_UserAddBook_V3.action";
	public final static String Read_DeleteBooks_V3 = HTTP_HOST+"Read_DeleteBooks_V3.action";
	public final static String Read_GetArticle_V3 = HTTP_HOST+"Read_GetArticle_V3.action";
	public final static String Search_CollectArticle_V2 = HTTP_HOST+"Search_CollectArticle_V2.action";
	public final static String Find_FindByKey_V2 = HTTP_HOST+"Find_FindByKey_V2.action";
	/**
	 * Like the older form, it drops the underscore before List in the action name.
	 */
	public final static String StuCir_GetStudyCircle_List_V2 = HTTP_HOST+"StuCir_GetStudyCircleList_V2.action";
	public final static String Read_BookDetails_V3 = HTTP_HOST+"Read_BookDetails_V3.action";
	public final static String TOKEN = "YOUR_API_TOKEN";
	/**
	 * In a class that implements this interface and declares its own book_id field, such as
	 * ReadingExpansion, the plain name refers to that field and hides this constant.
	 */
	public final static String book_id="7108";
	public final static String Read_TypeList_V3 = HTTP_HOST+"Read_TypeList_V3.action";
	public final static String Read_CataLog_V3 = HTTP_HOST+"Read_CataLog_V3.action";	
	public final static String Uc_SysNotice_V2 = HTTP_HOST+"Uc_SysNotice_V2.action";
	public final static String Uc_SysNoticeCount_V2 = HTTP_HOST+"Uc_SysNoticeCount_V2.action";
	//用户分享
	public final static String StudentCir_UserShare = HTTP_HOST+"StudentCir_UserShare.action";
	// 我的分享
	public final static String myCenter_myShare = HTTP_HOST+"myCenter_myShare.action";
	//我的等级
	public final static String myCenter_myLevel = HTTP_HOST+"myCenter_myLevel.action";
	//我的留言
	public final static String myCenter_myFeedBacked = HTTP_HOST+"myCenter_myFeedBacked.action";

	//排行榜
	public final static String myCenter_expRank = HTTP_HOST+"myCenter_expRank.action";
	public final static String Record_RecordReadTime = HTTP_HOST+"Record_RecordReadTime.action";
	public final static String StuCir_GetStuFeedbackList = HTTP_HOST+"StuCir_GetStuFeedbackList.action";
	public final static String StudentCir_GetStudentCircleList = HTTP_HOST+"StudentCir_GetStudentCircleList.action";
	public final static String StudentCir_GetStudentFeedbackList = HTTP_HOST+"StudentCir_GetStudentFeedbackList.action";
	public final static String StudentCir_StudentGoodpost = HTTP_HOST+"StudentCir_StudentGoodpost.action";
	public final static String StudentCir_StudentFeedback = HTTP_HOST+"StudentCir_StudentFeedback.action";
	public final static String StudentCir_DeleteStudentCircle = HTTP_HOST+"StudentCir_DeleteStudentCircle.action";
	public final static String StudentCir_GetStudentCircle = HTTP_HOST+"StudentCir_GetStudentCircle.action";
	public final static String StuCir_StudyGoodpost = HTTP_HOST+"StuCir_StudyGoodpost.action";
	
	public final static String myCenter_showStudyWall = HTTP_HOST+"myCenter_showStudyWall.action";
	
	public final static String userLogin_useDaysAddOne = HTTP_HOST+"userLogin_useDaysAddOne.action";
	
	public final static String Record_RecordReadCount = HTTP_HOST+"Record_RecordReadCount.action";
	
	public final static String userLogin_ThirdPartyLogin = HTTP_HOST+"userLogin_ThirdPartyLogin.action";
	
	public final static String goodsManage_listUpRackGoods = HTTP_HOST+"goodsManage_listUpRackGoods.action";
	
	public final static String goodsManage_orderGoods = HTTP_HOST+"goodsManage_orderGoods.action";
	
	public final static String goodsManage_listMyGoods = HTTP_HOST+"goodsManage_listMyGoods.action";
	
}
