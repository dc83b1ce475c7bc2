/*
 * Plain serializable holder for one live item: its id, title, anchor name, start time, push
 * address, logo and cached logo, plus a selection flag and three integer values. Each field has a
 * getter and a setter that store and return it unchanged, with no checks. The code here gives no
 * meaning to the orientation, lasting and status numbers.
 */
package com.cyderix.qctt.ui.live.entity;

import java.io.Serializable;

public class MyLiveEntity implements Serializable
{
    
    /**
     * Fixed serialization id: serialized copies load back only while this value stays the same, so
     * it must not change unless the stored form is meant to break.
     */
    private static final long serialVersionUID = -8144418882480394009L;
    
    private String liveId;
    
    private String title;
    
    private String anchorName;
    
    private String startTime;
    
    private String pushUrl;
    
    private String logo;
    
    private String logoCache;
    
    /**
     * Holds a selection state on the item itself, so whoever shares this object also shares the
     * flag.
     */
    private boolean select;
    
    private int orientation;
    
    private int lasting;
    
    private int status;
    
    public String getLiveId()
    {
        return liveId;
    }
    
    public void setLiveId(String liveId)
    {
        this.liveId = liveId;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getAnchorName()
    {
        return anchorName;
    }
    
    public void setAnchorName(String anchorName)
    {
        this.anchorName = anchorName;
    }
    
    public String getStartTime()
    {
        return startTime;
    }
    
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
    
    public String getPushUrl()
    {
        return pushUrl;
    }
    
    public void setPushUrl(String pushUrl)
    {
        this.pushUrl = pushUrl;
    }
    
    public String getLogo()
    {
        return logo;
    }
    
    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getLogoCache()
    {
        return logoCache;
    }

    public void setLogoCache(String logoCache)
    {
        this.logoCache = logoCache;
    }

    public boolean isSelect()
    {
        return select;
    }
    
    public void setSelect(boolean select)
    {
        this.select = select;
    }
    
    public int getOrientation()
    {
        return orientation;
    }
    
    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }
    
    public int getLasting()
    {
        return lasting;
    }
    
    public void setLasting(int lasting)
    {
        this.lasting = lasting;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
}
