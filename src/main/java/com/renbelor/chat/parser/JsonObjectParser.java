package com.renbelor.chat.parser;

import com.google.gson.stream.JsonReader;
import com.sea_monster.exception.InternalException;
import com.sea_monster.exception.ParseException;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Base of the chat parsers: a subclass reads its result from the json of a reply and may look at the
 * reply's headers.
 */
public abstract class JsonObjectParser<T> {

	public abstract T jsonParse(JsonReader jr) throws JSONException, IOException, ParseException, InternalException;

	public abstract void onHeaderParsed(Header[] header);
}
