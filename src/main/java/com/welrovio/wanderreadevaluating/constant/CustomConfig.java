/*
 * Collects the app's shared values and small static helpers: server addresses, the status codes
 * the network controls put in Message.what, prompt texts, and utilities for files, connectivity,
 * image URLs, dates and local paths. Nothing needs an instance. localPah is computed once at class
 * load from the external storage directory.
 */
package com.welrovio.wanderreadevaluating.constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomConfig {
    /**
     * Endpoint that each control class posts to, adding its own action parameter; it already ends
     * with a question mark.
     */
    public static final String BASE_URL = "http://api.readapp.example:9700/webapi/wdydevl/getinfo.ashx?";
    /**
     * Prefix that getRelPhotoUrl puts in front of relative image paths.
     */
    public static final String DOMAIN_NAME = "http://api.readapp.example:9700";
    public static final String HTTP = "http";// 拼接 图片
    public static final String UPLOAD_SLASH = "/upload";// 拼接 上传
    public static final String UPLOAD = "upload";// 拼接 上传
    public static final String AGREEMENT = "http://www.readapp.example/userAgreement.html";//协议
    public static final String PRIVACYPOLICY = "http://www.readapp.example/privacyPolicy.html";//隐私政策
    public static final String INTRANET_IP = "http://192.168.11.10:8080";
    public static final int TIME = 1000;
    public static final String LESSONID = "Lessonid";
    public static final String STAGEID = "stageId";
    public static final String LESSONTITLE = "lessonnTitle";
    public static final String BOOK_NAME = "book_name";
    public static final String STAGENAME = "stageName";
    public static final String SKILLNAME = "skillname";
    public static final String READINGLEVEL = "readinglevel";
    public static final String LISTSTAGES = "listStages";
    public static final String LISTSKILL = "listskill";
    public static final String SKILLID = "skillid";


    // 保存在本地时的路径(l路径)
    public static final String localPah = Environment
            .getExternalStorageDirectory().getPath().toString()
            + "/nyxiaoxuetang/exercises";

    private static final String tip = "请检查网络连接";

    public static final String JSON_SUCCESS = "数据解析成功";
    public static final String JSON_FAIL = "数据解析异常";
    public static final String CONNECT_FAIL = "服务器请求失败,请稍后再试";
    public static final String NOMOREJSONDATA = "数据加载完成";
    public static final int NOMOREJSON = 505;
    /**
     * Message.what the controls send when the response text cannot be parsed as JSON; obj is then
     * JSON_FAIL.
     */
    public static final int JSON_ERROR = 500;
    public static final int JSON_EXACT = 200;
    /**
     * Message.what the controls send when status is exactly "T" and info was parsed; obj carries
     * the server tip or, in GetGradingAnswerControl, a GradingAnswer.
     */
    public static final int JSON_EXACTT = 201;
    /**
     * Message.what for any status other than "T" (and, in GetGradingAnswerControl, other than
     * REPEAT); obj is the server tip.
     */
    public static final int JSON_EXACTF = 202;
    /**
     * Sent by GetGradingAnswerControl when status equals REPEAT; it has the same value, 505, as
     * NOMOREJSON.
     */
    public static final int JSON_REPEAT = 505;
    /**
     * Empty message sent from each control's onError when the request itself fails.
     */
    public static final int CONNECT_ERROR = 504;


    public static final int REPEAT_LOGIN = 255;
    public static final String REPEAT = "repeat_login";
    public static final String T = "T";

    public static final int TELEPHONENUMBERLENGTH = 11;

    public static final String BOOK = "book";

    public static final String BOOK_FACE = "book_face";

    public static final String BOOKROLE = "BookRole";

    public static final String BOOKLEVEL = "booklevel";

    public static final String BOOK_ID = "book_id";

    public static final String BOOK_ROLE = "book_role";

    public static final String COMPREHENSIVE_UNLOCK = "恭喜您完成本轮技能训练,接下来可以进行阅读素养评价，完成评价题目，即可获取详细阅读素养发展报告！";
    public static final String COMPREHENSIVE_LOCK = "你的答题正确率低于90%，建议你重新进行本次综合训练！";
    public static final String STAGE_UNLOCK = "恭喜你，题目全部正确，你可以进入下一阶段训练啦！";
    public static final String STAGE_LOCK = "你的题目有错误，查看下面的解析，重新开始训练吧！";

    public static final String PHONE = "phone";
    public static final String CODE = "code";
    public static final String NEWPASSWOERD = "newpwd";
    public static final String AGE = "age";
    public static final String BOOK_TITLE = "book_title";
    public static final String CODE_ID = "code_id";
    public static final String READPLANCOMMENT = "经过以上图书的阅读，你的词汇量积累将获得明显提升，阅读水平等级将达到";
    public static final String WEBTITLE = "webTitle";

    public static final String WEBURL = "webUrl";
    public static final String POSITION = "postion";

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        Log.i("ceshi", "deleteFile=" + file);
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                // Depth-first: children are removed by the recursive call before their directory,
                // because File.delete does not remove a directory that still has entries. The
                // boolean result of delete is not checked.
                file.delete();
            }
        } else {
            // A null argument is only logged; nothing is thrown.
            Log.e("CustomConfig.deleteFile", "File=null");
        }
    }

    /**
     * 检测到没有网络的时
     */
    public static void tipNet(Context context) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return true--wifi false--非wifi或无网络
     */
    public static boolean isWifi(Context context) {
        // Reports only the type of the active network. It returns true for Wi-Fi, and false for
        // any other type or when there is no active network.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        connected = (info.getType() == ConnectivityManager.TYPE_WIFI);
        return connected;

    }

    /**
     * @param context
     * @return true--有网络 false--没网络(请检查网络连接)
     */
    public static boolean checkNet(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is missing or there is no active network; otherwise it
        // returns what isConnected reports.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isConnected();

    }

    /**
     * Chooses the prefix by how the path starts. A value starting with "http" is returned
     * unchanged. "/upload/a.jpg" becomes DOMAIN_NAME + "/upload/a.jpg", and "upload/a.jpg" gets a
     * slash inserted for the same result. Any other value, such as "img/a.jpg", is appended to
     * DOMAIN_NAME with no slash added. A null argument throws NullPointerException.
     */
    public static String getRelPhotoUrl(String CoursewareImg) {
        String CoursewarePhotoUrl = "";
        if (CoursewareImg.startsWith(HTTP)) {
            CoursewarePhotoUrl = CoursewareImg;
        } else if (CoursewareImg.startsWith(UPLOAD_SLASH)) {
            CoursewarePhotoUrl = DOMAIN_NAME + CoursewareImg;
        } else if (CoursewareImg.startsWith(UPLOAD)) {
            CoursewarePhotoUrl = DOMAIN_NAME + "/" + CoursewareImg;
        } else {
            CoursewarePhotoUrl = DOMAIN_NAME + CoursewareImg;
        }
        return CoursewarePhotoUrl;
    }

    /**
     * 转化为字符串yyyy-MM-dd
     */
    public static String ConverToString(java.util.Date date) {
        // A new formatter per call, so no SimpleDateFormat instance is shared between threads; the
        // output is year, month and day joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * 转化为时间
     */
    public static Date ConverToDate(String strDate) throws Exception {
        // Expects slashes and a time of day, unlike the hyphenated form ConverToString writes. A
        // string in any other shape makes parse throw ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return df.parse(strDate);
    }

    /**
     * 返回一个带路径的完整地址
     */
    public final static String GetLocalUrl(String localUrl) {
        // Paths starting with "store" are kept unchanged. Anything else is appended to localPah
        // with no separator inserted, so "/a.png" becomes localPah + "/a.png".
        if (localUrl.startsWith("store")) {
            return localUrl;
        }
        return localPah + localUrl;
    }

}
