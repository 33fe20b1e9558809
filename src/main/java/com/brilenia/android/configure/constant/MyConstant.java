/*
 * Keeps app-wide settings as public static, non-final strings that any class can read or reassign
 * at run time; nothing here chooses among the three environment address pairs.
 */
package com.brilenia.android.configure.constant;

public class MyConstant {

    public static String merchantid = "1001";
    public static String datamerchantManagerPhone = "";//注册需要输入的邀请人手机号
    public static String appSrc = "ddj";
    //安装包存放路径
    public static String path = "/ddj/cache/";
    //app名称
    public static String appName = "ddj.apk";

    /**
     * Starts empty, as does base_urlh5; this class never copies one of the pairs below into them.
     */
    public static String base_url = "";
    public static String base_urlh5 = "";

    //正式环境
    public static String base_url_com="http://api.app.example/";
    public static String base_urlh5_com="http://www.app.example/";

    //测试环境
    public static String base_url_sit="http://203.0.113.10:8090/";
    public static String base_urlh5_sit="http://203.0.113.10:81/";

    //开发环境
    public static String base_url_dev="http://203.0.113.20:8080/";
    public static String base_urlh5_dev="http://www.app.example/";

}
