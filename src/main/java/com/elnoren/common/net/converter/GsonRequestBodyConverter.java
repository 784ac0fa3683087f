package com.elnoren.common.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import g.c_2;

import h.f_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.ad;
import okhttp3.x;

/**
 * Serializes a request value to a JSON body through the supplied Gson adapter.
 */
final class GsonRequestBodyConverter<T> implements f_2<T, ad> {

    private static final x MEDIA_TYPE = x.b("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public ad convert(T value) throws IOException {
        c_2 buffer = new c_2();
        // Writes explicitly as UTF-8 to match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.e(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer into the buffer; reading the buffer before this could give a
        // truncated body.
        jsonWriter.close();
        return ad.a(MEDIA_TYPE, buffer.u());
    }

}
