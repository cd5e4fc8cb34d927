/*
 * Holds a link title and URL; NewsBean uses it as its linkContent.
 */
package com.telrenix.preagi.entity.news;

import com.telrenix.preagi.entity.BaseBean;

public class OutLinkBean extends BaseBean {

  public String title;
  public String url;
  public OutLinkBean(){}
}
