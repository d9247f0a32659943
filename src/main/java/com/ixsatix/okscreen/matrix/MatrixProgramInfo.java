/*
 * Pairs a program id with its parsed program data. MatrixPlayerImpl reads only programData, to
 * find the element's items.
 */
package com.ixsatix.okscreen.matrix;

import com.ixsatix.okscreen.beans.ProgramEntity;

/**
 * 矩阵正在播放的节目
 */
public class MatrixProgramInfo {
    public String programId;
    public ProgramEntity programData;

    public MatrixProgramInfo(String programId, ProgramEntity programData) {
        this.programId = programId;
        this.programData = programData;
    }
}
