/*
 * Parses a map service XML reply into either one point's coordinates or a route's bounds and end
 * points, and from a route builds a static map image request URL. The response is wrapped in a
 * DocumentResponse. The node name of the first child of the first Resources element picks the
 * branch. All parsing happens in the constructor, and the getters only return what it stored. So
 * coordinates stay null, and the URL stays empty, for an unsuccessful reply or one of the other
 * kind.
 */
package com.jalrazo.claims.service;

import java.io.IOException;

import com.jalrazo.claims.service.gps.Constants;

import org.apache.http.HttpResponse;
import org.w3c.dom.Document;

public class MapResponse implements IMapResponse
{
	/**
	 * Set only when the reply holds a Location; a Route reply leaves both null.
	 */
	private String latitude;
	private String longitude;
	
	/**
	 * Route bounding box, kept as the text received so it can go straight into the mapArea
	 * parameter.
	 */
	private String southLatitude;
	private String westLongitude;
	private String northLatitude;
	private String eastLongitude;
	
	/**
	 * sLatitude and sLongitude come from ActualStart, and dLatitude and dLongitude from ActualEnd.
	 */
	private String sLatitude;
	private String sLongitude;
	private String dLatitude;
	private String dLongitude;
	
  /**
   * Midpoint of the bounding box, used as the map centre.
   */
  private String cLatitude;
  private String cLongitude;
	
	private String requestURL = "";
	
	public MapResponse(HttpResponse response) throws IOException
	{
		DocumentResponse docResponse = new DocumentResponse(response);
				
		if (docResponse.isSuccess())
		{
			Document document = docResponse.getDocument();
			
			// Only this first child is checked, so resources starting with any other element leave
			// every field unset.
			if (document.getElementsByTagName("Resources").item(0).getFirstChild().getNodeName().equals("Location"))
			{
				// The coordinates are read by position: the first child of Point holds the
				// latitude and the second holds the longitude.
				latitude = document.getElementsByTagName("Point").item(0).getChildNodes().item(0).getFirstChild().getNodeValue();
				longitude = document.getElementsByTagName("Point").item(0).getChildNodes().item(1).getFirstChild().getNodeValue();
			}
			
			if (document.getElementsByTagName("Resources").item(0).getFirstChild().getNodeName().equals("Route"))
			{					
			  southLatitude = document.getElementsByTagName("SouthLatitude").item(0).getFirstChild().getNodeValue();
				westLongitude = document.getElementsByTagName("WestLongitude").item(0).getFirstChild().getNodeValue();
				northLatitude = document.getElementsByTagName("NorthLatitude").item(0).getFirstChild().getNodeValue();
				eastLongitude = document.getElementsByTagName("EastLongitude").item(0).getFirstChild().getNodeValue();

			  sLatitude = document.getElementsByTagName("ActualStart").item(0).getChildNodes().item(0).getFirstChild().getNodeValue();
				sLongitude = document.getElementsByTagName("ActualStart").item(0).getChildNodes().item(1).getFirstChild().getNodeValue();
				dLatitude = document.getElementsByTagName("ActualEnd").item(0).getChildNodes().item(0).getFirstChild().getNodeValue();
				dLongitude = document.getElementsByTagName("ActualEnd").item(0).getChildNodes().item(1).getFirstChild().getNodeValue();
				
	      // A plain average, e.g. south 40.0 and north 41.0 give "40.5".
	      cLatitude = String.valueOf((Double.parseDouble(southLatitude) + Double.parseDouble(northLatitude)) / 2);
        cLongitude = String.valueOf((Double.parseDouble(westLongitude) + Double.parseDouble(eastLongitude)) / 2);
        
        // The URL centres the map on the midpoint, pins the start and end points, and bounds the
        // view by the box in south, west, north, east order. The key comes from RequestBuilder,
        // and the base address passes through Constants.server.
        requestURL = Constants.server("http://dev.virtualearth.net/REST/v1/Imagery/Map/road/") + cLatitude + "," + cLongitude + "/11?" +
          "pp=" + sLatitude + "," + sLongitude + ";35;S" +
          "&pp=" + dLatitude + "," + dLongitude + ";35;D" +
          "&mapArea=" + southLatitude + "," + westLongitude + "," + northLatitude + "," + eastLongitude +
          "&ms=320,440&ml=TrafficFlow" +
          "&key=" + RequestBuilder.MAP_KEY;
			}
		}
	}
	
	@Override
  public String requestURL()
	{
		return requestURL;
	}
	
	@Override
  public String getLatitude()
	{
		return latitude;
	}
	
	@Override
  public String getLongitude()
	{
		return longitude;
	}
}
