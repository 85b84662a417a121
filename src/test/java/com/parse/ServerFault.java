package com.parse;

import com.parse.http.ParseHttpRequest;
import com.parse.http.ParseHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A slow or failing server for the app's Parse requests that a test names by "METHOD url body"
 * (the SDK sends queries as POST, their parameters in the body). The rest reach the server.
 */
public final class ServerFault {
    private ServerFault() {
    }

    /** Refuses the requests as Parse Server answers an error: 400 with its code and message. */
    public static void refuse(Predicate<String> request, String error) {
        intercept(request, () -> {
            byte[] answer = ("{\"code\":1,\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8);
            return new ParseHttpResponse.Builder().setStatusCode(400).setContentType("application/json")
                    .setContent(new ByteArrayInputStream(answer)).setTotalSize(answer.length).build();
        });
    }

    /** Sends the requests on only once the test lets them go. */
    public static void hold(Predicate<String> request, CountDownLatch letGo) {
        intercept(request, () -> {
            letGo.await(20, TimeUnit.SECONDS);
            return null;
        });
    }

    /** The answer given for a named request, or null to send it on. */
    private static void intercept(Predicate<String> request, Callable<ParseHttpResponse> answer) {
        ParsePlugins.get().restClient().addExternalInterceptor(chain -> {
            ParseHttpRequest sent = chain.getRequest();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (sent.getBody() != null) sent.getBody().writeTo(body);
            if (!request.test(sent.getMethod() + " " + sent.getUrl() + " " + body.toString(StandardCharsets.UTF_8))) {
                return chain.proceed(sent);
            }
            ParseHttpResponse given;
            try {
                given = answer.call();
            } catch (Exception e) {
                throw new IOException(e);
            }
            return given != null ? given : chain.proceed(sent);
        });
    }
}
