// Stand-in for the Baidu search SDK's GeoCodeResult (address -> point); the app never geocodes forward, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
