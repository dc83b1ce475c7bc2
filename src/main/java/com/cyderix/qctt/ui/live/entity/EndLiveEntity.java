/*
 * Holds a single string value, topNumber, with a plain getter and setter.
 */
package com.cyderix.qctt.ui.live.entity;

public class EndLiveEntity
{
    
    private String topNumber;
    
    public String getTopNumber()
    {
        return topNumber;
    }
    
    public void setTopNumber(String topNumber)
    {
        this.topNumber = topNumber;
    }
}
