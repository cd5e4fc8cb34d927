package androidx.recyclerview;

public final class R {
  public static final class attr {
    public static int fastScrollEnabled = 0x7f030081;
    public static int fastScrollHorizontalThumbDrawable = 0x7f030082;
    public static int fastScrollHorizontalTrackDrawable = 0x7f030083;
    public static int fastScrollVerticalThumbDrawable = 0x7f030084;
    public static int fastScrollVerticalTrackDrawable = 0x7f030085;
    public static int layoutManager = 0x7f0300a8;
    public static int recyclerViewStyle = 0x7f0300df;
    public static int reverseLayout = 0x7f0300e0;
    public static int spanCount = 0x7f0300ee;
    public static int stackFromEnd = 0x7f0300f4;
  }
  public static final class dimen {
    public static int fastscroll_default_thickness = 0x7f06005b;
    public static int fastscroll_margin = 0x7f06005c;
    public static int fastscroll_minimum_range = 0x7f06005d;
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f060065;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f060066;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f060067;
  }
  public static final class id {
    public static int item_touch_helper_previous_elevation = 0x7f080066;
  }
  public static final class styleable {
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
    public static int[] RecyclerView = { 0x10100c4, 0x10100eb, 0x10100f1, 0x7f030081, 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085, 0x7f0300a8, 0x7f0300e0, 0x7f0300ee, 0x7f0300f4 };
  }
}
