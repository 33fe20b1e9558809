/*
 * Points MyConstant's API base URL and web base URL at one of three server sets, chosen by a
 * number.
 */
package com.brilenia.android.configure;

import com.brilenia.android.configure.constant.MyConstant;

public class ReleaseType {

    static public  void setVersionType(int type) {
        // Only 1, 3 and 4 are handled, and any other value leaves both URLs unchanged. Call this
        // before UrlsConfig is first used, because UrlsConfig copies the base URLs when its class
        // loads.
        switch (type) {
            case 1:
                MyConstant.base_url = MyConstant.base_url_com;
                MyConstant.base_urlh5 = MyConstant.base_urlh5_com;
                break;

            case 3:
                MyConstant.base_url = MyConstant.base_url_sit;
                MyConstant.base_urlh5 = MyConstant.base_urlh5_sit;
                break;

            case 4:
                MyConstant.base_url = MyConstant.base_url_dev;
                MyConstant.base_urlh5 = MyConstant.base_urlh5_dev;
                break;
        }
    }
}
