/*
 * Holds beans in mutable static fields so one screen can hand objects to the next without Intent
 * extras. All start null; for example, OpenTargetActivityUtils sets pbean and isub before starting
 * a screen.
 */
package com.android.nengjian.util;

import com.android.nengjian.bean.CategoryBean;
import com.android.nengjian.bean.CommentItemBean;
import com.android.nengjian.bean.InformationItemSubBean;
import com.android.nengjian.bean.ProfessorsBean;
import com.android.nengjian.bean.ZhikuItemSubBean;

import java.util.Map;

public class ProvideUtils {
    public static Map<String, Object> tempMap = null;

    public static CategoryBean cbean = null;
    public static CategoryBean favbean = null;
    public static InformationItemSubBean isub = null;
    public static ZhikuItemSubBean zsubean = null;
    public static CommentItemBean citbean = null;

    public static boolean isChangeSub = false;

    public static ProfessorsBean pbean = null;
}
