// Stand-in for the RongCloud IM SDK's (sea_monster) error for a reply that cannot be parsed.
package com.sea_monster.exception;

public class ParseException extends Exception {
}
