/*
 * Stand-in for the maker's UI-spec scroll manager (not served): tells a ScrollViewPager whether
 * a swipe may turn its pages.
 */
package com.tuya.smart.uispecs.component;

public interface IScrollManager {

    boolean canScroll();
}
