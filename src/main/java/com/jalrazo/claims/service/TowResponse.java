/*
 * Reads a tow request reply. On success it stores the response element's message and the id of the
 * first request element. Otherwise, if the service itself answered, it joins that message with
 * every error element's message on separate lines. When neither holds, all strings stay empty and
 * isResponseSuccess reports false.
 */
package com.jalrazo.claims.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.w3c.dom.NodeList;

public class TowResponse extends AaaResponse implements ITowResponse
{
	private boolean isSuccess = false;
	private String message = "";
	private String requestId = "";
	private String errorMessage =  "";

	public TowResponse(HttpResponse httpResponse) throws IOException
	{
		super(httpResponse);

		// The base class result is cached here so the getter does not need to recompute it.
		isSuccess = isSuccess();

		if (!isSuccess)
		{
			if (isServiceSuccess())
			{
				StringBuffer errorMessageBuffer = new StringBuffer(getResponse().getAttributes().getNamedItem("message").getNodeValue());

				NodeList nodeList = getErrorDocument().getElementsByTagName("error");

				if (nodeList != null)
				{
					// append all error messages
					for (int i = 0; i < nodeList.getLength(); i++)
					{
						// Messages are joined with newlines, e.g. "Failed" with errors "Bad zip"
						// and "No vehicle" gives "Failed\nBad zip\nNo vehicle".
						errorMessageBuffer.append("\n");
						errorMessageBuffer.append(nodeList.item(i).getAttributes().getNamedItem("message").getNodeValue());
					}

					errorMessage = errorMessageBuffer.toString();
				}
			}
		}
		else
		{
			message = getResponse().getAttributes().getNamedItem("message").getNodeValue();
			requestId = getDocument().getElementsByTagName("request").item(0).getAttributes().getNamedItem("id").getNodeValue();
		}
	}
	
	@Override
  public String getMessage()
	{
		return message;
	}

	@Override
  public String getRequestId()
	{
		return requestId;
	}
	
	@Override
  public boolean isResponseSuccess()
	{
		return isSuccess;
	}
	
	@Override
  public String getErrorMessage()
	{
		return errorMessage;
	}
}
