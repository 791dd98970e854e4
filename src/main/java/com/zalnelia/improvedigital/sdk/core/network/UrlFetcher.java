/*
 * Performs a blocking HTTP GET and packs the outcome into a Response holding the status code, plus
 * a body on success or an AdsError otherwise. fetch opens the connection with a 4 s connect and 8
 * s read timeout. For 2xx codes it reads the body through readBody; for other codes it reads the
 * error stream and maps the status to an ErrorCodes value. Any exception, including a null body
 * from readBody, is reported as status 400 with ErrorCodes.UnKnown.
 */
package com.zalnelia.improvedigital.sdk.core.network;

import com.zalnelia.improvedigital.sdk.core.models.error.AdsError;
import com.zalnelia.improvedigital.sdk.core.models.error.ErrorCodes;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

final public class UrlFetcher {

    /**
     * Filled by fetch: on success body is set and error stays null; otherwise error is set and
     * body stays null.
     */
    public static final class Response {

        public AdsError error;
        public String body;
        public int statusCode;

    }

    public Response fetch(String url) {
        Response toReturn = new Response();

        HttpURLConnection con = null;
        try {

            // A null or empty URL is answered without opening a connection, as 400 with
            // ErrorCodes.InvalidUrl.
            if (url == null || url.isEmpty()) {
                toReturn.statusCode = 400;
                toReturn.error = new AdsError(ErrorCodes.InvalidUrl, "Url can't be null or empty");
            } else {
                URL u = new URL(url);

                con = (HttpURLConnection) u.openConnection();

                con.setRequestMethod("GET");
                con.setReadTimeout(8000);
                con.setConnectTimeout(4000);
                con.setDoInput(true);


                // getResponseCode sends the request, so connection failures and timeouts throw
                // here and end in the catch block.
                toReturn.statusCode = con.getResponseCode();

                // Every 2xx code yields a body, an empty one for 204; a body that can't be read
                // lands in the catch below as a 400.
                if (toReturn.statusCode >= 200 && toReturn.statusCode <= 299) {
                    toReturn.body = readBody(con);
                    if (toReturn.body == null) throw new IOException("Error reading body");
                } else {
                    //reading error stream
                    InputStream e = con.getErrorStream();
                    // A missing or empty error body gives an empty message.
                    Scanner s = new Scanner(e != null ? e : new ByteArrayInputStream(new byte[0]));
                    // The \Z delimiter makes next() return the rest of the stream as one token.
                    s.useDelimiter("\\Z");
                    String b = s.hasNext() ? s.next() : "";

                    //initializing the AdsError object according to the error code.
                    if (toReturn.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        toReturn.error = new AdsError(ErrorCodes.UnAuthorized, b);
                    } else if (toReturn.statusCode == HttpURLConnection.HTTP_BAD_GATEWAY || toReturn.statusCode == HttpURLConnection.HTTP_UNAVAILABLE || toReturn.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {

                        toReturn.error = new AdsError(ErrorCodes.ConnectionError, b);

                    } else if (toReturn.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        toReturn.error = new AdsError(ErrorCodes.BadRequest, b);
                    } else {
                        toReturn.error = new AdsError(ErrorCodes.UnKnown, b);

                    }

                }
            }


        } catch (Exception e) {

            // Covers cases such as a malformed URL, a timeout or an unreadable body, keeping the
            // exception message.
            toReturn.statusCode = 400;
            toReturn.error = new AdsError(ErrorCodes.UnKnown, e.getMessage());

        } finally {
            // Disconnect runs whichever branch was taken; anything it throws is printed and leaves
            // the Response unchanged.
            try {
                assert con != null;
                con.disconnect();
            }
            catch(Exception e) {
                e.printStackTrace();
            }

        }

        return toReturn;

    }

    // returns whole body of url or null if error
    public String readBody(HttpURLConnection con) {
        String body = null;

        StringBuilder builder = new StringBuilder();
        InputStream iStream = null;
        try {
            // InputStreamReader without a charset decodes with the platform default, and readLine
            // drops line breaks, so "a\nb" comes back as "ab".
            iStream = new BufferedInputStream(con.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            body = builder.toString();
        } catch (Exception e) {
            // The failure is logged at level 5 and body stays null, which fetch turns into an
            // IOException.
            Logger.log("Error reading InputStream", 5);
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    Logger.log("Error closing InputStream", 5);
                }
            }
        }

        return body;
    }
}
