// Stand-in for the Baidu map SDK's Overlay: something added to a map (a marker or a line).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
