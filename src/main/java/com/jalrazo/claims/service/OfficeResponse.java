/*
 * Turns each vicinity element of a successful reply into a row of strings and serves the rows as a
 * filterable Cursor. Column 0 holds poiId under the name _id. Column 1 joins poiName with the
 * distance, rounded to two decimals, and its unit. The rest copy every attribute in map order.
 * Column names come from the first vicinity only, so later rows are read as having the same
 * attributes in the same order.
 */
package com.jalrazo.claims.service;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfficeResponse extends AaaResponse implements IOfficeResponse
{
	private List<String[]> valueList = new ArrayList<String[]>();
  private String[] keys = new String[]{};

	public OfficeResponse(HttpResponse httpResponse) throws IOException
	{
		super(httpResponse);

		if (isSuccess())
		{
			NodeList nodes = getDocument().getElementsByTagName("vicinity");

			for (int i = 0; i < nodes.getLength(); i++)
			{
				Node node = nodes.item(i);
				NamedNodeMap attribute = node.getAttributes();

				// Two extra slots precede the attributes, e.g. 5 attributes give 7 columns.
				String[] values = new String[attribute.getLength() + 2];

				values[0] = attribute.getNamedItem("poiId").getNodeValue();

				// set poiName and poiDistance as one field - officeInfo
				String poiName = attribute.getNamedItem("poiName").getNodeValue();
				double poiDis = Double.parseDouble(attribute.getNamedItem("poiDistance")
						.getNodeValue());
				// "#.00" gives 3.456 as "3.46" and 0.5 as ".50", so a row reads like "Main Office
				// - 3.46 mi".
				DecimalFormat df = new DecimalFormat("#.00");
				String poiDistance = df.format(poiDis) +" " + attribute.getNamedItem("distanceUnit").getNodeValue();

				String officeInfo = poiName + " - " + poiDistance;

				if (i == 0) {
	        keys = new String[attribute.getLength() + 2];

				  keys[0] = "_id"; // the _id column holds the poiId
				  keys[1] = "officeInfo";
				}

				values[1] = officeInfo;

				for (int j = 0; j < attribute.getLength(); j++)
				{
					if (i == 0) {
            keys[j + 2] = attribute.item(j).getNodeName();
					}

					values[j + 2] = attribute.item(j).getNodeValue();
				}

				valueList.add(values);
			}
		}
	}

	@Override
	public String[] getKeys()
	{
		// Keys are cloned, but the row list is returned directly, so callers share it.
		return keys.clone();
	}
    
	@Override
	public List<String[]> getValues()
	{
		return valueList;
	}

  @Override
  public Cursor filterBy(CharSequence filter) {
    MatrixCursor cursor = new MatrixCursor(this.getKeys());

    for (String[] location : this.getValues())
    {
      // Matches are searched in the lowercased office info only. A null filter makes contains
      // throw NullPointerException.
      if (location[1].toLowerCase().contains(filter))
        cursor.addRow(location);
    }
    
    return cursor;
  }
}
