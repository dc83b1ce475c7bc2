// Plain stand-in for librestreaming (a camera/recording device, not rebuilt here): wraps a GPUImage filter as a video filter.
package me.lake.librestreaming.ws.filter.hardfilter.extra;

import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;

public class GPUImageCompatibleFilter extends BaseHardVideoFilter {
    private final GPUImageBeautyFilter mFilter;

    public GPUImageCompatibleFilter(GPUImageBeautyFilter filter) {
        mFilter = filter;
    }
}
