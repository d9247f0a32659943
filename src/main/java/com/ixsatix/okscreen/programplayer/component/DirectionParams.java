package com.ixsatix.okscreen.programplayer.component;

/**
 * 副屏(Presentation)的方向参数；调用方只传递它，没有读取的成员
 */
public class DirectionParams {
}
