/*
 * Writes debug-only traces of HTTP traffic through the held Logger at level 1: a request line with
 * its query parameters, then either a response line with its body or an error line with its
 * message. Each method checks the debug flag in the shared SdkComponents settings before writing,
 * and response and error lines show the URL without its query string.
 */
package com.zalnelia.improvedigital.sdk.core.network;

import com.zalnelia.improvedigital.sdk.internal.SdkComponents;
import com.zalnelia.improvedigital.sdk.utils.logging.Logger;

public final class HttpLogger {

    public HttpLogger(Logger logger) {
        this.logger = logger;
    }

    public Logger logger;

    public void logError(int code, String message, HttpRequest request) {


        String url = request.getUrl().split("\\?")[0];

        if (SdkComponents.getInstance().settings.isDebugModeEnabled()) {
            logger.log( "<-- " + code + "  " + url, 1);
            logger.log("Error: " + message, 1);
            logger.log( "<-- END HTTP", 1);

        }


    }

    public void logResponse(int code, String bodyAsString, HttpRequest request) {

        if (!SdkComponents.getInstance().settings.isDebugModeEnabled()) {
            return;
        }

        String url = request.getUrl().split("\\?")[0];

        if (SdkComponents.getInstance().settings.isDebugModeEnabled()) {
            logger.log( "<-- " + code + " " + url, 1);
            logger.log("Response: " + bodyAsString, 1);

        }
    }

    public void logRequest(HttpRequest request) {

        if (!SdkComponents.getInstance().settings.isDebugModeEnabled()) {
            return;
        }

        String[] split = request.getUrl().split("\\?");

        logger.log("--> GET " + split[0], 1);

        String toLog = "No QueryParameters";

        // Parameters are listed only when the URL has exactly one '?': "a=1&b" gives the lines "a
        // : 1" and "b :  ", while "a=1=2" splits into three parts and is skipped.
        if (split.length == 2) {
            String[] params = split[1].split("&");

            StringBuilder sb = new StringBuilder("QueryParameters: \n");

            for (String param : params) {
                String[] nvp = param.split("=");

                if (nvp.length == 1) {
                    sb.append(nvp[0]).append(" :  \n");
                } else if (nvp.length == 2) {
                    sb.append(nvp[0]).append(" : ").append(nvp[1]).append("\n");
                }
            }

            toLog = sb.toString();

        }

        logger.log(toLog, 1);


        logger.log("--> END GET", 1);
    }
}
