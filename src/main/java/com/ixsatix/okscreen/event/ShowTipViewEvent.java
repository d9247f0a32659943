package com.ixsatix.okscreen.event;

/**
 * Show or hide the program page's offline tip.
 */
public class ShowTipViewEvent {
    public boolean show;

    public ShowTipViewEvent(boolean show) {
        this.show = show;
    }
}
