// Plain stand-in for librestreaming (a camera/recording device, not rebuilt here): filters applied one after another.
package me.lake.librestreaming.filter.hardvideofilter;

import java.util.ArrayList;
import java.util.List;

public class HardVideoGroupFilter extends BaseHardVideoFilter {
    private final List<BaseHardVideoFilter> mFilters;

    public HardVideoGroupFilter(List<BaseHardVideoFilter> filters) {
        mFilters = new ArrayList<>(filters);
    }
}
