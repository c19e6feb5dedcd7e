/*
 * Parses a JSON array from a streaming reader into an ArrayList whose element type is captured by
 * a TypeToken. It can stand in wherever a JsonObjectParser of that list is expected.
 */
package com.renbelor.chat.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.sea_monster.exception.InternalException;
import com.sea_monster.exception.ParseException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class GsonArrayParser<T extends Serializable> extends	JsonObjectParser<ArrayList<T>>
        {
        Gson gson = new Gson();
        /**
         * The TypeToken keeps the generic element type that erasure would drop, so Gson can build
         * instances of T.
         */
        TypeToken<ArrayList<T>> type;

public GsonArrayParser(TypeToken<ArrayList<T>> type) {
        super();
        this.type = type;
        }

@Override
public ArrayList<T> jsonParse(JsonReader jr) throws JSONException,
        IOException, ParseException, InternalException {
        return gson.fromJson(jr, type.getType());
        }


@Override
public void onHeaderParsed(Header[] header) {
      
        }

        }
