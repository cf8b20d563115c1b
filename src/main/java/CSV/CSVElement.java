/*
 * Splits one line of comma-separated text into a list of field strings and rebuilds such a line
 * from them. The one-argument constructor respects double quotes around fields and doubled quotes
 * inside them. The two-argument constructor splits only on commas outside quotes, keeps each
 * field's raw text including its quotes, and stops splitting at a field limit. toString re-quotes
 * each field through prepareValue, while get and getFieldCount read the stored list.
 */
package CSV;

import java.util.ArrayList;

public class CSVElement
{
	private ArrayList<String> fields;
	
	public CSVElement(String line)
	{
		int c,start;
		String value;
		boolean inQuote = false;
		
		fields = new ArrayList<String>();
		// An empty line yields no fields at all, whereas "," yields two empty fields.
		if (line.length()==0)
			return;
		start = 0;
		// The end of the line ends the last field as a comma would.
		for (c = 0; c <= line.length(); c++)
		{
			if (c==line.length() || (line.charAt(c)==',' && !inQuote))
			{
				value = line.substring(start,c);
				// A field that starts with a quote loses its first and last characters, so "a,b"
				// becomes a,b.
				if (value.length() > 1 && value.charAt(0)=='"')
					value = value.substring(1,value.length()-1);
				value = value.replace("\"\"", "\"");
				fields.add(value);
				start = c+1;
			}
			else if (line.charAt(c)=='"') {
				if (c < line.length()-1) {
					// A doubled quote is an escaped quote: both are passed over together.
					if (line.charAt(c+1)!='"')
						inQuote = !inQuote;
					else
						c++;
				} else {
					inQuote = !inQuote;
				}
			}
		}
	}
	public CSVElement(String line, int maxFields)
	{
		int c, start;
		boolean inQuote = false;
		
		fields = new ArrayList<String>(maxFields);
		start = 0;
		for (c = 0; c < line.length(); c++)
		{
			if (line.charAt(c)==',' && inQuote==false)
			{
				fields.add(line.substring(start,c));
				start = c+1;
				// Once maxFields-1 fields are taken, the rest of the line, commas included,
				// becomes the last field. With maxFields 2, a,b,c gives a and b,c.
				if (fields.size() == maxFields-1)
				{
					fields.add(line.substring(start));
					c = line.length();
				}
			}
			else if (line.charAt(c)=='"')
				inQuote=!inQuote;
		}
		// With fewer than maxFields-1 commas, the text after the last one is the last field.
		if (fields.size() < maxFields)
			fields.add(line.substring(start));
	}
	@Override
	public String toString()
	{
		int c;
		String out = "";
		
		for (c = 0; c < fields.size()-1; c++)
			out+=prepareValue(fields.get(c))+",";
		// With no fields the result stays "".
		if (fields.size()-1 >= 0)
			out+=prepareValue(fields.get(fields.size()-1));
		return out;
	}
	public String get(int pos)
	{
		return fields.get(pos);
	}
	public int getFieldCount()
	{
		return fields.size();
	}
	public static String prepareValue(String value)
	{
		boolean quote = false;
		
		if (value==null)
			return null;
		if (value.contains("\""))
		{
			// A field such as a"b is written as "a""b", which the one-argument constructor reads
			// back as a"b.
			value = value.replaceAll("\"","\"\"");
			quote = true;
		}
		if (value.contains(","))
			quote = true;
		if (quote)
			value = '"'+value+'"';
		return value;
	}
}
