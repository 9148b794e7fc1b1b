/*
 * Wraps an HTTP reply as a parsed XML DOM. The constructor reads the status code, parses the
 * entity body into a Document only when the status is 200, and closes the body stream on either
 * path. Parser and protocol errors are logged and rethrown as IllegalStateException, while other
 * IOExceptions pass to the caller.
 */
package com.jalrazo.claims.service;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DocumentResponse {

	private static final String LOG_TYPE = "Document Response";
	private final int httpStatusCode;
	/**
	 * Null unless the status was 200 and the body parsed.
	 */
	private Document document;

	public DocumentResponse(HttpResponse httpResponse) throws IOException {
		try {
			// Assigned before isSuccess() runs below, since that check reads this final field.
			httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			// On any other status, document stays null and the entity is only closed, so callers
			// must check isSuccess() first.
			if (isSuccess()) {
				InputStream instream = httpResponse.getEntity().getContent();
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory
							.newInstance();
					// Do not resolve external entities from the response
					factory.setExpandEntityReferences(false);
					try {
						// A parser that does not know these SAX feature names raises
						// ParserConfigurationException, which is swallowed so parsing still goes
						// ahead.
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (ParserConfigurationException ignored) {
						// Parser does not support these features
					}
					DocumentBuilder builder = factory.newDocumentBuilder();
					document = builder.parse(new InputSource(instream));

				} finally {
					// Runs even when parse throws, so a malformed body still releases the stream.
					instream.close();
				}
			} else {
				httpResponse.getEntity().getContent().close();
			}
		} catch (ClientProtocolException e) {
			Log.e(LOG_TYPE, e.getMessage());
			throw new IllegalStateException(e);
		} catch (ParserConfigurationException e) {
			Log.e(LOG_TYPE, e.getMessage());
			throw new IllegalStateException(e);
		} catch (SAXException e) {
			Log.e(LOG_TYPE, e.getMessage());
			throw new IllegalStateException(e);
		}
	}

	public Document getDocument() {
		return document;
	}

	public final boolean isSuccess() {
		return httpStatusCode == HttpStatus.SC_OK;
	}

}
