// Stand-in for SmartRefreshLayout 1.x (no registry serves it): the states a header or footer is told about.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library enum also has canceled and two-level states.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    ReleaseToTwoLevel,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
