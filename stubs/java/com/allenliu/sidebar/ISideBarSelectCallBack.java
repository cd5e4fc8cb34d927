// Stand-in for AnimSideBar (no registry serves it): told which letter of the side bar was touched.
package com.allenliu.sidebar;

public interface ISideBarSelectCallBack {
    void onSelectStr(int index, String selectStr);
}
