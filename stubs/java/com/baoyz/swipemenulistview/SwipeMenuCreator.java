// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which is not served.
package com.baoyz.swipemenulistview;

/** Fills the menu that a row shows when swiped. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
