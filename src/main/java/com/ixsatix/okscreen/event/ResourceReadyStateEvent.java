package com.ixsatix.okscreen.event;

import com.ixsatix.okscreen.beans.ProgramEntity;

/**
 * Whether the media of a program (programUrl is its id) are ready to play.
 */
public class ResourceReadyStateEvent {
    public String programUrl;
    public ProgramEntity programEntity;
    public boolean isReady;

    public ResourceReadyStateEvent(String programUrl, ProgramEntity programEntity, boolean isReady) {
        this.programUrl = programUrl;
        this.programEntity = programEntity;
        this.isReady = isReady;
    }
}
