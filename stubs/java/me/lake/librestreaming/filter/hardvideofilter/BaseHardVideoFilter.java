// Plain stand-in for librestreaming (a camera/recording device, not rebuilt here): a GPU video filter; nothing is drawn here.
package me.lake.librestreaming.filter.hardvideofilter;

public abstract class BaseHardVideoFilter {
}
