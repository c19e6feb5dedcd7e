/*
 * Declares an empty class with no fields or methods.
 */
package com.renbelor.home.fragment;

public class BaiduMapFragment {
}
