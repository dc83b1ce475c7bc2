// Stand-in for the SwipeMenuListView library (cn.swu.swipemenulistview): fills the menu of each row.
package cn.swu.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
