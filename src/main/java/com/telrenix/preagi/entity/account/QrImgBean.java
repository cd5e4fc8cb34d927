/*
 * Carries a list of CoverImg images in weChatImg, a cancellation flag and an integer audit type.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;
import com.telrenix.preagi.entity.news.CoverImg;

import java.util.ArrayList;

public class QrImgBean extends BaseBean {

    public ArrayList<CoverImg> weChatImg;
    public boolean cancellation;
    public int auditType;
    public QrImgBean() {
    }

}
