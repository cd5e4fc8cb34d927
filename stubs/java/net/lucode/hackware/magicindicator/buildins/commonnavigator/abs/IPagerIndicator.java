// Stand-in for MagicIndicator (no registry serves it): the navigator's indicator. The app returns none;
// one that is a View is drawn over the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty; MagicIndicator's indicator receives page events.
 */
public interface IPagerIndicator {
}
