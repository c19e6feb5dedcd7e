// Stand-in for the RongCloud IM SDK's (sea_monster) internal error thrown by its parsers.
package com.sea_monster.exception;

public class InternalException extends Exception {
}
