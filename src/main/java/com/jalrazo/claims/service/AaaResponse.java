/*
 * Wraps an HTTP reply from the roadside service and decides success from the code attribute of the
 * first "response" element. Full success needs both a successful DocumentResponse and a code of
 * exactly "SUCCESS", while isServiceSuccess checks only the first. getDocument refuses access
 * unless both hold; getErrorDocument returns whatever was parsed, which is null when the transport
 * step failed.
 */
package com.jalrazo.claims.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class AaaResponse {
    public static final String LOG_TYPE = "AaaResponse";

    private final DocumentResponse documentResponse;
    private Document document;
    private Node response;
    /**
     * Stays false when the transport step failed, since it is only assigned inside the success
     * branch.
     */
    public boolean aaaStatusCode;

    public AaaResponse(HttpResponse httpResponse) throws IOException {
        super();
        documentResponse = new DocumentResponse(httpResponse);
        if (documentResponse.isSuccess()) {
            document = documentResponse.getDocument();
            response = document.getElementsByTagName("response").item(0);
            aaaStatusCode = "SUCCESS".equals(response.getAttributes().getNamedItem("code").getNodeValue());
        }
    }

    public Node getResponse() {
        return response;
    }

    public Document getDocument() {
        if (!isSuccess())
            throw new IllegalStateException("Can't access the remote server!");
        return document;
    }

    public Document getErrorDocument(){
        return document;
    }

    public final boolean isSuccess() {
        return documentResponse.isSuccess() && aaaStatusCode;
    }

    public final boolean isServiceSuccess(){
         return documentResponse.isSuccess();
    }
}
