/*
 * Groups activity records into a news list and an old list.
 */
package com.android.nengjian.bean.financial.Active;

import java.util.List;

public class ActiveInforBean {
   private List<NewActive> news;
   private List<OldActive> old;
}
