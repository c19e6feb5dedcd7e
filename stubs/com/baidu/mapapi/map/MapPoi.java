// Stand-in for the Baidu map SDK's MapPoi: the stand-in map shows no points of interest, so none is ever handed out.
package com.baidu.mapapi.map;

public class MapPoi {
}
