/*
 * Plugs Gson into Retrofit so that every response is parsed as a Result envelope around the type
 * the service method declares, while request bodies are written as the declared type itself. The
 * response adapter built here goes to GsonResponseBodyConverter, which unwraps the envelope.
 */
package com.elnoren.common.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.elnoren.common.net.bean.Result;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Uses a default Gson with no custom adapters or settings.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * Shared by every converter this factory creates; the constructor rejects null.
     */
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                            Annotation[] annotations,
                                            Retrofit retrofit) {
        // Builds the type Result<type> by hand, so for a method declared to return User, Gson
        // reads the body as Result<User>.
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
                return null;
            }
        };

        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(parameterizedType));
        return new GsonResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                           Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Request bodies get no envelope: the parameter's own type is serialized.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

}
