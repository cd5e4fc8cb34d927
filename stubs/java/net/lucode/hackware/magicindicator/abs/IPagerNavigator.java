// Stand-in for MagicIndicator (no registry serves it): what MagicIndicator hands the pager's events to.
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks MagicIndicator's attach, detach and scroll-state methods.
 */
public interface IPagerNavigator {
    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset);
}
