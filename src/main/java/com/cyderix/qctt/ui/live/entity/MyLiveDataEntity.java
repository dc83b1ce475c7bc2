/*
 * Pairs a list of MyLiveEntity items with one separate MyLiveEntity stored as top. Neither value
 * is checked or copied, so either may be null.
 */
package com.cyderix.qctt.ui.live.entity;

import java.util.List;

public class MyLiveDataEntity
{
    
    private List<MyLiveEntity> list;
    
    private MyLiveEntity top;
    
    public List<MyLiveEntity> getList()
    {
        return list;
    }
    
    public void setList(List<MyLiveEntity> list)
    {
        this.list = list;
    }
    
    public MyLiveEntity getTop()
    {
        return top;
    }
    
    public void setTop(MyLiveEntity top)
    {
        this.top = top;
    }
}
