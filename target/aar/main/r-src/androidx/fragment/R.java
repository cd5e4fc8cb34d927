package androidx.fragment;

public final class R {
  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 0x7f010018;
  }
  public static final class animator {
    public static int fragment_close_enter = 0x7f020000;
    public static int fragment_close_exit = 0x7f020001;
    public static int fragment_fade_enter = 0x7f020002;
    public static int fragment_fade_exit = 0x7f020003;
    public static int fragment_open_enter = 0x7f020004;
    public static int fragment_open_exit = 0x7f020005;
  }
  public static final class id {
    public static int fragment_container_view_tag = 0x7f08005a;
    public static int special_effects_controller_view_tag = 0x7f080092;
    public static int visible_removing_fragment_view_tag = 0x7f0800bb;
  }
  public static final class styleable {
    public static int Fragment_android_name = 0;
    public static int Fragment_android_id = 1;
    public static int Fragment_android_tag = 2;
    public static int[] Fragment = { 0x1010003, 0x10100d0, 0x10100d1 };
    public static int FragmentContainerView_android_name = 0;
    public static int FragmentContainerView_android_tag = 1;
    public static int[] FragmentContainerView = { 0x1010003, 0x10100d1 };
  }
}
