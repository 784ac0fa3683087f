package com.elnoren.common.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.elnoren.common.net.bean.Result;

import h.f_2;
import h.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ad;
import okhttp3.af;

/**
 * Converter factory whose response converter parses every body as Result<type> instead of the
 * declared type.
 */
public final class GsonConverterFactory extends f_2.a_2 {

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public f_2<af, ?> responseBodyConverter(Type type,
                                            Annotation[] annotations,
                                            s retrofit) {
        // Hand-built ParameterizedType for Result<type>, so Gson parses the envelope with the
        // declared return type as its data type argument.
        ParameterizedType parameterizedType = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{type};
            }

            @Override
            public Type getRawType() {
                return Result.class;
            }

            @Override
            public Type getOwnerType() {
                // Result is treated as top-level, so no owner type.
                return null;
            }
        };

        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(parameterizedType));
        return new GsonResponseBodyConverter<>(adapter);
    }

    @Override
    public f_2<?, ad> requestBodyConverter(Type type,
                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
        // Request bodies are serialized as the declared type itself, with no envelope.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

}
