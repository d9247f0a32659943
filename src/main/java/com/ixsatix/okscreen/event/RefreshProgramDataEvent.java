package com.ixsatix.okscreen.event;

import com.ixsatix.okscreen.beans.ProgramEntity;

/**
 * New data for the element with index id.
 */
public class RefreshProgramDataEvent {
    public int id;
    public ProgramEntity.LayoutsBean.ElementsBean programBean;

    public RefreshProgramDataEvent(int id, ProgramEntity.LayoutsBean.ElementsBean programBean) {
        this.id = id;
        this.programBean = programBean;
    }
}
