/*
 * Unwraps the Result envelope Gson reads from a response body. It returns the data on code 0 and
 * turns any other code into an exception that the RxJava call reports to BaseObserver.onError.
 */
package com.elnoren.common.net.converter;

import com.google.gson.TypeAdapter;
import com.elnoren.common.net.bean.Result;
import com.elnoren.common.net.exception.ResultException;
import com.elnoren.common.net.exception.TokenExpiredException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }

    public T parseResponse(ResponseBody body) throws IOException {

        try {
            // The adapter actually yields a Result, because the factory asked Gson for
            // Result<type>; the cast reflects that.
            Result<T> result = (Result<T>) adapter.fromJson(body.charStream());

            if (result.getCode() != 0) {

                // Codes 14 and 17 become TokenExpiredException, which BaseObserver answers with a
                // logout; every other non-zero code becomes a ResultException carrying the server
                // message.
                if (result.getCode() == 14 || result.getCode() == 17) {
                    throw new TokenExpiredException(result.getCode(), result.getMsg());
                }

                throw new ResultException(result.getMsg());

            } else {

                if (result.getData() == null) {
                    // A success with no data yields an empty string instead of null.
                    return (T) "";
                }

                return result.getData();

            }
        } finally {
            body.close();
        }

    }
}
